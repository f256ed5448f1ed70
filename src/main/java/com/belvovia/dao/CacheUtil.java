/*
 * Saves strings to .dat files under the app's cache directory, in a subfolder named by the package
 * name, and reads them back. getInstance must run once with a Context before either static method,
 * because it sets the static rootpath and pkName that both methods build their paths from. A write
 * replaces the file's whole content. A read returns only the first line, or null when the file is
 * absent or reading fails. Errors are logged and never thrown to the caller.
 */
package com.belvovia.dao;

import android.content.Context;

import com.external.activeandroid.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class CacheUtil {

    private static String rootpath;
    private static String pkName;

    private static CacheUtil instance;

    /**
     * Only the first call's Context is used; later calls return the same instance and leave both
     * path parts unchanged.
     */
    public static CacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil();
            pkName = context.getPackageName();

            rootpath = context.getCacheDir() + "/Belvovia/cache";
        }

        return instance;
    }

    public static void writeCacheData(String str, String fileName) {

        String folderPath = rootpath + "/" + pkName;
        File folder = new File(folderPath);

        if (!folder.exists())
            folder.mkdirs();

        // Paths look like <cacheDir>/Belvovia/cache/<package>/<fileName>.dat, so fileName "news"
        // becomes news.dat. An existing file is overwritten, not appended to.
        File fullPath = new File(folder + "/" + fileName + ".dat");

        FileOutputStream output = null;
        PrintStream print = null;
        try {
            output = new FileOutputStream(fullPath);

            // Autoflush is off, so the close() below is what flushes the text. PrintStream reports
            // write errors through its error flag rather than by throwing, so the catch mostly
            // sees a failure to open the file. A null str is written as the text "null".
            print = new PrintStream(output, false);
            print.print(str);
        } catch (Exception e) {
            Log.e("pankepao", e.getMessage(), e);
        } finally {
            if (print != null)
                print.close();

            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    Log.e("pankepao", e.getMessage(), e);
                }
            }
        }
    }

    public static String readCacheData(String fileName) {

        String path = rootpath + "/" + pkName + "/" + fileName + ".dat";
        File file = new File(path);

        if (!file.exists()) {
            // 这里判断文件是否已经存在了，如果存在了就直接读
            return null;
        }

        InputStream input = null;
        InputStreamReader iterator = null;
        BufferedReader buffer = null;
        String line = null;

        try {
            input = new FileInputStream(file);
            iterator = new InputStreamReader(input, "UTF-8");

            // 获取缓冲流
            buffer = new BufferedReader(iterator);
            // Text after the first line break is not returned. An empty file yields null, because
            // readLine returns null at the end of the stream.
            line = buffer.readLine();// 读取首行内容
        } catch (Exception e) {
            Log.e("pankepao", e.getMessage(), e);
        } finally {
            try {
                if (buffer != null)
                    buffer.close();

                if (iterator != null)
                    iterator.close();

                if (input != null)
                    input.close();
            } catch (Exception e) {
                Log.e("pankepao", e.getMessage(), e);
            }
        }

        return line;
    }
}
