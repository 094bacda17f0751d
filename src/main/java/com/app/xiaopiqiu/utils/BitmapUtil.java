package com.app.xiaopiqiu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.app.xiaopiqiu.base.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * These are bitmap helpers for upload compression, QR codes, view capture and image download.
 */
public class BitmapUtil {
    //上传图片的最大边长
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the image down to at most MAX_SIDE pixels a side and writes it as a JPEG into the
     * app's cache; returns the new file's path, or the given path when the image can't be read.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles until the longer side fits. For example, a 4000×3000 image goes
        // 4000 → 2000 → 1000, so the sample size is 4 and the output is 1000×750.
        options.inSampleSize = 1;
        // An unreadable file reports -1 for both sides, so the loop stops at 1. The decode below
        // then returns null and the original path comes back.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // A new file is written to the app cache on each call, named by the current time.
        File out = new File(BaseApplication.appContext.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG has no alpha channel, so transparent areas do not survive.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, callers get the original path back instead of a partial file.
            return path;
        }
        return out.getAbsolutePath();
    }

    /**
     * Draws the text as a QR code of the given size, with the logo (when there is one) in its
     * middle at a fifth of the width; the high error correction level keeps it readable.
     */
    public static Bitmap createQRCode(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // This is null when the text cannot be encoded, so callers check the result.
            return null;
        }
        // QRCodeWriter returns a matrix at least width × height, so these loops stay inside it.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is stretched into a centred square. For example, a 500×500 code gets a
            // 100-pixel logo at left 200, top 200.
            int side = width / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }

    /**
     * A picture of the view as it is drawn now.
     */
    public static Bitmap getScreenHot(View view) {
        // A view not yet laid out has width or height 0, which createBitmap rejects. The minimum
        // of 1 gives a blank picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Downloads and decodes the image at the url; null when that fails. Blocks, so callers run it
     * off the main thread.
     */
    public static Bitmap returnBitmap(String url) {
        // A malformed url, or an HTTP error status on getInputStream, throws an IOException, so
        // both also return null.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream is = conn.getInputStream()) {
                // An answer that is not an image decodes to null.
                return BitmapFactory.decodeStream(is);
            } finally {
                // This runs after the stream is closed, whether decoding succeeded or not.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
