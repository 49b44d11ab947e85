/*
 * Turns an image picked from the gallery into a Bitmap small enough for QR decoding. getImagePath
 * resolves the returned Uri to a file path by asking the media provider. decodeBitmap reads that
 * path in two passes, first for dimensions only, then with a sample size. The two are meant to be
 * chained: a null path from the first gives a null Bitmap from the second.
 */
package com.obbetia.qingke.module.qrcode.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Description: 读取相册图片，用于从图片识别二维码
 */
public class BitmapUtils {
    /** 解码后图片的最长边，识别二维码不需要更大 */
    private static final int MAX_SIDE = 1024;

    /**
     * Returns the file path behind a picked image Uri (a media document, content or file Uri), or
     * null when it can't be found.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 相册文档的 id 形如 "image:123"
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The part after the colon is the row id in the external images table, which
                // queryPath looks up by _ID.
                String id = DocumentsContract.getDocumentId(uri).split(":")[1];
                return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{id});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryPath(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris from other providers, and any other scheme, end here with null.
        return null;
    }

    /**
     * Queries only the DATA column of uri with the given filter and returns the first row's value.
     * A null cursor or an empty result gives null, and the cursor is closed in finally even when a
     * value is returned.
     */
    private static String queryPath(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Decodes the picture at path, scaled down by powers of two until its longest side is at most
     * MAX_SIDE. Returns null for a null path or an unreadable file.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000 by 3000 picture gives 4000/1 > 1024, then 4000/2 = 2000, then 4000/4 =
        // 1000, so sampleSize stops at 4 and the result is about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
