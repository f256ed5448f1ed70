// Stand-in for the ActiveAndroid library's util.Log (not served): logging under a tag, handed on
// to android.util.Log.
package com.external.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(tr), tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
