/*
 * Stores integer settings in a private preferences file and notifies one SettingsChangeListener
 * when any key there changes, including changes made through setSetting itself.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore implements SharedPreferences.OnSharedPreferenceChangeListener {

	private Context context;
	private SharedPreferences preferences;
	private SettingsChangeListener listener;

	public SettingsStore(Context context) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(
				"beauty_camera_setting", Context.MODE_PRIVATE);
		this.preferences.registerOnSharedPreferenceChangeListener(this);
	}

	public int getSetting(String key) {
		// A missing key reads as 0.
		return this.preferences.getInt(key, 0);
	}

	public void setSetting(String key, int value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		// commit writes synchronously, so the value is on disk when this returns.
		editor.putInt(key, value).commit();
	}

	public void setListener(SettingsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (this.listener != null) {
			this.listener.onSettingsChanged();
		}
	}

}
