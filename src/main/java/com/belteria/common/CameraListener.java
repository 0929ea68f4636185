// SKELETON
package com.belteria.common;
public interface CameraListener { boolean onPhotoBack(byte[] data); }
