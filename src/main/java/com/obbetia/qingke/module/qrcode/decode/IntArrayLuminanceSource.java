/*
 * Converts an ARGB int array of one whole frame into a ZXing luminance buffer once, in the
 * constructor, then serves rows, the full matrix and a greyscale bitmap from that buffer. The
 * pixel array must hold at least width × height entries laid out in rows; alpha is ignored.
 */
package com.obbetia.qingke.module.qrcode.decode;

import android.graphics.Bitmap;

import com.obbetia.qingke.module.qrcode.camera.PreviewSize;

public class IntArrayLuminanceSource extends BaseLuminanceSource {

    private byte[] luminance;

    public IntArrayLuminanceSource(int[] pixels, PreviewSize size) {
        super(size.width, size.height);

        int width = size.width;
        int height = size.height;
        luminance = new byte[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;

                // A pixel with equal channels keeps that value as its grey level.
                if (r == g && g == b) {
                    luminance[offset + x] = (byte) r;
                } else {
                    // Other pixels count green twice and divide by four: 0xFF336699 gives (51 +
                    // 102 + 102 + 153) >> 2 = 102.
                    luminance[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal buffer, not a copy, so a caller writing to it changes later rows
        // and bitmaps.
        return luminance;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException(
                    "Requested row is outside the image: " + y);
        }
        int width = getWidth();

        // A caller's buffer is reused when long enough. Only its first getWidth() bytes are written.
        if (row == null || row.length < width) {
            row = new byte[width];
        }

        System.arraycopy(luminance, y * width, row, 0, width);
        return row;
    }

    @Override
    public Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();

        int[] pixelAry = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each grey byte is replicated into red, green and blue with full alpha, so the
                // bitmap shows the luminance ZXing reads.
                int grey = luminance[y * width + x] & 0xff;
                int pixel = 0xFF000000 | (grey * 0x00010101);
                pixelAry[y * width + x] = pixel;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelAry, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
