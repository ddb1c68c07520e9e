/*
 * Persists bitmaps as Base64-encoded PNG strings in one private shared-preferences file, keyed by
 * the caller's key with a "cache_" prefix. saveBitmap and writeBitmap compress and store, and
 * loadBitmap decodes back into a mutable ARGB_8888 copy. removeBitmap, hasBitmap and clearAll
 * manage entries, and every public method reopens the same file through getPreferences, so they
 * all share one store.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapCacheStore {
	public static void saveBitmap(Context context, Bitmap bmpImage, String key) {
		SharedPreferences prefs = getPreferences(context);
		String cachekey = "cache_" + key;
		writeBitmap(prefs, cachekey, bmpImage);
	}

	private static void writeBitmap(SharedPreferences prefs, String cachekey,
			Bitmap bmpImage) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect and the round trip keeps pixels
		// exactly.
		bmpImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

		byte[] baObject = stream.toByteArray();
		String temp = Base64.encodeToString(baObject, Base64.DEFAULT);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(cachekey, temp);
		// apply() writes to disk asynchronously but updates the in-memory preferences at once, so
		// an immediate loadBitmap already sees the value.
		edit.apply();
		Log.d("saveBitmap", "[save]" + cachekey + ": apply");
	}

	private static SharedPreferences getPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("setting_image",
				Context.MODE_PRIVATE);
		return prefs;
	}

	public static void clearAll(Context context) {
		// Clears every entry in the file, not only keys carrying the "cache_" prefix.
		getPreferences(context).edit().clear().apply();
		Log.d("saveBitmap", "[clear] all clear");
	}

	public static Bitmap loadBitmap(Context context, String key) {
		SharedPreferences prefs = getPreferences(context);
		String cachekey = "cache_" + key;
		Bitmap bitmap = null;
		// A missing key yields the empty string, which the check below treats as absent, so the
		// method returns null.
		String temp = prefs.getString(cachekey, "");
		if (!temp.equals("")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			byte[] baImage = Base64.decode(temp, Base64.DEFAULT);
			Log.d("saveBitmap", "[get]" + key + ": exist");
			// The decoded bitmap is immutable; copying to ARGB_8888 with mutable set gives callers
			// a bitmap they can draw on.
			bitmap = BitmapFactory
					.decodeByteArray(baImage, 0, baImage.length).copy(
							Bitmap.Config.ARGB_8888, true);
		} else {
			Log.d("saveBitmap", "[get]" + key + ": null");
		}
		return bitmap;
	}

	public static void removeBitmap(Context context, String key) {
		SharedPreferences prefs = getPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		String cachekey = "cache_" + key;
		edit.remove(cachekey);
		edit.apply();
		Log.d("saveBitmap", "[clear]" + key + ": null");
	}

	public static boolean hasBitmap(Context context, String key) {
		SharedPreferences prefs = getPreferences(context);
		String cachekey = "cache_" + key;
		// Checks the key only, without decoding, so it costs far less than loadBitmap.
		boolean contains = prefs.contains(cachekey);
		Log.d("saveBitmap", "[has]" + key + ": " + contains);
		return contains;
	}
}
