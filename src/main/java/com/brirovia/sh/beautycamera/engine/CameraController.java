/*
 * Wraps the legacy android.hardware.Camera API. findCameras records the ids and sensor
 * orientations of the front and back cameras, and openFrontCamera or openBackCamera releases any
 * open camera before opening the other. attachPreview stores the surface and target size, then
 * applyParameters chooses preview and picture sizes and sizes a reusable frame buffer. Preview
 * frames arrive in onPreviewFrame in that single buffer, which goes back to the camera after each
 * frame; frames and JPEG pictures are forwarded to the CameraFrameListener. The flash setting is
 * an int code, applied only if the device supports the mode.
 */
package com.brirovia.sh.beautycamera.engine;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

public class CameraController implements Camera.AutoFocusCallback, Camera.PictureCallback,
		Camera.PreviewCallback {

	protected Camera camera = null;
	private int frontCameraId;
	private int backCameraId;
	private int currentCameraId;
	private float frontRotation;
	private float backRotation;
	private byte[] buffer;
	private int bufferSize;
	private SurfaceHolder holder;
	private CameraFrameListener callback = null;
	private int previewWidth;
	private int previewHeight;
	private int targetWidth;
	private int targetHeight;
	protected int flashMode;
	private SurfaceHolder displayHolder;

	/**
	 * Falls back to 90 degrees when the current id matches neither recorded camera.
	 */
	public float getDisplayRotation() {
		if (currentCameraId == backCameraId) {
			return backRotation;
		} else if (currentCameraId == frontCameraId) {
			return frontRotation;
		}
		return 90;
	}

	public boolean isFrontCamera() {
		return currentCameraId == frontCameraId;
	}

	public void setCallback(CameraFrameListener callback) {
		this.callback = callback;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	/**
	 * Among sizes whose aspect ratio is within 0.05 of the target, picks the one whose height is
	 * closest to the target height; if none match the ratio, it takes the closest height
	 * regardless of ratio. For a 1280x720 target (ratio 1.778), 1920x1080 (difference 360) and
	 * 1280x720 (difference 0) both pass, so 1280x720 wins, while 640x480 (ratio 1.333) is skipped
	 * in the first pass. A null list returns null.
	 */
	public Camera.Size chooseSize(List<Camera.Size> sizes, int target_width,
			int target_height) {
		double target_ratio = (double) target_width / target_height;
		Camera.Size optimal_size = null;
		if (sizes == null)
			return null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - target_ratio) > 0.05)
				continue;
			// Strict less-than keeps the earlier size when two heights are equally close.
			if (Math.abs(size.height - target_height) < minDiff) {
				optimal_size = size;
				minDiff = Math.abs(size.height - target_height);
			}
		}

		if (optimal_size == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - target_height) < minDiff) {
					optimal_size = size;
					minDiff = Math.abs(size.height - target_height);
				}
			}
		}

		return optimal_size;
	}

	public void applyParameters() {
		if (camera != null) {
			Camera.Size size = null;
			Camera.Parameters params = camera.getParameters();
			if (params != null) {
				// Preview size
				List<Camera.Size> sizes = params.getSupportedPreviewSizes();
				size = chooseSize(sizes, targetWidth, this.targetHeight);
				if (size != null)
					params.setPreviewSize(size.width, size.height);

				// Picture size
				params.setPictureFormat(ImageFormat.JPEG);
				if (size != null) {
					// The picture size is matched against the chosen preview size, so captured
					// photos keep the preview's shape.
					sizes = params.getSupportedPictureSizes();
					Camera.Size new_size = chooseSize(sizes, size.width,
							size.height);
					if (new_size != null) {
						params.setPictureSize(new_size.width, new_size.height);
					}
				}
				params.setJpegQuality(100);
				camera.setParameters(params);
			}
			// applyFlashMode reads fresh parameters and sets them again, so it must come after the
			// main setParameters call or its change would be overwritten.
			applyFlashMode();

			if (size != null && size.width > 0 && size.height > 0) {
				boolean allocate = true;
				// The existing buffer is kept when the preview size is unchanged; any new size
				// forces a new array.
				if (previewWidth == size.width && previewHeight == size.height) {
					allocate = false;
				}
				previewWidth = size.width;
				previewHeight = size.height;
				// YUV 4:2:0 frame size plus one byte
				this.bufferSize = (previewWidth * previewHeight * 3) / 2 + 1;
				if (allocate) {
					this.buffer = new byte[bufferSize];
				} else if (this.buffer == null) {
					this.buffer = new byte[this.bufferSize];
				}
			}

			if (this.displayHolder != null) {
				try {
					camera.setPreviewDisplay(this.displayHolder);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * With no open camera this only records the holder and target size for a later
	 * applyParameters; with one, it applies parameters and registers the frame buffer and
	 * callback.
	 */
	public void attachPreview(SurfaceHolder holder, int orientation,
			int targetWidth, int targetHeight) {
		this.displayHolder = holder;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		if (camera != null) {
			applyParameters();
			// The single buffer is queued before the buffered callback is set, so the first frame
			// has somewhere to land.
			camera.addCallbackBuffer(buffer);

			camera.setPreviewCallbackWithBuffer(this);

		}
	}

	/**
	 * Codes 1 to 4 map to on, off, auto and torch; any other code, or a mode the device does not
	 * list, leaves the flash untouched.
	 */
	public void applyFlashMode() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (params != null) {
				String new_mode = null;
				if (flashMode == 1)
					new_mode = Camera.Parameters.FLASH_MODE_ON;
				else if (flashMode == 2)
					new_mode = Camera.Parameters.FLASH_MODE_OFF;
				else if (flashMode == 3)
					new_mode = Camera.Parameters.FLASH_MODE_AUTO;
				else if (flashMode == 4)
					new_mode = Camera.Parameters.FLASH_MODE_TORCH;

				if (new_mode != null) {
					List<String> flash_modes = params.getSupportedFlashModes();
					boolean found = false;
					if (flash_modes != null) {
						for (String supported_mode : flash_modes) {
							if (supported_mode.equals(new_mode)) {
								found = true;
								break;
							}
						}
					}
					if (found) {
						params.setFlashMode(new_mode);
						camera.setParameters(params);
					}
				}
			}
		}
	}

	public void cancelFocus() {
		if (camera != null)
			camera.cancelAutoFocus();
	}

	/**
	 * Finds the first front and the first back camera, with their orientations.
	 */
	public void findCameras() {
		frontCameraId = -1;
		backCameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Iterating from the highest index down lets the lowest-numbered camera of each facing be
		// recorded last; any camera not reported as front is treated as back.
		for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCameraId = i;
				frontRotation = info.orientation;
			} else {
				backCameraId = i;
				backRotation = info.orientation;
			}
		}
	}

	public void switchCamera() {
		if (isFrontCamera()) {
			openBackCamera();
		} else {
			openFrontCamera();
		}
	}

	public void openBackCamera() {
		try {
			// Camera.open() without an id opens the first back-facing camera. An open camera is
			// released first, so on failure the error is logged and the field stays null.
			releaseCamera();
			this.currentCameraId = this.backCameraId;
			this.camera = Camera.open();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openFrontCamera() {
		try {
			releaseCamera();
			// findCameras must run first so frontCameraId holds a real camera index.
			this.currentCameraId = this.frontCameraId;
			this.camera = Camera.open(this.frontCameraId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startPreview() {
		try {
			// Expects an open camera with a buffer from applyParameters; any exception, including
			// one from a missing camera, is logged rather than thrown.
			camera.addCallbackBuffer(buffer);
			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void releaseCamera() {
		try {
			if (camera != null) {
				cancelFocus();
				camera.stopPreview();
				// Dropping the buffer makes applyParameters allocate a new one for the next
				// camera.
				buffer = null;
				// Clears the buffered callback before release so this object is no longer
				// registered for frames.
				camera.setPreviewCallbackWithBuffer(null);
				camera.release();
				camera = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void takePicture() {
		if (camera != null)
			camera.takePicture(null, null, this);
	}

	public void resumePreview() {
		if (camera != null) {
			// Restarts preview after a capture; unlike startPreview it does not queue the buffer
			// or set the callback again.
			camera.startPreview();
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (!success)
			return;
		// On a successful focus, clears any one-shot preview callback; a failed focus changes
		// nothing.
		camera.setOneShotPreviewCallback(null);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		if (callback != null)
			callback.onPictureData(data);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (callback != null) {
			// Width and height come from applyParameters, so listeners can interpret the raw YUV
			// bytes.
			callback.onFrame(data, previewWidth, previewHeight);
		}
		// Handing the same array back to the camera's queue is what lets the next frame be
		// delivered; with no queued buffer, frames are dropped.
		camera.addCallbackBuffer(data);
	}
}
