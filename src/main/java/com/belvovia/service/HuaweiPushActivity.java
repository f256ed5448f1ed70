/*
 * Handles a notification click delivered through Umeng's click activity. It parses the JSON push
 * payload, builds a PushData from its custom field plus the title and text, and forwards
 * everything to BelvoviaMainActivity. onCreate only sets the layout, and the payload work happens
 * in onMessage, which the base class calls with the push intent. Any parse or launch failure is
 * swallowed, so nothing is started in that case.
 */
package com.belvovia.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.model.PushData;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

public class HuaweiPushActivity extends UmengNotifyClickActivity {

    private static String TAG = HuaweiPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            // Util.code is reset before parsing, so it stays 0 even when parsing later fails.
            Util.code=0;
            String body = intent.getStringExtra("body");
            // A missing or malformed body extra throws here, and the catch below ends the method
            // without starting anything.
            JSONObject json = new JSONObject(body);
            JSONObject bodyJsonObject = json.optJSONObject("body");
            String custom = bodyJsonObject.optString("custom");
            String title = bodyJsonObject.optString("title");
            String content = bodyJsonObject.optString("text");

            Gson gson = new Gson();
            PushData pushData = new PushData();
            pushData = gson.fromJson(custom, PushData.class);
            // Gson yields null for an empty custom string, so a fresh PushData is used instead and
            // still receives the title and text.
            if (pushData == null) {
                pushData = new PushData();
            }
            pushData.setTitle(title);
            pushData.setContent(content);
            Log.i("HuaWeiReceiver", body);
            // The incoming intent is reused. The marker extra and action mark it as a push click,
            // and its target is changed to BelvoviaMainActivity.
            intent.putExtra("huaweituisong","huaweituisong");
            intent.setAction("bccsclient.action.PUSHCLICK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(HuaweiPushActivity.this,BelvoviaMainActivity.class);
            if (custom != null) {
                intent.putExtra("CustomContent", pushData);
            }
            startActivity(intent);

        }catch (Exception e){


        }

    }
}
