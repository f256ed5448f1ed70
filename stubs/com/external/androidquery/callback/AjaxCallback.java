// Stand-in for the AQuery library's AjaxCallback (not served): one request (url, reply type,
// params, method) sent through okhttp3; the parsed reply reaches callback() on the main thread.
package com.external.androidquery.callback;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AjaxCallback<T> {

    public static final int METHOD_POST = 1;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String url;
    private Class<T> type;
    private Map<String, ?> params;
    private int method;
    private int timeout;
    private T result;

    public AjaxCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public AjaxCallback<T> params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    /** METHOD_POST (1) posts the params as a form; any other value sends them in a GET. */
    public AjaxCallback<T> method(int method) {
        this.method = method;
        return this;
    }

    /** Milliseconds allowed for connecting, sending and reading; 0 keeps the client's own. */
    public AjaxCallback<T> timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** The parsed reply of the last request, or null when it failed. */
    public T getResult() {
        return result;
    }

    /** Receives the reply on the main thread (on the calling thread for a sync request). */
    public void callback(String url, T object, AjaxStatus status) {
    }

    /**
     * Sends the request on okhttp's threads. The dialog, if any, is shown now and dismissed on
     * the main thread just before callback runs.
     */
    public void async(final Dialog progress) {
        final Request request = buildRequest();
        if (progress != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.show();
                    } catch (RuntimeException e) {
                        // The window that owns the dialog is gone; the request goes on without it.
                    }
                }
            }, false);
        }
        if (request == null) {
            // A url okhttp can't parse never reaches the network; it ends like a failed connection.
            final AjaxStatus failed = new AjaxStatus();
            onMain(new Runnable() {
                @Override
                public void run() {
                    deliver(null, failed, progress);
                }
            }, true);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final AjaxStatus failed = new AjaxStatus();
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(null, failed, progress);
                    }
                }, true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Object[] parsed = new Object[1];
                final AjaxStatus st = read(response, parsed);
                onMain(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        deliver((T) parsed[0], st, progress);
                    }
                }, true);
            }
        });
    }

    /** Sends the request on the calling thread and runs callback there before returning. */
    @SuppressWarnings("unchecked")
    public void sync() {
        Object[] parsed = new Object[1];
        AjaxStatus st;
        Request request = buildRequest();
        if (request == null) {
            st = new AjaxStatus();
        } else {
            try {
                st = read(client().newCall(request).execute(), parsed);
            } catch (IOException e) {
                st = new AjaxStatus();
            }
        }
        deliver((T) parsed[0], st, null);
    }

    private OkHttpClient client() {
        if (timeout <= 0) {
            return CLIENT;
        }
        return CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private void deliver(T value, AjaxStatus st, Dialog progress) {
        if (progress != null) {
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (RuntimeException e) {
                // The owning window has gone already.
            }
        }
        result = value;
        callback(url, value, st);
    }

    /** The request, or null when the url can't be parsed. */
    private Request buildRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        if (method == METHOD_POST) {
            return new Request.Builder().url(parsed).post(buildBody()).build();
        }
        HttpUrl.Builder query = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    query.addQueryParameter(e.getKey(), e.getValue().toString());
                }
            }
        }
        return new Request.Builder().url(query.build()).get().build();
    }

    /** A multipart body when a param is a file, else a url-encoded form; null values are left out. */
    private RequestBody buildBody() {
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    multipart = true;
                }
            }
        }
        if (multipart) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> e : params.entrySet()) {
                Object value = e.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else if (value != null) {
                    body.addFormDataPart(e.getKey(), value.toString());
                }
            }
            return body.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue().toString());
                }
            }
        }
        return form.build();
    }

    /** Reads the body and parses it to the callback's type into out[0]; returns the status. */
    private AjaxStatus read(Response response, Object[] out) {
        String text;
        try {
            text = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            return new AjaxStatus();
        } finally {
            response.close();
        }
        if (response.isSuccessful()) {
            try {
                out[0] = transform(text);
            } catch (JSONException e) {
                // a reply that isn't of the callback's type ends like a failed request
            }
        }
        return new AjaxStatus();
    }

    private Object transform(String text) throws JSONException {
        if (type == null || type == String.class) {
            return text;
        }
        if (type == JSONObject.class) {
            return new JSONObject(text);
        }
        if (type == JSONArray.class) {
            return new JSONArray(text);
        }
        throw new JSONException("unsupported reply type " + type.getName());
    }

    /** Runs r on the main thread: now if already there (unless always posting), else posted. */
    private static void onMain(Runnable r, boolean alwaysPost) {
        Looper main = Looper.getMainLooper();
        if (!alwaysPost && Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
