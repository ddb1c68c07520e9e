/*
 * Loads a bitmap for an Intent's data URI. For URIs with authority "media" it queries the
 * MediaStore DATA column for a file path, falls back to the URI's own path, and decodes that file
 * through ImageFileUtil. Any other URI is opened as a read-only file descriptor and decoded with
 * downsampling toward a 1280x720 bound. Failures in the query or the file open are logged rather
 * than thrown.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class IntentImageLoader {
	public static Bitmap loadImageFromIntent(Context context, Intent intent) {
		Bitmap inputBitmap = null;
		if ("media".equals(intent.getData().getAuthority())) {
			String filePath = null;
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(intent.getData(),
						filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					filePath = cursor.getString(cursor
							.getColumnIndex(filePathColumn[0]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// If the query failed or found no path, the URI's own path is tried as a file path.
			if (filePath == null && intent.getData() != null) {
				filePath = intent.getData().getPath();
			}
			inputBitmap = ImageFileUtil.decodeFile(filePath);
		} else {
			try {
				ParcelFileDescriptor parcelFileDescriptor = context
						.getContentResolver().openFileDescriptor(
								intent.getData(), "r");

				inputBitmap = decodeSampled(parcelFileDescriptor
						.getFileDescriptor());

				if (inputBitmap != null) {
					Log.d("bitmap", inputBitmap.getWidth() + ","
							+ inputBitmap.getHeight());
				}
				parcelFileDescriptor.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				inputBitmap = null;
			}
		}
		return inputBitmap;
	}

	/**
	 * Reads the image dimensions first, then decodes again with a sample size that fits the image
	 * into 1280x720 in either orientation, taking the smaller shrink of the two. Out-of-memory
	 * errors and other exceptions leave the result null.
	 */
	private static Bitmap decodeSampled(FileDescriptor fd) {
		Bitmap bmp = null;
		int inSampleSize = 1;

		// The rectangle only supplies the two bound lengths w and h.
		RectF rect = new RectF(0, 0, 1280, 720);
		float w = rect.right - rect.left;
		float h = rect.bottom - rect.top;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// decodeFileDescriptor leaves the descriptor's position unchanged, so the second
			// decode can read fd again from the start.
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			// 画像サイズ取得
			int PicWidth = options.outWidth;
			int PicHeight = options.outHeight;
			// inSampleSizeを算出
			inSampleSize = (int) Math.min(
					Math.max(PicWidth / w, PicHeight / h),
					Math.max(PicWidth / h, PicHeight / w));

			// Example for 4000x3000: max(3.125, 4.17) is 4.17 and max(5.56, 2.34) is 5.56, so the
			// min truncates to 4. An image already inside the bound gives 0, which BitmapFactory
			// treats as 1.
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			// inSampleSizeを指定して画像読み込み
			bmp = BitmapFactory.decodeFileDescriptor(fd, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return bmp;
	}
}
