/*
 * States CameraManager moves through; only PREVIEW keeps the autofocus loop running.
 */
package com.obbetia.qingke.module.qrcode.camera;

/**
 * Description: 相机状态
 */
enum CameraState {
    CLOSED, OPEN, PREVIEW;
}
