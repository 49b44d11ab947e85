/*
 * Runs one ZXing decode of a luminance source on AsyncTask's worker thread and hands the outcome
 * to a DecodeCallback on completion. The background step binarizes the source with HybridBinarizer
 * and decodes with a UTF-8 hint and no format restriction. onPostExecute then routes a non-null
 * result to onDecodeSuccess together with the rendered bitmap, and null to onDecodeFailure, unless
 * stopDecoding has run.
 */
package com.obbetia.qingke.module.qrcode.decode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obbetia.qingke.module.qrcode.callback.DecodeCallback;

import java.util.Hashtable;

/**
 * @Description:
 *   异步线程，用于对二维码图像进行解码
 *
 */
public class DecodeTask extends AsyncTask<Void, Void, Result> {

    private DecodeCallback callback;
    private BaseLuminanceSource source;
    private boolean cancelled = false;
    private Bitmap bitmap;

    public DecodeTask(BaseLuminanceSource source, DecodeCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    /**
     * Returns null when the reader throws ReaderException. bitmap is set only after a successful read, so it is
     * never built for a failed frame.
     */
    protected Result decode(Void... params) {
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(3);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // The callback also receives result points during decoding; Hashtable rejects null values,
        // so a null callback throws here.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);

        MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);

        Result rawResult = null;
        long start = System.currentTimeMillis();
        try {
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
            bitmap = source.toBitmap();
            Log.d("DecodeThread", "Decode use " + (System.currentTimeMillis() - start) + "ms");
        } catch (ReaderException re) {
            // 未能解码，结果保持为 null
        } finally {
            // Reset runs in finally after both success and failure; the reader is local, so each
            // task decodes with its own.
            multiFormatReader.reset();
        }

        return rawResult;
    }

    protected void deliverResult(Result result) {

        // The cancelled flag blocks delivery even if onPostExecute still runs after stopDecoding,
        // so a stopped task reports neither success nor failure.
        if (callback != null && !cancelled) {
            if (result == null) {
                callback.onDecodeFailure(source);
            } else {
                callback.onDecodeSuccess(result, source, bitmap);
            }
        }
    }

    public void stopDecoding() {
        this.cancelled = true;
        // cancel(true) also lets AsyncTask interrupt the worker, and a cancelled AsyncTask skips
        // onPostExecute.
        cancel(true);
    }

    @Override
    protected void onPostExecute(Result result) {
        deliverResult(result);
    }

    @Override
    protected Result doInBackground(Void... params) {
        return decode(params);
    }

}
