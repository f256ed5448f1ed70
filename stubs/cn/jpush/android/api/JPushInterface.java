// Stand-in for the JPush SDK's JPushInterface (not served; the Maven artifact
// io.github.jpush:jiguang-sdk is JPush's server REST client). No push server is reached: the
// device's registration ID is made once and kept, and the alias and tags that the app sets are
// checked by JPush's rules, kept in this app's preferences and answered on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android.standin";
    private static final int MAX_BYTES = 40;
    private static final int MAX_TAGS = 1000;
    // Letters, digits, underscore, Chinese characters and @!#$&*+=.|
    private static final Pattern VALID = Pattern.compile("^[\\p{L}\\p{Nd}_@!#$&*+=.|\\u4e00-\\u9fa5]+$");
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    /**
     * A null alias or null tags leave that part as it is; an empty alias or empty set clears it.
     * Codes: 0 done, 6001 nothing to set, 6003/6004 alias invalid/too long, 6005/6006 a tag
     * invalid/too long, 6007 too many tags.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        int code = check(alias, tags);
        if (code == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            if (alias != null) {
                editor.putString("alias", alias);
            }
            if (tags != null) {
                editor.putStringSet("tags", new HashSet<>(tags));
            }
            editor.commit();
        }
        final int result = code;
        final String currentAlias = prefs.getString("alias", "");
        final Set<String> currentTags = new LinkedHashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
        if (callback != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(result, currentAlias, currentTags);
                }
            });
        }
    }

    private static int check(String alias, Set<String> tags) {
        if (alias == null && tags == null) {
            return 6001;
        }
        if (alias != null && !alias.isEmpty()) {
            if (!VALID.matcher(alias).matches()) {
                return 6003;
            }
            if (alias.getBytes(StandardCharsets.UTF_8).length > MAX_BYTES) {
                return 6004;
            }
        }
        if (tags != null) {
            if (tags.size() > MAX_TAGS) {
                return 6007;
            }
            for (String tag : tags) {
                if (tag == null || tag.isEmpty() || !VALID.matcher(tag).matches()) {
                    return 6005;
                }
                if (tag.getBytes(StandardCharsets.UTF_8).length > MAX_BYTES) {
                    return 6006;
                }
            }
        }
        return 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
