/*
 * Notified by SettingsStore whenever any key in its preferences file changes.
 */
package com.brirovia.sh.beautycamera.engine;

public interface SettingsChangeListener {
	void onSettingsChanged();
}
