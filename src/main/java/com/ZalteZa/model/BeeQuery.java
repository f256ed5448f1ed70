package com.ZalteZa.model;

import android.content.Context;

import com.belvovia.BelvoviaAppConst;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;

/**
 * AQuery that sends a path such as "/rs/user/login" to the server of the current environment; an
 * absolute http or https url is sent as it is.
 */
public class BeeQuery extends AQuery {

    /** 1 production, 2 development. */
    public static int enviroment = 1;

    public BeeQuery(Context context) {
        super(context);
    }

    public static int environment() {
        return enviroment;
    }

    /** SERVER_DEVELOPMENT in development, else SERVER_PRODUCTION. */
    public static String serverUrl() {
        if (enviroment == 2) {
            return BelvoviaAppConst.SERVER_DEVELOPMENT;
        }
        return BelvoviaAppConst.SERVER_PRODUCTION;
    }

    /**
     * The server that this query sends paths to; the agent side's by default, and another side
     * overrides it with its own settings.
     */
    protected String server() {
        return serverUrl();
    }

    /** url with the server in front, unless it is already an absolute http or https url. */
    protected String absoluteUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return server() + url;
    }

    @Override
    public BeeQuery progress(android.app.Dialog dialog) {
        super.progress(dialog);
        return this;
    }

    @Override
    public <T> BeeQuery ajax(AjaxCallback<T> callback) {
        callback.url(absoluteUrl(callback.getUrl()));
        super.ajax(callback);
        return this;
    }

    @Override
    public <T> void sync(AjaxCallback<T> callback) {
        callback.url(absoluteUrl(callback.getUrl()));
        super.sync(callback);
    }
}
