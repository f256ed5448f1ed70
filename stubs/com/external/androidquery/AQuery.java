// Stand-in for the AQuery library's AQuery (not served): starts AjaxCallback requests, async or
// sync, with an optional progress dialog shown while the next request runs.
package com.external.androidquery;

import android.app.Dialog;
import android.content.Context;

import com.external.androidquery.callback.AjaxCallback;

public class AQuery {

    public static final int METHOD_POST = AjaxCallback.METHOD_POST;

    protected Context context;
    private Dialog progress;

    public AQuery(Context context) {
        this.context = context;
    }

    /** The dialog is shown for the next request only, and dismissed when its reply arrives. */
    public AQuery progress(Dialog dialog) {
        this.progress = dialog;
        return this;
    }

    public <T> AQuery ajax(AjaxCallback<T> callback) {
        Dialog dialog = progress;
        progress = null;
        callback.async(dialog);
        return this;
    }

    /** Blocks the calling thread until the reply is in; callback runs on this thread. */
    public <T> void sync(AjaxCallback<T> callback) {
        progress = null;
        callback.sync();
    }
}
