/*
 * Gives ZXing a rectangular window of a larger frame whose first size.width × size.height bytes
 * are luminance, one byte per pixel in rows. Rows, the whole window and a bitmap are all read
 * straight from the frame array by stride arithmetic, with no copy made at construction.
 */
package com.obbetia.qingke.module.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.obbetia.qingke.module.qrcode.camera.PreviewSize;

public class CroppedLuminanceSource extends BaseLuminanceSource {
    private byte[] pixels;
    private PreviewSize size;
    private Rect crop;

    /**
     * Checks that the crop's right and bottom edges lie within the frame; the size passed to super
     * comes from the crop, so getWidth and getHeight describe the window, not the frame.
     */
    public CroppedLuminanceSource(byte[] pixels, PreviewSize size, Rect crop) {
        super(crop.width(), crop.height());
        if (crop.left + crop.width() > size.width
                || crop.top + crop.height() > size.height) {
            throw new IllegalArgumentException(
                    "Crop rectangle does not fit within image data.");
        }

        this.pixels = pixels;
        this.size = size;
        this.crop = crop;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException(
                    "Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's buffer is reused when long enough. Only its first getWidth() bytes are written, and
        // a longer buffer keeps its trailing bytes.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Frame rows are size.width apart: with a 640-wide frame and crop left 100, top 50, row 2
        // starts at (50 + 2) × 640 + 100 = 33380.
        int offset = (crop.top + y) * size.width + crop.left;
        System.arraycopy(pixels, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (width != size.width || height != size.height) {
            byte[] area = new byte[width * height];
            int offset = crop.top * size.width + crop.left;
            // A window as wide as the frame is one contiguous run, copied in one call; otherwise
            // each window row is copied and the offset steps a full frame row.
            if (width == size.width) {
                System.arraycopy(pixels, offset, area, 0, area.length);
            } else {
                byte[] yuv = pixels;
                for (int y = 0; y < height; y++) {
                    System.arraycopy(yuv, offset, area, y * width, width);
                    offset += size.width;
                }
            }
            return area;
        }
        // When the window has the frame's size, the frame array itself is returned, so writes to
        // it change this source.
        return pixels;
    }

    @Override
    public Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();

        int[] pixelAry = new int[width * height];

        byte[] yuv = this.pixels;

        int inputOffset = crop.top * size.width + crop.left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int grey = yuv[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies the grey byte into red, green and blue: grey 0x80
                // gives 0xFF808080, opaque mid grey.
                pixelAry[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += size.width;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelAry, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
