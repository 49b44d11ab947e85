package com.obbetia.qingke.module.qrcode.camera;

/**
 * Description: 预览尺寸
 */
public class PreviewSize {
    /**
     * In CameraManager preview sizes are stored rotated to portrait, so width holds the camera's
     * height and height its width.
     */
    public int width;
    public int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PreviewSize(PreviewSize other) {
        this.width = other.width;
        this.height = other.height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PreviewSize) {
            PreviewSize s = (PreviewSize) obj;
            return (width == s.width && height == s.height);
        }

        return false;
    }

    @Override
    public String toString() {
        return "" + width + "x" + height;
    }
}
