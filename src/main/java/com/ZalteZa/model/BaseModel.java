package com.ZalteZa.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.belvovia.R;
import com.external.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request classes: keeps the context and the query that sends requests, and hands
 * each reply that a subclass passes on to the listeners added here.
 */
public class BaseModel implements BusinessResponse {

    protected BeeQuery aq;
    protected Context mContext;
    protected ArrayList<BusinessResponse> businessResponses = new ArrayList<BusinessResponse>();

    public BaseModel(Context context) {
        mContext = context;
        aq = new BeeQuery(context);
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addResponseListener(BusinessResponse listener) {
        if (!businessResponses.contains(listener)) {
            businessResponses.add(listener);
        }
    }

    public void removeResponseListener(BusinessResponse listener) {
        businessResponses.remove(listener);
    }

    /**
     * Listeners run in the order they were added; one that throws stops the rest.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A copy, so a listener may remove itself while being told.
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponses)) {
            listener.OnMessageResponse(url, jo, status);
        }
    }

    /**
     * Called by each request with its raw reply, before the subclass reads it. A missing reply
     * means the request failed, and the user is told that the network is unavailable. A reply
     * whose status refuses the request (succeed other than 1) shows the server's reason: the
     * subclasses tell their listeners of successes only, so a failure is seen here alone.
     */
    public void callback(String url, JSONObject jo, AjaxStatus status) {
        if (jo == null) {
            show(mContext.getResources().getString(R.string.no_network));
            return;
        }
        JSONObject result = jo.optJSONObject("status");
        if (result != null && result.has("succeed") && result.optInt("succeed") != 1) {
            String reason = result.optString("error_desc");
            if (reason.length() > 0 && !"null".equals(reason)) {
                show(reason);
            }
        }
    }

    private void show(final String text) {
        final Context context = mContext;
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                ToastView view = new ToastView(context, text);
                view.setGravity(Gravity.CENTER, 0, 0);
                view.show();
            }
        };
        // A sync request ends on the caller's thread; toasts need the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
