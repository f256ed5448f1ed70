package com.belvovia.activity.viocebaobei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;

/**
 * The voice report screen's frame: its views, the handler that brings the recognizer's messages
 * to handleMsg on the main thread, and the order of set-up (views first, then the recognizer).
 * Subclasses start the recognition and read its result.
 */
public abstract class ActivityCommon extends BaseActivity {

    /**
     * What the screen is for; the subclass sets it and it is shown in the log until the first
     * recognition.
     */
    protected String DESC_TEXT = "";

    protected TextView top_view_text;
    protected ImageView top_view_back;
    /** Start, stop or cancel by tap. */
    protected Button btn;
    /** Settings; disabled while a recognition runs. */
    protected Button setting;
    /** Tap-and-hold microphone. */
    protected ImageView ibtn;
    /** Shown while the microphone is held. */
    protected View gif;
    /** "长按说话" / "松开完成" under the microphone. */
    protected TextView tips;
    /** Hint shown until the first result. */
    protected View tips1;
    protected TextView txtLog;
    protected TextView txtResult;
    /** The customer's name and phone taken from the speech; the user may correct them. */
    protected EditText namet;
    protected EditText phonet;
    /** Properties matching the spoken keyword. */
    protected XListView listView;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vioce_baobei);
        initView();
        initRecog();
    }

    /**
     * Creates the recognizer and its listener.
     */
    protected abstract void initRecog();

    /**
     * Each message's text is added to the log.
     */
    protected void handleMsg(Message msg) {
        if (txtLog != null && msg.obj != null && msg.arg2 != 1) {
            txtLog.append(msg.obj.toString() + "\n");
        }
    }

    protected void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        btn = (Button) findViewById(R.id.btn);
        setting = (Button) findViewById(R.id.setting);
        ibtn = (ImageView) findViewById(R.id.ibtn);
        gif = findViewById(R.id.gif);
        tips = (TextView) findViewById(R.id.tips);
        tips1 = findViewById(R.id.tips1);
        txtLog = (TextView) findViewById(R.id.txt_log);
        txtResult = (TextView) findViewById(R.id.txt_result);
        namet = (EditText) findViewById(R.id.name);
        phonet = (EditText) findViewById(R.id.phone);
        listView = (XListView) findViewById(R.id.list_view);

        top_view_text.setText("语音报备");
        top_view_back.setVisibility(View.VISIBLE);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtLog.setText(DESC_TEXT);
        tips.setText("长按说话");
        gif.setVisibility(View.GONE);
        // The property list only shows one page of matches.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        if (this instanceof XListView.IXListViewListener) {
            listView.setXListViewListener((XListView.IXListViewListener) this, 0);
        }
    }
}
