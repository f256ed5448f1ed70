package com.belvovia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes pictures to files for upload, and loads a picture from the network.
 */
public class BitmapUtils {

    /**
     * Upper bound of a compressed upload picture, in bytes.
     */
    private static final int MAX_UPLOAD_BYTES = 200 * 1024;

    /**
     * Writes bitmap as a JPEG no larger than about 200 KB: the quality is lowered step by step
     * until it fits (down to 10).
     */
    public static void writeImage(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        writeBytes(file, out.toByteArray());
    }

    /**
     * Writes bitmap as a JPEG at full quality, for edited posters that must keep their detail.
     */
    public static void writeImageNoCompress(File file, Bitmap bitmap) {
        writeJpeg(file, bitmap, 100);
    }

    /**
     * Writes bitmap as a JPEG at quality 80, whatever its size; the callers have already decoded
     * the picture at a reduced size.
     */
    public static void writeImage1(File file, Bitmap bitmap) {
        writeJpeg(file, bitmap, 80);
    }

    private static void writeJpeg(File file, Bitmap bitmap, int quality) {
        if (file == null || bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        writeBytes(file, out.toByteArray());
    }

    private static void writeBytes(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the picture at url on a worker thread and hands it to listener on the main
     * thread; the bitmap is null when the download or the decoding fails.
     */
    public static void onLoadImage(final URL url, final OnLoadImageListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnLoadImage(result, url.toString());
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnLoadImageListener {
        void OnLoadImage(Bitmap bitmap, String url);
    }
}
