/*
 * Handles the save dialog's neutral button by passing the choice to the listener's onDiscard;
 * DialogMessageHandler builds one per dialog.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {
	private final SaveChoiceListener listener;
	
	final DialogMessageHandler handler;
	
	DiscardClickListener(DialogMessageHandler handler, SaveChoiceListener listener){
		this.handler = handler;
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onDiscard();
	}
}
