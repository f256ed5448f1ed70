/*
 * Reads a List back from a file in the app's private storage using Java object serialization,
 * through one lazily created shared instance. A read that fails for any reason deletes the file
 * and returns null, so the next read finds no file. The cast to List<T> is unchecked. A wrong
 * element type only shows up as a ClassCastException where the caller uses an element.
 */
package com.belvovia.dao;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class IntputStream<T> {
    public static IntputStream instance;

    public static IntputStream getInstance() {
        if (instance == null) {
            instance = new IntputStream();
        }
        return instance;
    }

    private IntputStream() {

    }

    public List<T> readObjectFromLocal(Context context, String filename) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            return (List<T>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // unreadable cache file is discarded
            context.deleteFile(filename);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Reached only after an exception, once the file has been deleted.
        return null;
    }
}
