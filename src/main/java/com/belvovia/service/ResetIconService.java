package com.belvovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvovia.utils.ShortCutLogoUtils;

/**
 * Keeps the unread count on the launcher icon: started with the count in the "num" extra, it
 * sets the badge; stopped, it clears it.
 */
public class ResetIconService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int num = intent != null ? intent.getIntExtra("num", 0) : 0;
        ShortCutLogoUtils.CutLogo(this, String.valueOf(num));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ShortCutLogoUtils.CutLogo(this, "0");
        super.onDestroy();
    }
}
