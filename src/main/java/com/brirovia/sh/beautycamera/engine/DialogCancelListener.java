/*
 * Forwards a cancel of the progress dialog to the controller's CancelListener, if one is set,
 * through the handler's controller reference.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogMessageHandler handler;

	DialogCancelListener(DialogMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.handler.controller.cancelListener != null) {
			this.handler.controller.cancelListener.onCancelled();
		}
	}
}
