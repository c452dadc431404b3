// Stand-in for Google ML Kit's InputImage (com.google.mlkit:barcode-scanning): ML Kit's decoder is
// native Android code that can't load here. Holds the pixels handed to BarcodeScanner.process.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    /** Camera frames: the NV21 bytes, whose first width*height bytes are the luminance plane. */
    final byte[] nv21;
    final Bitmap bitmap;
    final int width;
    final int height;

    private InputImage(byte[] nv21, Bitmap bitmap, int width, int height) {
        this.nv21 = nv21;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromByteBuffer(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21) {
            throw new IllegalArgumentException("Only NV21 frames are supported");
        }
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return new InputImage(bytes, null, width, height);
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return new InputImage(null, bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixels as a ZXing luminance source. */
    public com.google.zxing.LuminanceSource luminance() {
        if (nv21 != null) {
            return new com.google.zxing.PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }
}
