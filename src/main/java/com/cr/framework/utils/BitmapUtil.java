package com.cr.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression before upload.
 */
public class BitmapUtil {

    /**长边最大像素*/
    private static final int MAX_SIDE = 1280;
    /**压缩后最大字节数*/
    private static final int MAX_BYTES = 200 * 1024;

    private BitmapUtil() {
    }

    /**
     * Decodes the image, scales it down by powers of two until its long side is at most MAX_SIDE,
     * then lowers the JPEG quality step by step until it fits in MAX_BYTES (or quality reaches
     * 10). The result goes to a new temporary file.
     *
     * @return the compressed file's path; the source path when the image cannot be decoded or
     * the file cannot be written
     */
    public static String compressImage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            // java.io.tmpdir is the app's cache directory on Android; each call gets its own file.
            File file = File.createTempFile("compress_", ".jpg");
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.w("BitmapUtil", "compressImage: " + e.getMessage());
            return srcPath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.w("BitmapUtil", "close: " + e.getMessage());
                }
            }
        }
    }
}
