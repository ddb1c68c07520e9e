/*
 * Handles the save dialog's cancel button; a click does nothing beyond the dialog's own dismissal.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler handler;

	CancelClickListener(DialogMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
