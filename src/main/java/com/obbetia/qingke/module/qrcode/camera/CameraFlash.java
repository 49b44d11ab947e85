/*
 * Switches a given Camera's flash between torch and off by reading its parameters, changing the
 * flash mode and writing them back; with a null camera both calls do nothing.
 */
package com.obbetia.qingke.module.qrcode.camera;

import android.hardware.Camera;

/**
 * Description: 闪光灯控制类
 */
public class CameraFlash {
    private Camera camera;


    public CameraFlash(Camera camera){
        this.camera = camera;
    }

    public void turnOn(){
        if(camera != null){
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    public void turnOff(){
        if(camera != null){
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
