/*
 * Shows whether a payment succeeded from the "payStatus" extra, where "0" shows the success layout
 * and any other value the error layout. The screen closes itself after 3000 ms, or earlier on the
 * back key or the back layout. Closing asks the DAO to check the order status for
 * OverSeasOrderActivity.sn when payment succeeded, then sets OverSeasOrderActivity.suss and
 * finishes.
 */
package com.belvovia.activity.overseas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;

public class PlayPayResult extends Activity implements Constant, Handler.Callback {

    private TextView tvTitle;
    private LinearLayout backLayout;
    private LinearLayout paySuccessLayout, payErrorLayout;
    private Button backBtn;
    private ChioceDAO dao;
    private BelvoviaApp myApp;
    ProgressDialog dialog = null;
    Thread thread;
    private Handler handler;
    private String enterType;

    private String orderId;

    private String payStatus = "0";
    private String payModel = "1";
    private boolean payResult = false;// 支付结果

    private OverSeasDao overSeasDao ;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pay_result);
        // No response listener is added to this DAO, so the status check sent on close is not
        // answered in this activity.
        overSeasDao = new OverSeasDao(PlayPayResult.this);
        myApp = (BelvoviaApp) getApplication();
        // This field handler routes messages to handleMessage and is handed out by getHandler; the
        // delayed close below uses a separate local Handler.
        handler = new Handler(this);
        enterType = getIntent().getStringExtra("enterType");

        findViews();

        setListeners();

        Handler handler = new Handler();
        // Closes the screen 3000 ms after creation without any user input.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println("延迟5秒后执行 支付成功");
                close();
            }
        }, 3000);
    }

    /**
     * 查找控件
     */
    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        tvTitle.setText("支付");

        paySuccessLayout = (LinearLayout) findViewById(R.id.paySuccessLayout);
        payErrorLayout = (LinearLayout) findViewById(R.id.payErrorLayout);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry "payStatus" and an extras bundle with "orderId", or the equals
        // call or getString throws NullPointerException.
        payStatus = intent.getStringExtra("payStatus");
        payModel = intent.getStringExtra("payModel");
        orderId = bundle.getString("orderId");
        System.out.println("====orderId payResult:" + orderId);

        if (payStatus.equals("0")) {// 支付成功的情况
            paySuccessLayout.setVisibility(View.VISIBLE);
            payErrorLayout.setVisibility(View.GONE);
        } else {
            paySuccessLayout.setVisibility(View.GONE);
            payErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the timer, the back key and the back layout; only a success status triggers
     * checkorderstatus, but suss is set in both cases.
     */
    private void close() {
        if (payStatus.equals("0")) {
            if (overSeasDao!=null) {
                overSeasDao.checkorderstatus(OverSeasOrderActivity.sn);
            }
        }
        OverSeasOrderActivity.suss = true;
        finish();
    }
    /**
     * 设置监听器
     */

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message first dismisses an open progress dialog; returning false lets the Handler's
        // own handleMessage run as well.
        closeProgressDialog();

        switch (msg.what) {
            default:
                break;
        }

        return false;
    }


    protected void showProgressDialog() {

        dialog = ProgressDialog.show(PlayPayResult.this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

        });
    }

    protected void closeProgressDialog() {
        // Nulling the field keeps a second call from dismissing the same dialog again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH: {
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                close();
                break;
            }
            default: {
                break;
            }
        }
        // Returning false leaves the key unconsumed, so the system's default back handling still
        // runs after close.
        return false;
    }


}
