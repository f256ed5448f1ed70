package com.ZalteZa.net;

import android.content.Context;

import com.ZalteZa.Utils.AndroidUtils;
import com.example.util.TextUtil;

public abstract class BaseAsyncShowExceptionTask extends BaseAsyncTask {

    protected Context context;

    public BaseAsyncShowExceptionTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onFailed() {
        // exception is what doInBackground threw, if anything. If it is null or has an empty
        // message, no toast appears.
        toShowToast(exception);
    }

    protected void toShowToast(Exception e) {
        if (e != null) {
            e.printStackTrace();
            String msg = e.getMessage();
            if (!TextUtil.isEmpty(msg)) {
                toShowToast(msg);
            }
        }
    }

    protected void toShowToast(final String msg) {
        postSafety(new Runnable() {
            @Override
            public void run() {
                // Posted through the shared handler, so the toast is shown on that handler's
                // thread.
                AndroidUtils.showMsg(context, msg);
            }
        });

    }
}
