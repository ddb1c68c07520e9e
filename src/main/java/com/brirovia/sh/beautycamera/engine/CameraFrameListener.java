/*
 * Receives raw preview frames with their size, and captured picture bytes, from CameraController.
 */
package com.brirovia.sh.beautycamera.engine;

public interface CameraFrameListener  {

	void onFrame(byte[] buffer, int width, int height);

	void onPictureData(byte[] data);

}
