// Stand-in for okhttputils' common request builder: the url and the headers of a request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    protected Request.Builder newRequestBuilder(String fullUrl) {
        Request.Builder b = new Request.Builder().url(fullUrl);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                b.header(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    /** Builds the okhttp request; a bad url throws here and reaches the callback's onError. */
    public abstract Request buildRequest();

    public RequestCall build() {
        return new RequestCall(this);
    }
}
