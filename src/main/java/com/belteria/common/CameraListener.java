package com.belteria.common;

/**
 * Gets the JPEG bytes of a photo taken with Tool.enterCamera, on the UI thread.
 */
public interface CameraListener {
	boolean onPhotoBack(byte[] data);
}
