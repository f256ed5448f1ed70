// Stand-in for Umeng push's UmengNotifyClickActivity (the served push 6.0.1 fails bytecode
// verification under Robolectric: VerifyError in onMessage when the class loads). A vendor push
// channel opens this activity with the message in the intent; onMessage is called with that
// intent once onCreate (or onNewIntent) has finished.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        deliver(intent);
    }

    public void onMessage(Intent intent) {
    }

    private void deliver(final Intent intent) {
        if (intent == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onMessage(intent);
                }
            }
        });
    }
}
