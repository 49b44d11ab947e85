package com.obbetia.qingke.module.qrcode.callback;

import android.graphics.Bitmap;

import com.google.a.l;
import com.google.a.o;
import com.obbetia.qingke.module.qrcode.decode.BaseLuminanceSource;

/**
 * onDecodeSuccess receives the result plus the Bitmap from source.toBitmap(). onDecodeFailure is
 * called when no result was read.
 */
public interface DecodeCallback extends o {
    void onDecodeSuccess(l result, BaseLuminanceSource source, Bitmap bitmap);

    void onDecodeFailure(BaseLuminanceSource source);
}
