/*
 * Receives each portrait-rotated preview frame from CameraManager along with its portrait size.
 */
package com.obbetia.qingke.module.qrcode.camera;

public interface PreviewFrameListener {

    public void onFrame(byte[] frame, PreviewSize resolution);

}
