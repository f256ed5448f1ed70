package com.belvovia.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;

/**
 * A short toast without an activity at hand, shown with the application context on the main
 * thread.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(final String text) {
        final ZalteZaApp app = ZalteZaApp.getInstance();
        if (app == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // One toast at a time: a new text replaces the one showing.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
