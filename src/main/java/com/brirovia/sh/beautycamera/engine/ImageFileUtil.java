package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes, reads and deletes the photo files. Saved photos go to the public pictures folder, and
 * working copies to the app's cache folder.
 */
public class ImageFileUtil {

	/**
	 * A new, dated JPEG path in the public pictures folder, whose folder exists.
	 */
	public static String createTempPath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "BeautyCamera");
		dir.mkdirs();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(dir, "IMG_" + name + ".jpg").getAbsolutePath();
	}

	/**
	 * Writes the bitmap as a JPEG at path and returns the path.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("cannot encode " + path);
			}
		} finally {
			out.close();
		}
		return path;
	}

	/**
	 * Writes the bitmap as a JPEG named name in the cache folder and returns its path.
	 */
	public static String saveBitmapTemp(Context context, Bitmap bitmap, String name) throws IOException {
		return saveBitmap(context, bitmap, new File(context.getCacheDir(), name).getAbsolutePath());
	}

	public static void scanMediaFile(Context context, String path) {
		new MediaScanner(context).scanPath(path);
	}

	public static boolean deleteFile(Context context, String path) {
		return new File(path).delete();
	}

	public static Bitmap decodeFile(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
