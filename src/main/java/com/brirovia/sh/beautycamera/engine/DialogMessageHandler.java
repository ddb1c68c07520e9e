/*
 * Runs ProgressDialogController's UI work on the handler's thread, switching on the message code:
 * 0 shows the spinner dialog, 1 hides it and redraws the attached view, 2 shows a long toast of
 * the message's string, and 3 asks whether to save a photo.
 */
package com.brirovia.sh.beautycamera.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brirovia.sh.beautycamera.R;

class DialogMessageHandler extends Handler {
	final ProgressDialogController controller;

	/**
	 * The no-argument Handler constructor binds to the creating thread's looper, so the controller
	 * must be built on a thread that has one.
	 */
	DialogMessageHandler(ProgressDialogController progressDialogController) {
		controller = progressDialogController;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Dismissing first keeps repeated requests from stacking; the same dialog object is
			// reused once created.
			controller.dismissDialog();
			try {
				if (controller.dialog == null) {
					controller.dialog = new Dialog(controller.context, R.style.transparentdialog);
					controller.dialog.setContentView(R.layout.spin_progress_bar_layout);
					controller.dialog.setOnCancelListener(new DialogCancelListener(this));
					controller.dialog.setCanceledOnTouchOutside(false);
				}
				controller.dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			controller.dismissDialog();
			if (controller.view != null) {
				controller.view.invalidate();
			}
			break;
		case 2:
			String toast_string = (String) msg.obj;
			Toast t = Toast.makeText(controller.context, toast_string, Toast.LENGTH_LONG);
			t.show();
			break;
		case 3:
			// msg.obj must be a SaveChoiceListener; the three buttons route to onSave, onDiscard,
			// or no action.
			SaveChoiceListener listener = (SaveChoiceListener) msg.obj;

			AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
			Resources res = controller.context.getResources();
			builder.setMessage(res.getString(R.string.savephotoornot));
			builder.setPositiveButton(res.getString(R.string.save), new SaveClickListener(this, listener));

			builder.setNeutralButton(res.getString(R.string.notsave), new DiscardClickListener(this, listener));
			builder.setNegativeButton(res.getString(R.string.cancel), new CancelClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
	}
}
