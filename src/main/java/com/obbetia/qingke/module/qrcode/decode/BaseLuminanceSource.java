/*
 * Extends ZXing's LuminanceSource with toBitmap, so a subclass's greyscale data can also be
 * rendered as an Android Bitmap.
 */
package com.obbetia.qingke.module.qrcode.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * @Description: 基代码图像数据
 */
public abstract class BaseLuminanceSource extends LuminanceSource {

    protected BaseLuminanceSource(int width, int height) {
        super(width, height);
    }

    public abstract Bitmap toBitmap();
}
