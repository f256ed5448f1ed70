package com.veltetia.Util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ZalteZa.ZalteZaApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture to a file for upload.
 */
public class SaveImgUtils {

    /**
     * Writes bitmap as JPEG to name + ".jpg" in the app's external files directory (the
     * external storage root when the app is not up yet) and returns the file, or null when it
     * cannot be written.
     */
    public static File saveImage(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = null;
        if (ZalteZaApp.getInstance() != null) {
            dir = ZalteZaApp.getInstance().getExternalFilesDir(null);
            if (dir == null) {
                dir = ZalteZaApp.getInstance().getFilesDir();
            }
        }
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
