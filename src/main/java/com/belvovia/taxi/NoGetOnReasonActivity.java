/*
 * Lets a passenger pick one of four cancellation reasons for an order and send the cancellation to
 * the server. The order id comes from the "orderId" intent extra, 0 when absent, and tapping a
 * reason row stores that row's text in reason and marks only its button as selected. Submit opens
 * a confirm dialog; confirming shows a progress dialog and posts the cancel URL through ChioceDAO,
 * whose responses reach TaxiOnMessageResponse, which closes the dialog, sets RESULT_OK and
 * finishes. handleMessage turns what-codes posted to the Handler exposed by getHandler into toasts
 * or into finishing with RESULT_OK.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.util.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoGetOnReasonActivity extends Activity implements Constant,Handler.Callback,TaxiBusinessResponse{
	private Button backBtn,submitBtn,reason1Btn,reason2Btn,reason3Btn,reason4Btn;
	private LinearLayout backLayout,reason1Layout,reason2Layout,reason3Layout,reason4Layout;
	/**
	 * Filled with orderId and reason in submitCancel; the post call itself receives null and
	 * carries the values in its query string.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private BelvoviaApp myApp;
	private TextView tvTitle;
	private BroadcastReceiver receiver;
	private long orderId;
	/**
	 * Starts as the first row's text, so submitting without tapping a row sends the first reason.
	 */
	private String reason = "我已和的哥协商，取消订单";
	private ChioceDAO dao;
	ProgressDialog dialog = null;
	private Handler handler;
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_no_get_on_reason);
		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		findViews();
		setListeners();
		orderId = getIntent().getLongExtra("orderId", 0);
		// The DAO is created once and this activity registered as its listener so cancel responses
		// come back to TaxiOnMessageResponse.
		if(dao == null){
			dao = new ChioceDAO(this);
			dao.addResponseListener(this);
		}
	}
	private void findViews(){
		tvTitle = (TextView)findViewById(R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		tvTitle.setText("取消用车");
		submitBtn = (Button) findViewById(R.id.submitBtn);
		reason1Btn = (Button) findViewById(R.id.reason1Btn);
		reason2Btn = (Button) findViewById(R.id.reason2Btn);
		reason3Btn = (Button) findViewById(R.id.reason3Btn);
		reason4Btn = (Button) findViewById(R.id.reason4Btn);
		reason1Layout = (LinearLayout) findViewById(R.id.reason1Layout);
		reason2Layout = (LinearLayout) findViewById(R.id.reason2Layout);
		reason3Layout = (LinearLayout) findViewById(R.id.reason3Layout);
		reason4Layout = (LinearLayout) findViewById(R.id.reason4Layout);
		
		
	}
	private void setListeners(){
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reason1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row handler sets reason and switches all four backgrounds so exactly one
				// button shows the select drawable.
				reason = "我已和的哥协商，取消订单";
				reason1Btn.setBackgroundResource(R.drawable.select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = "临时有事，暂不打车";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = "等太久了，取消打车";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = "其他原因";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.select);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogComfirm();
			}
		});
	}
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        // Back dismisses the progress dialog without stopping the request already sent.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
	}
	/**
	 * Nulls the field after dismissing, so a second call, as in handleMessage and the response
	 * callback, does nothing.
	 */
	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	/**
	 * Only request code 1366 with RESULT_OK reacts, by asking the user to choose a reason.
	 */
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg0 == 1366 && arg1 == RESULT_OK) {
			myApp.displayToast("请选择原因。");
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// The progress dialog is closed for every message, whatever its code.
		closeProgressDialog();
		switch (msg.what) {
		// Code 20006 has no break and falls into 4003, so both show the same request-failed toast.
		case 20006:
			closeProgressDialog();
		case 4003:
			myApp.displayToast("请求失败。");
			break;
		case LOGIN_ERROR:
			myApp.displayToast("登录失败。");
			break;
		case CANCEL_ORDER_SUCCESS:
			// Finishes with RESULT_OK but no extras, unlike successCancelToHome, which adds
			// returnResult "cancel".
			setResult(RESULT_OK);
			finish();
			break;
		}
		return false;
	}
	public void submitCancel(){
		showProgressDialog();
			map.put("orderId", orderId);
			map.put("reason", reason);
			// The values go into the query string as plain text, e.g. orderId 42 and the fourth
			// row give "...cancelOrder.jhtml?orderId=42&reason=其他原因".
			String url = "/mobile/passenger/order/cancelOrder.jhtml?orderId="+orderId+"&reason="+reason;
			dao.post(url,null);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		Log.d("TAXI_PASSENGER","onResume");
		super.onResume();
	}
	/**
	 * Registers whatever receiver holds for the "cancel_order_no_driver" broadcast action.
	 */
	private void registerReceiver() {
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction("cancel_order_no_driver");
	    registerReceiver(receiver, myIntentFilter);
	}
	
	private void initReceiver(){
		
	}
	/**
	 * Returns RESULT_OK with the extra returnResult set to "cancel" to the caller.
	 */
	private void successCancelToHome(){
		Intent mIntent = new Intent();
        mIntent.putExtra("returnResult", "cancel");
        setResult(RESULT_OK, mIntent);
        finish();
	}
	/**
	 * The custom layout is set on the window after show(), and both rows are looked up from that
	 * window.
	 */
	private void showDialogComfirm() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.taxi_dialog_comfirm_msg);
        LinearLayout cancelLayout = (LinearLayout) dlg.getWindow().findViewById(R.id.cancelLayout);
        LinearLayout submitLayout = (LinearLayout) dlg.getWindow().findViewById(R.id.submitLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog is closed first so the progress dialog from submitCancel is
                // not stacked under it.
                dlg.cancel();
                submitCancel();
            }
        });
	}
	Thread thread;
	@Override
	public void TaxiOnMessageResponse(String paramString, JSONObject paramJSONObject)throws JSONException {
		
		// Any response whose URL contains the cancel path counts as success; the JSON body is not
		// inspected.
		if(paramString.contains("/mobile/passenger/order/cancelOrder.jhtml")){
			closeProgressDialog();
			Toast.makeText(this, "取消订单成功！", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
	
		}
	}

	
}
