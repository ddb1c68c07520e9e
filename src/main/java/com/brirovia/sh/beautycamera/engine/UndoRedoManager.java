/*
 * Keeps an undo/redo history of edited bitmaps in BitmapCacheStore: the unedited base image under
 * "base_image" and each edit step under "undo_image_" plus its index. pushState records a new
 * step, drops any redo steps past it and trims the oldest step once more than historySize exist.
 * undo and redo move the index and load that step, and currentBitmap holds the step in memory and
 * is recycled whenever the index changes. saveBaseImage clears the whole store and writes the base
 * image on a background task.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class UndoRedoManager {

	private int highestIndex = 0;
	private int firstIndex = 0;
	private int index = 0;
	private int historySize = 5;
	Context context;
	Boolean saving = false;

	public UndoRedoManager(Context context) {
		this.context = context;
	}

	public Bitmap loadBaseImage() {
		return BitmapCacheStore.loadBitmap(context, "base_image");
	}

	public void saveBaseImage(Bitmap bmp) {
		if (!saving) {
			reset();
			SaveBaseImageTask task = new SaveBaseImageTask(this);
			task.execute(bmp);

		}
	}

	/**
	 * Example after two undos, with index 2 and highestIndex 4: index becomes 3, step 4 is
	 * removed, highestIndex drops to 3, and step 3 is saved.
	 */
	public void pushState(Bitmap bmp) {
		recycleCurrent();
		index++;

		highestIndex = Math.max(index, highestIndex);

		if (highestIndex > index) {
			Log.d("CacheManger", "[save]start delele:c " + index + "/"
					+ highestIndex);
			for (int i = index + 1; i <= highestIndex; i++) {
				BitmapCacheStore.removeBitmap(context, "undo_image_" + i);
				Log.d("CacheManger", "[save]last count delele:" + i);
			}
			highestIndex = index;
		}

		BitmapCacheStore.saveBitmap(context, bmp, "undo_image_" + index);
		// With historySize 5, saving step 6 while firstIndex is 0 gives 6 - 0 > 5, so firstIndex
		// becomes 1 and step 1 is removed.
		if (index - firstIndex > historySize) {
			firstIndex++;
			BitmapCacheStore.removeBitmap(context, "undo_image_" + firstIndex);
			Log.d("CacheManger", "[save] delele: first/" + firstIndex);
		}
		// The stored state is a separate copy, so the caller may recycle or keep editing bmp.
		currentBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
	}

	private Bitmap currentBitmap;

	public Bitmap undo() {
		recycleCurrent();
		// The index is not bounded here; callers check canUndo first.
		index--;
		currentBitmap = BitmapCacheStore.loadBitmap(context, "undo_image_"
				+ index);
		Log.d("CacheManger", "[undo]" + index);
		return currentBitmap;
	}

	public Bitmap redo() {
		recycleCurrent();
		index++;
		currentBitmap = BitmapCacheStore.loadBitmap(context, "undo_image_"
				+ index);
		Log.d("CacheManger", "[redo]" + index);
		return currentBitmap;
	}

	public void recycleCurrent() {
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	/**
	 * Recycling and clearAll also wipe every undo step, not just the counters.
	 */
	private void reset() {
		index = 0;
		highestIndex = 0;
		firstIndex = 0;
		recycleCurrent();
		BitmapCacheStore.clearAll(context);
	}

	public boolean canRedo() {
		return BitmapCacheStore.hasBitmap(context, "undo_image_" + (index + 1));
	}

	public boolean canUndo() {
		// Step 0 is the base image. Above it, steps at or below firstIndex have been dropped.
		return (firstIndex == 0 ? index > 0 : index - 1 > firstIndex)
				|| BitmapCacheStore.hasBitmap(context,
						"undo_image_" + (index - 1));
	}

	public boolean hasBaseImage() {
		return BitmapCacheStore.hasBitmap(context, "base_image");
	}

	public Bitmap getCurrentBitmap(boolean mutable) {
		if (currentBitmap == null || currentBitmap.isRecycled()) {
			Log.d("CacheManger", "[getCurrent]" + index);

			currentBitmap = BitmapCacheStore.loadBitmap(context, "undo_image_"
					+ index);
			// pushState increments before saving, so from a fresh start step 0 has no entry and
			// loading it returns null, which falls back to the base image.
			if (currentBitmap == null) {
				// wait until the base image has been written
				while (saving) {
					try {
						// Polls every 200 ms on the calling thread, so a call from the UI thread
						// blocks it until the save finishes.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				currentBitmap = this.loadBaseImage();
				Log.d("CacheManger", "[getCurrent] base");
			}
		} else {
			Log.d("CacheManger", "[getCurrent] cache");
		}

		// With mutable set the caller gets its own copy, which a later recycleCurrent cannot
		// invalidate; otherwise it gets the cached instance itself.
		if (mutable) {
			return currentBitmap != null && !currentBitmap.isRecycled() ?
					currentBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
		}
		return currentBitmap;
	}
}
