package com.obbetia.qingke.module.qrcode.decode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.a.b.j;
import com.google.a.c_2;
import com.google.a.e_2;
import com.google.a.h;
import com.google.a.k;
import com.google.a.l;
import com.obbetia.qingke.module.qrcode.callback.DecodeCallback;

import java.util.Hashtable;

/**
 * @Description:
 *   异步线程，用于对二维码图像进行解码
 *
 */
public class DecodeTask extends AsyncTask<Void, Void, l> {

    private DecodeCallback callback;
    private BaseLuminanceSource source;
    private boolean cancelled = false;
    private Bitmap bitmap;

    public DecodeTask(BaseLuminanceSource source, DecodeCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    /**
     * Returns null when the reader throws k. bitmap is set only after a successful read, so it is
     * never built for a failed frame.
     */
    protected l decode(Void... params) {
        c_2 binaryBitmap = new c_2(new j(source));
        Hashtable<e_2, Object> hints = new Hashtable<e_2, Object>(3);
        hints.put(e_2.CHARACTER_SET, "UTF-8");
        // The same callback object is passed to the reader as a hint, besides getting the final
        // result.
        hints.put(e_2.NEED_RESULT_POINT_CALLBACK, callback);

        h m_multiFormatReader = new h();
        m_multiFormatReader.a(hints);

        l rawResult = null;
        long start = System.currentTimeMillis();
        try {
            rawResult = m_multiFormatReader.a(binaryBitmap);
            bitmap = source.toBitmap();
            // Timing is logged only on success.
            Log.d("DecodeThread", "Decode use " + (System.currentTimeMillis() - start) + "ms");
        } catch (k re) {
            // 未能解码，结果保持为 null
        } finally {
            // Runs on both the success and the failure path.
            m_multiFormatReader.a();
        }

        return rawResult;
    }

    /**
     * Nothing is delivered once stopDecoding has run, even if the result is already computed.
     */
    protected void deliverResult(l result) {

        if (callback != null && !cancelled) {
            if (result == null) {
                callback.onDecodeFailure(source);
            } else {
                callback.onDecodeSuccess(result, source, bitmap);
            }
        }
    }

    /**
     * The flag is set first so that deliverResult drops the result even if this task reaches it.
     */
    public void stopDecoding() {
        this.cancelled = true;
        cancel(true);
    }

    @Override
    protected void onPostExecute(l result) {
        deliverResult(result);
    }

    @Override
    protected l doInBackground(Void... params) {
        return decode(params);
    }

}
