package com.ZalteZa.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Small helpers for tasks, dialogs and the UI thread that ignore a screen that has gone away.
 */
public class AndroidUtils {

    /** Cancels a task that is still pending or running; null is ignored. */
    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /** Dismisses a dialog that is showing; null is ignored. */
    public static void clossDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window the dialog belonged to has gone already.
                e.printStackTrace();
            }
        }
    }

    /** Posts runnable to handler; an exception it throws is printed instead of crashing. */
    public static void postSafety(Handler handler, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs action on the activity's UI thread unless the activity is null or finishing; an
     * exception it throws is printed instead of crashing.
     */
    public static void runOnUiThreadSafety(final Activity activity, final Runnable action) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A short toast through the shared ToastFactory, which replaces the one on screen. */
    public static void showMsg(Context context, String msg) {
        if (context != null) {
            ToastFactory.getInstance().showToast(context, msg);
        }
    }
}
