/*
 * Receives decode outcomes: a success brings the ZXing result, its luminance source and a bitmap,
 * and a failure brings only the source; result points found while decoding arrive through
 * ResultPointCallback.
 */
package com.obbetia.qingke.module.qrcode.callback;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.obbetia.qingke.module.qrcode.decode.BaseLuminanceSource;

public interface DecodeCallback extends ResultPointCallback {
    void onDecodeSuccess(Result result, BaseLuminanceSource source, Bitmap bitmap);

    void onDecodeFailure(BaseLuminanceSource source);
}
