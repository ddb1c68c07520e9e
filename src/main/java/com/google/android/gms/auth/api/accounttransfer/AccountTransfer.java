/*
 * Sets up the account transfer API when the class loads by pairing a client key with a client
 * builder, and keeps only static state.
 */
package com.google.android.gms.auth.api.accounttransfer;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.zzaux;
import com.google.android.gms.internal.zzauy;

public final class AccountTransfer {
    private static final Api.zzf<zzauy> CLIENT_KEY = new Api.zzf<>();
    private static final Api.zza<zzauy, zzo> CLIENT_BUILDER = new zza();

    static {
        new Api<>("AccountTransfer.ACCOUNT_TRANSFER_API", CLIENT_BUILDER, CLIENT_KEY);
        new zzaux();
        new zzaux();
    }

    /**
     * Private, so no outside code can create an instance.
     */
    private AccountTransfer() {
    }
}
