/*
 * Receives the user's answer from the save-photo dialog: save or don't save.
 */
package com.brirovia.sh.beautycamera.engine;

public interface SaveChoiceListener {
	void onSave();
	void onDiscard();
}
