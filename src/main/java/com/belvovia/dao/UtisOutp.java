package com.belvovia.dao;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Writes a list to a private file by Java serialization; IntputStream reads it back. The
 * elements must be Serializable.
 */
public class UtisOutp<T> {
    public static UtisOutp instance;

    public static UtisOutp getInstance() {
        if (instance == null) {
            instance = new UtisOutp();
        }
        return instance;
    }

    private UtisOutp() {

    }

    /**
     * Replaces the file's content with list. A failed write is logged and the old file removed,
     * so a later read finds no half-written list.
     */
    public void writeObjectIntoLocal(Context context, String filename, List<T> list) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(list);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            context.deleteFile(filename);
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
