package com.ZalteZa.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Image compression for uploads and share thumbnails.
 */
public class ImageUtils {

    /**
     * Decodes the file at filePath scaled down by a power of two until it fits within maxWidth by
     * maxHeight; null when the file can't be decoded.
     */
    public static Bitmap compressImageBySize(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth
                    || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            if (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The image as JPEG bytes at the given quality; a value above 100 (some screens pass the
     * bitmap's byte count) means full quality.
     */
    public static byte[] compressImageByQualityToByte(Bitmap image, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), out);
        return out.toByteArray();
    }

    /**
     * The image as JPEG bytes of at most maxKb kilobytes (a share thumbnail must stay within 32):
     * the quality is lowered step by step, and once it is at its lowest the image is halved.
     */
    public static byte[] compressImageByQualityToByte2(Bitmap image, int maxKb) {
        long limit = maxKb * 1024L;
        Bitmap current = image;
        int quality = 100;
        byte[] bytes = compressImageByQualityToByte(current, quality);
        while (bytes.length > limit) {
            if (quality > 10) {
                quality -= 10;
            } else if (current.getWidth() > 1 && current.getHeight() > 1) {
                current = Bitmap.createScaledBitmap(current, current.getWidth() / 2,
                        current.getHeight() / 2, true);
            } else {
                break;
            }
            bytes = compressImageByQualityToByte(current, quality);
        }
        return bytes;
    }
}
