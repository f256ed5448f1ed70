package com.ZalteZa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ZalteZa.Utils.AndroidUtils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.belvovia.R;
import com.external.androidquery.callback.AjaxStatus;
import com.veltetia.dao.BaseDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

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

    /** The screen itself, for helpers that need the activity from inside listeners. */
    protected BaseActivity _activity = this;
    /** Turns the rental requests' failures into a toast or the relogin dialog. */
    protected BaseDao baseDao = new BaseDao(this);
    /** Runs posted work on the main thread, e.g. from a web page's script calls. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected LayoutInflater mInflater;
    /** The top bar's title and back button, found when the content view is set; null without them. */
    protected TextView title;
    protected View back;

    private static final Pattern EMOJI = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /** A click within this many ms of the previous one counts as a second click. */
    private static final int DOUBLE_CLICK_MS = 1000;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View v = findViewById(R.id.top_view_text);
        title = v instanceof TextView ? (TextView) v : null;
        back = findViewById(R.id.top_view_back);
    }

    /**
     * Starts the screen without the base's own start work. The base has none, so this is the
     * plain start, for a subclass whose onStart must not run its own steps again.
     */
    protected void onStartNew() {
        super.onStart();
    }

    /**
     * Drops any typed or pasted text that holds an emoji (the whole insertion, not only the emoji)
     * and caps the text at maxLength characters. It replaces the view's filters.
     */
    public void passemoji(TextView editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return EMOJI.matcher(source).find() ? "" : null;
            }
        }, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * True when called within DOUBLE_CLICK_MS of this screen's previous call; every call counts,
     * so a quick second tap is refused.
     */
    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return isDouble;
    }

    /** True when the string holds a value: not null, not blank and not "null". */
    public boolean isempty(String s) {
        return s != null && s.trim().length() > 0 && !"null".equals(s);
    }

    /** True when the device has a connected network. */
    public boolean isOpenNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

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
        postSafety(new Runnable() {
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
        setStatusBarcolor(ContextCompat.getColor(this, colorRes));
    }

    /** As setStatusBar, with the colour itself (0xAARRGGBB) instead of a resource. */
    public void setStatusBarcolor(int color) {
        Window window = getWindow();
        keepWindowStatusBarColor(window);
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
