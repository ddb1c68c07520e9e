/*
 * Lets background code drive a progress spinner, toasts and a save prompt by posting messages to a
 * DialogMessageHandler created on the constructing thread; the handler does the UI work and reads
 * this controller's package-private fields. release detaches everything.
 */
package com.brirovia.sh.beautycamera.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ProgressDialogController {
	Context context;

	View view = null;
	Dialog dialog = null;

	private Handler handler = null;

	CancelListener cancelListener = null;

	public ProgressDialogController(Context context) {
		this.context = context;
		this.handler = new DialogMessageHandler(this);
	}

	public ProgressDialogController(View view) {
		this.view = view;
		this.context = view.getContext();
		this.handler = new DialogMessageHandler(this);
	}

	/**
	 * After release the handler is null, so showProgress and refreshView must not be called;
	 * showSaveChoice checks for that case.
	 */
	public void release() {
		context = null;
		dismissDialog();
		if (handler != null) {
			// Passing null removes every pending message and callback, so queued requests are
			// dropped.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		this.cancelListener = null;
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}

	public void showProgress() {
		this.handler.sendEmptyMessage(0);
	}

	public void refreshView() {
		this.handler.sendEmptyMessage(1);
	}

	public void showSaveChoice(SaveChoiceListener listener) {
		if (this.handler != null) {
			Message msg = this.handler.obtainMessage(3, listener);
			this.handler.sendMessage(msg);
		}
	}

	final void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
