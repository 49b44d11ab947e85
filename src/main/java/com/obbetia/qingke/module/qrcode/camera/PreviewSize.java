package com.obbetia.qingke.module.qrcode.camera;

/**
 * Description: 预览尺寸
 */
public class PreviewSize {
    /**
     * In CameraManager preview sizes are stored rotated to portrait, so a holds the camera's
     * height and b its width.
     */
    public int a;//width
    public int b;//height

    public PreviewSize(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public PreviewSize(PreviewSize other) {
        this.a = other.a;
        this.b = other.b;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PreviewSize) {
            PreviewSize s = (PreviewSize) obj;
            return (a == s.a && b == s.b);
        }

        return false;
    }

    @Override
    public String toString() {
        return "" + a + "x" + b;
    }
}
