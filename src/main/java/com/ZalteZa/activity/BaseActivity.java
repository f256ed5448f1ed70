package com.ZalteZa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ZalteZa.Utils.AndroidUtils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that tracks at most one running task and shows or updates a single progress
 * dialog, as BaseFragment does for fragments, and sets the status bar. It listens to the agent
 * and rental request classes with empty handlers that a screen overrides.
 */
public class BaseActivity extends FragmentActivity implements BusinessResponse, VelteTiaBusinessResponse {

    private static Handler handler = new Handler(Looper.getMainLooper());
    protected Dialog progressDialog;

    protected BaseAsyncShowExceptionTask singleTask;

    /** The status bar colour the window had before any change here; null until a change. */
    private Integer windowStatusBarColor;

    protected void executeSingleTask(BaseAsyncShowExceptionTask task) {
        // The previous task is cancelled before the new one starts.
        AndroidUtils.cancelTask(singleTask);
        task.execute();
        singleTask = task;
    }

    public void runOnUiThreadSafety(Runnable action) {
        AndroidUtils.runOnUiThreadSafety(this, action);
    }

    protected void postSafety(Runnable runnable) {
        AndroidUtils.postSafety(handler, runnable);
    }

    protected void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                clossProgressDialog();
            }
        });
    }

    protected void clossProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    protected void toShowProgressMsg(final String msg) {
        postSafety(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // A dialog already on screen only gets its message changed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    }
                } else {
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }
            }
        });
    }

    protected Dialog getProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(msg);
        return dialog;
    }

    /**
     * Lets the content run under a transparent status bar; the screen keeps its own top views
     * clear of it (see Util.statebar).
     */
    public void setHideBar() {
        Window window = getWindow();
        keepWindowStatusBarColor(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Gives the status bar back its own colour, with the content below it. */
    public void setStatusBar() {
        Window window = getWindow();
        keepWindowStatusBarColor(window);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(windowStatusBarColor);
    }

    /**
     * Colours the status bar with the colour resource colorRes, the content below it; on a light
     * colour the bar's icons turn dark.
     */
    public void setStatusBar(int colorRes) {
        Window window = getWindow();
        keepWindowStatusBarColor(window);
        int color = ContextCompat.getColor(this, colorRes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (Build.VERSION.SDK_INT >= 23 && isLight(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    private void keepWindowStatusBarColor(Window window) {
        if (windowStatusBarColor == null) {
            windowStatusBarColor = window.getStatusBarColor();
        }
    }

    private static boolean isLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }

    /**
     * Told when an AdvertisingDAO that this screen (or one of its fragments) listens to has
     * today's advertisements in its list; a screen that shows them overrides this.
     */
    public void onGet() {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }

    /**
     * Replies of the rental and taxi requests reach a subclass here; the subclass reads them after
     * calling up. Nothing is shared across screens, so the base has nothing to do.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
    }
}
