/*
 * Lets a passenger enter a phone number, checks it, and hands it to a RegisterTask on a background
 * thread while a progress dialog is shown. The handler made in onCreate is bound to the main
 * thread, so a message posted to it through getHandler runs handleMessage on the UI thread.
 * handleMessage closes the dialog and acts on msg.what. onCreate must run findViews before
 * setListeners, because the listeners are attached to the views found there.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.task.RegisterTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

public class LoginActivity extends Activity implements Constant, Handler.Callback {
    private BelvoviaApp myApp;

    private Button backBtn, submitBtn;
    private EditText phoneNumEdit, nicknameEdit;

    private LinearLayout backLayout;

    Thread thread;

    private BroadcastReceiver receiver;

    private TextView tvTitle;

    private String orderId;
    private String reason = "我已和的哥协商，取消订单";

    private Handler handler;

    InputMethodManager manager;

    /**
     * Returned so code on another thread can post results here; the handler is null until onCreate
     * has run.
     */
    public Handler getHandler() {
        return handler;
    }

    ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_login);

        myApp = (BelvoviaApp) getApplication();
        // Passing this as the callback sends every message to handleMessage, and the handler uses
        // the looper of the thread running onCreate, which is the main thread.
        handler = new Handler(this);

        findViews();
        setListeners();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
        // hides the soft keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);

        phoneNumEdit = (EditText) findViewById(R.id.phoneNumEdit);
        backBtn = (Button) findViewById(R.id.leftBtn);
        tvTitle.setText("绑定手机号");
        submitBtn = (Button) findViewById(R.id.submitBtn);
    }

    private void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneNumEdit.getText())) {
                    myApp.displayToast("请输入您的手机号");
                    return;
                }

                final String phoneNum = phoneNumEdit.getText().toString();
                if (!CommMethod.isValidatePhoneNum(phoneNum)) {
                    myApp.displayToast("请输入正确格式的手机号");
                    return;
                }
                showProgressDialog();
                // Only one registration request runs at a time
                if ((thread != null) && thread.isAlive()) {
                    // interrupt only asks the old thread to stop; if its task ignores that, it can
                    // still finish and post a message to the handler.
                    thread.interrupt();
                }
                thread = new Thread(new RegisterTask(LoginActivity.this, phoneNum, null, myApp.getRegistrationID()));
                thread.start();
            }
        });
    }

    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在处理，请稍后…");
        // Cancelling dismisses only the dialog; the registration thread keeps running and its
        // result still reaches handleMessage.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    protected void closeProgressDialog() {
        // The null check and reset make repeated calls harmless, which matters because
        // handleMessage closes the dialog before every case.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 1366 with RESULT_OK shows a toast; every other result is
        // ignored.
        if (requestCode == 1366) {
            if (resultCode == RESULT_OK) {
                myApp.displayToast("请选择原因。");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        closeProgressDialog();
        // A code not listed here gets nothing beyond the dialog being closed.
        switch (msg.what) {
            case 4003:
                myApp.displayToast("请求失败。");
                break;
            case 20006:
                closeProgressDialog();
                myApp.displayToast("请求失败。");
                break;
            case 4007:
                myApp.displayToast("该手机号已存在，请输入其他");
                break;
            case 4001:
                // For 4001 this screen is finished and TaxiHome is started, so going back from
                // TaxiHome does not return here.
                finish();
                startActivity(new Intent(LoginActivity.this, TaxiHome.class));
                break;
        }
        // Returning false lets the Handler also call its own handleMessage after this one.
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("TAXI_PASSENGER", "onResume");
        super.onResume();
    }

}
