/*
 * Shows the outcome of a payment and then leaves the screen, either by itself after a delay or
 * when the user goes back. The "payStatus" extra picks the success or the failure layout. On
 * success, the static Util.isTrip flag picks how the server is told: a ChioceDAO post for taxi
 * orders, or a TripDao pay-state check for trips. The timer, the back key and the back layout all
 * lead to close(). close() reads the same static flags and enterType to choose the next screen,
 * then clears flags on the trip path.
 */
package com.belvovia.taxi;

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
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.TripDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;

/**
 * 支付结果
 */
public class PayResultActivity extends Activity implements Constant, Handler.Callback{
	private TextView tvTitle;
    private LinearLayout	backLayout;
    private Button backBtn;
	private ChioceDAO dao;
    private Handler handler;
    Thread thread;
    ProgressDialog dialog = null;
    private LinearLayout paySuccessLayout;//支付成功layout
    private LinearLayout payErrorLayout;//支付失败layout
    /**
     * "0" is the success value; findViews overwrites this from the intent extra.
     */
    private String payStatus = "0";
    private String payModel = "1";
    private boolean payResult = false;
    private TripDao tripDao;
	private BelvoviaApp myApp;
	private String enterType;
	/**
	 * Intent value, preferred over the static SubmitSuccessActivity.orderId when building the
	 * update URL.
	 */
	private String orderId; //此orderId只是用于出租车

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_pay_result);
		myApp = (BelvoviaApp) getApplication();
		this.handler = new Handler(this);
		enterType = getIntent().getStringExtra("enterType");
		findViews();
		setListeners();

		// Closes the screen 3000 ms after creation on the main thread; close() returns early if
		// the user already left.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				System.out.println("延迟5秒后执行 支付成功");
				close();
			}
		}, 3000);
	}

	private void findViews() {
        tvTitle = (TextView) this.findViewById(R.id.title);
        backLayout = (LinearLayout)this.findViewById(R.id.leftLayout);
        tvTitle.setText("支付");
        paySuccessLayout = (LinearLayout)findViewById(R.id.paySuccessLayout);
        payErrorLayout = (LinearLayout)findViewById(R.id.payErrorLayout);
        Intent intent = getIntent();
        payStatus = intent.getStringExtra("payStatus");
        payModel = intent.getStringExtra("payModel");
		orderId = intent.getExtras().getString("orderId");
		System.out.println("====orderId payResult:"+orderId);
        // Only "0" shows success and notifies the server; any other status only shows the error
        // layout.
        if(payStatus.equals("0")){
        	paySuccessLayout.setVisibility(View.VISIBLE);
        	payErrorLayout.setVisibility(View.GONE);
			if(!Util.isTrip){
				//接口通知服务端支付成功
				dao = new ChioceDAO(this);
				// The order id comes from the intent if present, else from SubmitSuccessActivity;
				// the payType extra is appended unchanged.
				String url = "/mobile/passenger/order/UpdateOrderStatus.jhtml?orderId=" + (orderId==null? SubmitSuccessActivity.orderId:orderId)+"&payType="+getIntent().getStringExtra("payType");
				dao.post(url, null);
			}else {
				// Trip path: sets the static pasus flag, then checks the pay state for the static
				// TripOrderActivity.sn.
				OrderTripListActivity.pasus = true;
				tripDao = new TripDao(this);
				tripDao.checkpaystate(TripOrderActivity.sn);
			}
		}else{
        	paySuccessLayout.setVisibility(View.GONE);
        	payErrorLayout.setVisibility(View.VISIBLE);
        }
	}

	private void close(){
		// Guards against a second run, for example a back press followed by the timer.
		if (isFinishing()) {
			return;
		}
		// Failed payments skip navigation and just finish.
		if(payStatus.equals("0")){
			Intent intent = new Intent();
			if(enterType!=null && enterType.equals("order")){
				intent.setClass(this, MyOrderHistoryListActivity.class);
			}else{
				//直接返回到首页
				if (Util.isTrip){
					// If ispay is set, both flags are cleared and no new screen starts; otherwise
					// TripMainActivity opens. Either way isTrip ends false, so the next payment
					// takes the taxi path.
					if (OrderTripListActivity.ispay){
						OrderTripListActivity.ispay=false;
						Util.isTrip=false;
					}else {
						intent.setClass(this, TripMainActivity.class);
						this.startActivity(intent);
						Util.isTrip=false;
					}
				}else {
					intent.setClass(this, TaxiHomeActivity.class);
					this.startActivity(intent);
				}
			}
		}
		finish();
	}

	private void setListeners() {
		backLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Dismisses any open progress dialog and returns false, so the message is not marked
		// handled.
		closeProgressDialog();
		int what = msg.what;
		return false;
	}
	
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	
	protected void closeProgressDialog() {
		if (null != dialog) {
			dialog.dismiss();
			// Nulling the field makes repeated calls do nothing.
			dialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through close() so navigation matches the timer; false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		return false;
	}
}
