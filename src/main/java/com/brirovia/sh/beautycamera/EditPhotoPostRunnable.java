/*
 * Runs on the handler after a reload to refresh the undo buttons.
 */
package com.brirovia.sh.beautycamera;

class EditPhotoPostRunnable implements Runnable{

	final EditPhotoProcessRunnable owner;
	
	EditPhotoPostRunnable(EditPhotoProcessRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {

		this.owner.activity.updateUndoButtons();
	}

	
}
