// Stand-in for the RichText library (com.zzhoujay.richtext): renders HTML into a TextView with
// android.text.Html; <img> pictures are fetched through okhttp3 into the cache folder and shown when loaded.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RichText {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static File cacheDir;
    // texts bound to a tag (an Activity), so clear(tag) can stop them
    private static final Map<Object, List<RichText>> BOUND = new WeakHashMap<>();

    private final String html;
    private TextView textView;
    private boolean cleared;
    private final Set<String> loading = new HashSet<>();
    private final List<Call> calls = new ArrayList<>();

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    /** Where downloaded pictures are kept. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText bind(Object tag) {
        synchronized (BOUND) {
            List<RichText> list = BOUND.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(tag, list);
            }
            list.add(this);
        }
        return this;
    }

    /** Stops the picture loads of every text bound to tag. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (BOUND) {
            list = BOUND.remove(tag);
        }
        if (list != null) {
            for (RichText rt : list) {
                rt.cleared = true;
                for (Call c : rt.calls) {
                    c.cancel();
                }
            }
        }
    }

    public void into(TextView textView) {
        this.textView = textView;
        if (cacheDir == null) {
            initCacheDir(textView.getContext());
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        render();
    }

    private void render() {
        if (cleared) {
            return;
        }
        // The HTML goes through android.text.Html, not RichText's own parser, so only the tags
        // that Html knows are styled.
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return image(source);
            }
        }, null));
    }

    private File cacheFile(String source) {
        return new File(cacheDir, Integer.toHexString(source.hashCode()) + "_" + source.length());
    }

    private Drawable image(String source) {
        if (source == null) {
            return empty();
        }
        File f = cacheFile(source);
        if (f.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bmp != null) {
                BitmapDrawable d = new BitmapDrawable(textView.getResources(), bmp);
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                if (width > 0 && w > width) {
                    h = h * width / w;
                    w = width;
                }
                d.setBounds(0, 0, w, h);
                return d;
            }
        }
        // Only http and https sources are fetched; RichText also loads local files and Base64
        // pictures, which stay empty here.
        if ((source.startsWith("http://") || source.startsWith("https://")) && loading.add(source)) {
            download(source, f);
        }
        return empty();
    }

    private static Drawable empty() {
        // A picture that is still loading takes no room in this stub, where RichText shows a
        // placeholder.
        Drawable d = new ColorDrawable(0);
        d.setBounds(0, 0, 0, 0);
        return d;
    }

    private void download(String source, final File target) {
        Request request;
        try {
            request = new Request.Builder().url(source).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        Call call = CLIENT.newCall(request);
        calls.add(call);
        call.enqueue(new Callback() {
            // A failed load leaves the picture empty, where RichText shows its error picture.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                File tmp = new File(target.getPath() + ".tmp");
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    response.close();
                }
                if (tmp.renameTo(target)) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            render();
                        }
                    });
                }
            }
        });
    }
}
