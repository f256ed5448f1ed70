// Stand-in for Umeng push's TagManager (the served push 6.0.1 fails bytecode verification under
// Robolectric; see ITagManager). No push server is reached: the device's tags are kept in this
// app's preferences, and each operation answers its callback on the main thread afterwards.
package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the push service's manager, which takes its answer from the push server, this one works
 * out remain itself as MAX_TAGS minus the tags now kept, e.g. three stored tags give 1024 - 3 =
 * 1021; an add with a null array, a blank tag or too many tags in all fails and stores nothing.
 */
public class TagManager {
    private static final String PREFS = "com.umeng.message.standin";
    // The push service keeps at most this many tags for a device.
    private static final int MAX_TAGS = 1024;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TagManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public void addTags(final TCallBack callback, String... tags) {
        Set<String> kept = read();
        boolean ok = tags != null;
        if (ok) {
            Set<String> next = new LinkedHashSet<>(kept);
            for (String tag : tags) {
                if (tag == null || tag.trim().isEmpty()) {
                    ok = false;
                    break;
                }
                next.add(tag);
            }
            ok = ok && next.size() <= MAX_TAGS;
            if (ok) {
                write(next);
                kept = next;
            }
        }
        answer(callback, ok, kept.size());
    }

    public void deleteTags(final TCallBack callback, String... tags) {
        Set<String> kept = read();
        if (tags != null) {
            for (String tag : tags) {
                kept.remove(tag);
            }
            write(kept);
        }
        answer(callback, tags != null, kept.size());
    }

    public void getTags(final TagListCallBack callback) {
        final List<String> tags = new ArrayList<>(read());
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(true, tags);
                }
            });
        }
    }

    private void answer(final TCallBack callback, final boolean ok, int count) {
        if (callback == null) {
            return;
        }
        final ITagManager.Result result = new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - count);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, result);
            }
        });
    }

    private Set<String> read() {
        String joined = prefs().getString("tags", "");
        Set<String> tags = new LinkedHashSet<>();
        for (String t : joined.split("\n")) {
            if (!t.isEmpty()) {
                tags.add(t);
            }
        }
        return tags;
    }

    private void write(Set<String> tags) {
        StringBuilder sb = new StringBuilder();
        for (String t : tags) {
            sb.append(t).append('\n');
        }
        prefs().edit().putString("tags", sb.toString()).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
