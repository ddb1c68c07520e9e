/*
 * Handles the save dialog's positive button by calling the listener's onSave; DialogMessageHandler
 * builds one per dialog.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
	private final SaveChoiceListener listener;

	final DialogMessageHandler handler;

	SaveClickListener(DialogMessageHandler handler, SaveChoiceListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onSave();
	}
}
