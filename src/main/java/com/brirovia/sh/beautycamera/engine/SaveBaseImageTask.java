/*
 * Writes the base image to BitmapCacheStore on a background thread. It returns false without
 * saving when the manager's saving flag is already set, and onPostExecute clears the flag on the
 * UI thread.
 */
package com.brirovia.sh.beautycamera.engine;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class SaveBaseImageTask extends AsyncTask<Bitmap, Void, Boolean> {

	final UndoRedoManager manager;

	public SaveBaseImageTask(UndoRedoManager manager) {
		this.manager = manager;
	}

	@Override
	protected Boolean doInBackground(Bitmap... params) {
		synchronized (manager.saving) {
			if (manager.saving) {
				return false;
			} else {
				manager.saving = true;
			}
			boolean result = false;
			try {
				// Any exception from compressing or storing yields false instead of failing the
				// task.
				BitmapCacheStore.saveBitmap(manager.context, params[0],
						"base_image");
				result = true;
			} catch (Exception e) {
				result = false;
			}
			return result;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		manager.saving = false;
		super.onPostExecute(result);
	}
}
