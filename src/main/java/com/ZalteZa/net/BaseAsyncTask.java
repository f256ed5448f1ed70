/*
 * Base AsyncTask whose subclasses return a boolean from their background work. Any exception
 * thrown there becomes a false result and is kept in exception. The outcome is then posted to
 * onFinished, followed by onSuccess or onFailed.
 */
package com.ZalteZa.net;

import android.os.AsyncTask;
import android.os.Handler;

import com.ZalteZa.Utils.AndroidUtils;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Boolean> {

    protected Exception exception;
    private static Handler handler = new Handler();

    @Override
    protected void onPostExecute(final Boolean result) {
        postSafety(new Runnable() {
            @Override
            public void run() {
                // onFinished always runs first, whether the task succeeded or failed.
                onFinished();
                if (result) {
                    onSuccess();
                } else {
                    onFailed();
                }
            }
        });
    }

    protected void onFinished() {
    }

    protected void postSafety(Runnable runnable) {
        AndroidUtils.postSafety(handler, runnable);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return doInBackground();
        } catch (Exception e) {
            e.printStackTrace();
            // Kept so that onFailed can inspect the error. It stays null when the work simply
            // returns false.
            exception = e;
            return false;
        }
    }

    protected abstract boolean doInBackground() throws Exception;

    protected abstract void onSuccess();

    protected abstract void onFailed();
}
