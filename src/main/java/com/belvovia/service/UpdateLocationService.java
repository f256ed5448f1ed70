/*
 * Downloads an APK in the background, shows its progress in a single notification, and then hands
 * the file to the package installer. onStartCommand takes downloadUrl and apkName from the
 * starting intent and, on the first start only, launches DownloadApkThread. The thread streams the
 * file into a download folder on external storage, rebuilding notification 0 after each read. When
 * the stream ends, the thread calls installApk, which opens the installer, clears the
 * notifications and stops the service. downloadUrl, apkName, mSavePath, progress and the builder
 * are shared between the service's main thread and the download thread.
 */
package com.belvovia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.external.activeandroid.util.Log;
import com.belvovia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Nothing binds to this service, because onBind returns null, so it is driven only by start
 * intents.
 */
public class UpdateLocationService extends Service {

    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;

    /**
     * Overwritten by every start intent; the download thread reads it once, when it opens the
     * connection.
     */
    private String downloadUrl = "";
    private String apkName;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;
    /**
     * Set once and never reset, so each service instance starts at most one download thread
     * however many start commands arrive.
     */
    private boolean downloadStarted = false;
    /**
     * Percentage of the content length read so far; for example, 51200 bytes of 102400 gives 50.
     */
    private int progress;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    Notification notification;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must belong to a channel, and this id must
            // match the setChannelId call below. The channel's sound is cleared so repeated
            // progress updates stay silent.
            NotificationChannel channel = new NotificationChannel("com.belvovia", "telsavan", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(this);


        builder.setContentTitle("正在更新...")
                .setSmallIcon(R.drawable.logo)
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setDefaults(Notification.DEFAULT_LIGHTS);
        // Priority 2 is the value of NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);
        builder.setAutoCancel(false);
        builder.setContentText("下载进度:0%");
        builder.setChannelId("com.belvovia");
        builder.setProgress(100, 0, false);
        notification = builder.build();
        // Notification id 0 is reused by every progress update and by the cancel in
        // onStartCommand, so they all act on this one notification.
        notificationManager.notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on a separate thread because Android rejects network I/O on the main thread.
     */
    private void download() {
        Thread thread = new DownloadApkThread();
        thread.start();
    }

    /**
     * Set by the download thread before it writes the file, and read by installApk together with
     * apkName to find the APK.
     */
    public String mSavePath;

    /**
     * 下载APK文件并在完成后安装
     */
    private class DownloadApkThread extends Thread {
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    // If external storage is not mounted, nothing is downloaded and the service
                    // keeps running with its notification.
                    mSavePath = sdpath + "download";
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int fileSize = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkName);
                    // 下载文件，创建输出流
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    boolean needBreak = false;
                    // Each pass reads up to 1024 bytes, updates the notification and then writes.
                    // A read of 0 or -1 ends the loop and starts the install, so the notification
                    // is refreshed once more after the last data read.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条的当前位置
                        progress = (int) (((float) count / fileSize) * 100);
                        // 更新进度条

                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载进度:" + progress + "%");
                        notification = builder.build();
                        notificationManager.notify(0, notification);

                        // 下载完成
                        if (numread <= 0) {
                            // installApk runs on this download thread and stops the service from
                            // here; the streams are closed afterwards in the finally block.
                            installApk();
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                        needBreak = cancelUpdate;
                    } while (!needBreak);// 取消时停止下载
                    if (cancelUpdate) {
                        apkFile.delete();
                    }
                }
            } catch (Exception e) {
                // Any failure, whether a malformed URL, a network error or a file error, is only
                // logged. The progress notification stays and the service is not stopped.
                Log.e("telsavan", e.getMessage(), e);
            } finally {
                try {
                    // Both streams are closed here whether the download finished, broke out or
                    // threw, output stream first.
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    Log.e("telsavan", e.getMessage(), e);
                }
            }
        }
    }


    /**
     * 安装APK文件
     */
    public void installApk() {
        // The path is rebuilt from mSavePath and apkName, so installApk does nothing if that file
        // does not exist.
        File apkfile = new File(mSavePath, apkName);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.belvovia.fileProvider", apkfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
        }
        // Starting an activity from a Service needs the NEW_TASK flag added above.
        startActivity(i);
        if (notificationManager != null) {
            // cancelAll removes the progress notification together with any other notifications
            // this app is showing.
            notificationManager.cancelAll();
        }
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service, and the default
        // super.onStartCommand result below is START_STICKY. With no download running, the
        // notification is removed and the service stops.
        if (intent == null) {
            if (!downloadStarted) {
                notificationManager.cancel(0);
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        downloadUrl = intent.getStringExtra("downloadUrl");
        // installApk reads apkName only when the download ends, so it uses the name from the
        // latest start command.
        apkName = intent.getStringExtra("apkName");
        if (!downloadStarted) {
            downloadStarted = true;
            download();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
