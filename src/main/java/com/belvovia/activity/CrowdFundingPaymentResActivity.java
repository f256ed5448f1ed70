/*
 * Shows the outcome of a WeChat payment from the int extra "res", where 0 means success, -1
 * failure and -2 cancel. Leaving with the continue button or back sends what 2, with res in the
 * bundle, to the static handler, which CrowdFundingDetailsActivity sets before paying.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;

/**
 * @Descripton 支付结果
 */
public class CrowdFundingPaymentResActivity extends BaseActivity{
	/**
	 * Static so the paying activity can install its callback before this screen exists; it is null
	 * when no payment is pending.
	 */
	public static Handler handler;
	
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public TextView continueBtn;
	public TextView myBtn;
	public TextView textView;
	int res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_success);
		
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
	    topViewTextView = (TextView) findViewById(R.id.top_view_text);
	    continueBtn = (TextView) findViewById(R.id.continue_btn);
	    myBtn = (TextView) findViewById(R.id.my_btn);
	    myBtn.setVisibility(View.GONE);
	    textView = (TextView) findViewById(R.id.textView);
	    
	    topViewTextView.setText("支付结果");

	    topViewTextView.setVisibility(View.VISIBLE);
	    
	    // The default of -1 makes a missing extra show as a failure; any other value leaves the
	    // layout's own text.
	    res = getIntent().getIntExtra("res", -1);
	    // A failure also relabels the continue button for buying again.
	    if(res==0){
	    	textView.setText("支付成功");
	    }else if(res==-1){
	    	textView.setText("支付失败");
	    	continueBtn.setText("重新购买");
	    }else if(res==-2){
	    	textView.setText("取消支付");
	    }
	    // Finishes first, then notifies the paying activity, which closes itself with result 200.
	    continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if(handler!=null){
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("res", res);
					msg.setData(b);
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Sends the same message as the continue button, so pressing back also closes the paying
		// screen.
		super.onBackPressed();
		if(handler!=null){
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("res", res);
			msg.setData(b);
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
}
