/*
 * Shows the result of a trip payment that was passed in through intent extras, then leaves the
 * screen, either on its own after a 3-second delay or when the user goes back. findViews reads
 * payStatus, where "0" means success, and shows either the success or the failure layout. On
 * success it also sets a static flag on OrderTripListActivity and asks TripDao to check the pay
 * state for TripOrderActivity.sn. close() picks the next screen from the shared static flags
 * Util.isTrip, Util.Tripid and OrderTripListActivity.ispay, resets the trip flag on the paths it
 * takes, and finishes this activity.
 */
package com.belvovia.activity.trip;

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
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.dao.TripDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;

public class TripPayResultActivity extends Activity implements Constant, Handler.Callback {
    private BelvoviaApp myApp;
    private Handler handler;
    private LinearLayout paySuccessLayout;
    private LinearLayout payErrorLayout;
    private LinearLayout backLayout;
    private ChioceDAO dao;
    private Button backBtn;
    private String enterType ;
    private TextView tvTitle;
    private TripDao tripDao;
    Thread thread;
    ProgressDialog dialog = null;
    /**
     * Overwritten in findViews from the payStatus extra; "0" selects the success path both there
     * and in close().
     */
    private String payStatus = "0";
    private String payModel = "1";
    private String orderId;
    private boolean payResult = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pay_result);
        myApp = (BelvoviaApp) getApplication();
        handler = new Handler(this);
        enterType = getIntent().getStringExtra("enterType");
        findViews();
        setListeners();

        // Leaves the screen on its own 3000 ms after creation by running the same close() path
        // used by the back button and back key.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                System.out.println("延迟5秒后执行 支付成功");
                close();
            }
        }, 3000);//3秒后执行Runnable中的run方法


    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        tvTitle.setText("支付");
        paySuccessLayout = (LinearLayout) findViewById(R.id.paySuccessLayout);
        payErrorLayout = (LinearLayout) findViewById(R.id.payErrorLayout);

        Intent intent = getIntent();
        payStatus = intent.getStringExtra("payStatus");
        payModel = intent.getStringExtra("payModel");
        orderId = intent.getExtras().getString("orderId");
        System.out.println("===="+"orderId payResult:"+orderId);
        // Only the exact string "0" counts as success; any other value shows the failure layout.
        if (payStatus.equals("0")) {  // 支付成功
            paySuccessLayout.setVisibility(View.VISIBLE);
            payErrorLayout.setVisibility(View.GONE);
            OrderTripListActivity.pasus = true;
            tripDao = new TripDao(TripPayResultActivity.this);
            // The pay-state check uses the static order number kept on TripOrderActivity, not the
            // orderId extra read above.
            tripDao.checkpaystate(com.belvovia.activity.trip.TripOrderActivity.sn);
        } else {  // 支付失败
            paySuccessLayout.setVisibility(View.GONE);
            payErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void close(){
        if(payStatus.equals("0")) {//成功返回
            Intent intent = new Intent();
            // Nothing is started when Util.isTrip is false, so the activity just finishes and
            // control returns to whatever screen lies below it.
            if(Util.isTrip){
                // When the order list set ispay, both flags are cleared and no detail screen is
                // opened; otherwise the trip detail screen is opened.
                if(com.belvovia.activity.OrderTripListActivity.ispay){
                    com.belvovia.activity.OrderTripListActivity.ispay = false;
                    Util.isTrip = false;
                }else {
                    // The id extra is added only for a non-null, non-empty Util.Tripid, so the
                    // detail screen may be started without one.
                    if (Util.Tripid != null && !"".equals(Util.Tripid)) {
                        intent.putExtra("id", Util.Tripid);
                    }
                    intent.setClass(this, TripOrderDetailActivity.class);
                    startActivity(intent);
                    Util.isTrip = false;
                }
            }
        } else { //失败返回
            if(Util.isTrip){
                Intent intent = new Intent();
                if (Util.Tripid != null && !"".equals(Util.Tripid)) {
                    intent.putExtra("id", Util.Tripid);
                }
                intent.setClass(this, TripOrderDetailActivity.class);
                startActivity(intent);
                Util.isTrip = false;
            }

        }
        // Reached on every path, so a success or a failure always ends this screen.
        finish();
    }

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

    }








    /**
     * Any message closes the progress dialog; returning false leaves the message marked as
     * unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        closeProgressDialog();
        int what = msg.what;
        return false;
    }


    /**
     * The dialog can be cancelled with back, and cancelling dismisses it; closeProgressDialog also
     * clears the field afterwards.
     */
    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

        });
    }

    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Gives other code the Handler bound to this activity, so that posting to it reaches
     * handleMessage.
     */
    public Handler getHandler() {
        return handler;
    }





    /**
     * The back key runs close(); false is returned for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            close();
        }
        return false;
    }

}
