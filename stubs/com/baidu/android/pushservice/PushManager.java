// Stand-in for the Baidu push SDK's PushManager (not served). No push server is reached:
// startWork binds this device under the API key with a channel ID made once and kept, and
// listTags answers with the tags kept for it. Answers go, as the SDK's do, by a broadcast to this
// app's receivers (action ACTION_RECEIVE, extras "method", "error_code" 0 or 1 = not started,
// and "channel_id" or "tags").
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    private static final String PREFS = "com.baidu.android.pushservice.standin";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = prefs(context);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        prefs.edit().putString("channel_id", channelId).putString("api_key", apiKey)
                .putInt("login_type", loginType).putBoolean("started", true).commit();
        Intent answer = answer(context, "method_bind", apiKey == null || apiKey.isEmpty() ? 1 : 0);
        answer.putExtra("channel_id", channelId);
        context.sendBroadcast(answer);
    }

    public static void listTags(Context context) {
        SharedPreferences prefs = prefs(context);
        Intent answer = answer(context, "method_listtags", prefs.getBoolean("started", false) ? 0 : 1);
        answer.putStringArrayListExtra("tags", new ArrayList<>(prefs.getStringSet("tags", new HashSet<String>())));
        context.sendBroadcast(answer);
    }

    private static Intent answer(Context context, String method, int errorCode) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_code", errorCode);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
