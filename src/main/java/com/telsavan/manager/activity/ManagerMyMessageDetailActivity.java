/*
 * Shows one message whose title, time, content and list position arrive in the "msgBundle" bundle
 * extra of the launching Intent. The back button just closes the screen. The right button opens a
 * confirmation dialog; confirming shows a toast and finishes with RESULT_OK, returning the same
 * position string so the calling screen can tell which entry was chosen.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.telsavan.manager.ManagerBaseActivity;
import com.belvovia.R;
import com.belvovia.Util;

public class ManagerMyMessageDetailActivity extends ManagerBaseActivity implements View.OnClickListener {
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	
	private ImageView mBtnBack;
	private Button mBtnRight;
	
	private Resources resource;
	
	/**
	 * Read from the incoming bundle and echoed back unchanged in the result Intent; the empty
	 * default holds only until onCreate assigns it.
	 */
	private String position = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_my_message_detail_activity);
		
		resource = this.getBaseContext().getResources();
		
		Intent it = this.getIntent();
		// The caller must supply the "msgBundle" extra, because the next lines dereference the
		// bundle with no null check.
		Bundle bundle = it.getBundleExtra("msgBundle");
		position = bundle.getString("position");
		setupLayout(bundle);
	}
	
	private void setupLayout(Bundle bundler){
		mBtnBack = (ImageView)findViewById(R.id.btnBack);
		mBtnRight = (Button)findViewById(R.id.btnRight);
		mBtnBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		
		mTvTitle = (TextView)findViewById(R.id.msgTitle);
		mTvTime = (TextView)findViewById(R.id.stime);
		mTvContent = (TextView)findViewById(R.id.bb);
		mTvTitle.setText(bundler.getString("title"));
		// String concatenation turns a missing "time" key into the text "null" after the label.
		mTvTime.setText("消息日期："+bundler.getString("time"));
		mTvContent.setText(bundler.getString("content"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				// 返回
				this.finish();
				break;
	
			case R.id.btnRight:
				// 删除消息
				deleteMsg();
				break;
		}
	}
	
	private void deleteMsg() {
		// Only confirming through the positive button sets a result and finishes; the negative
		// button just dismisses, leaving the screen and its result untouched.
		final MyDialog dialog = new MyDialog(this, resource.getString(R.string.manager_info),resource.getString(R.string.manager_message_delete_sure));
		dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showToastView(ManagerMyMessageDetailActivity.this, R.string.manager_message_delete_success);
				dialog.dismiss();
				
				Intent i = new Intent();
				// Passed back as a String extra, so the caller must read it with getStringExtra,
				// not as an int.
				i.putExtra("position", position);
				ManagerMyMessageDetailActivity.this.setResult(RESULT_OK,i);
				ManagerMyMessageDetailActivity.this.finish();
			}
		});

		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
