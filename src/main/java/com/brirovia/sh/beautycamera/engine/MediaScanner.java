/*
 * Asks the system media scanner to index image files. scanPath records a path and connects; once
 * the connection is up, onMediaScannerConnected scans whichever path, file or path array is
 * pending, and a completed scan disconnects.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class MediaScanner implements
		MediaScannerConnection.MediaScannerConnectionClient {

	private Context context = null;
	private MediaScannerConnection connection = null;

	private File pendingFile = null;
	private String pendingPath = null;
	private String[] pendingPaths = null;

	public MediaScanner(Context context) {
		this.context = context;
		this.connection = new MediaScannerConnection(context, this);
	}

	public void onMediaScannerConnected() {
		if (this.pendingPath != null) {
			Log.d("MediaScanner", "filePath: Started scan of " + pendingPath);
			// The MIME type is fixed to image/jpeg for each scan, whatever the file holds.
			this.connection.scanFile(this.pendingPath, "image/jpeg");
		}
		if (this.pendingFile != null) {
			Log.d("MediaScanner",
					"file: Started scan of " + pendingFile.getAbsolutePath());
			this.connection.scanFile(this.pendingFile.getAbsolutePath(),
					"image/jpeg");
		}
		if (this.pendingPaths != null) {
			for (String pendingPath : pendingPaths) {
				Log.d("MediaScanner", "filePaths: Started scan of " + pendingPath);
				this.connection.scanFile(pendingPath, "image/jpeg");
			}
		}
	}

	/**
	 * Each completed scan disconnects, so scanPath connects again for the next path.
	 */
	public void onScanCompleted(String path, Uri uri) {
		Log.d("MediaScanner", "Completed scan of " + path);
		this.connection.disconnect();
	}

	private void connect() {
		this.connection.connect();
	}

	public void scanPath(String path) {
		this.pendingPath = path;
		connect();
	}
}
