/*
 * Callback fired when the user cancels the progress dialog, reached through DialogCancelListener.
 */
package com.brirovia.sh.beautycamera.engine;

public interface CancelListener {
	void onCancelled();
}
