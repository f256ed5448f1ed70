/*
 * Shows a single message whose title, time and content come from the "msgBundle" extra. Pressing
 * delete asks for confirmation, then returns RESULT_OK with the unchanged "position" string and
 * finishes. The calling activity performs the actual removal; this screen removes nothing itself.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.belvovia.R;
import com.belvovia.Util;

public class MyMessageDetailActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	private ImageView mBtnBack;
	private Button mBtnRight;
	private Resources resource;
	/**
	 * Kept as the exact String received, so the caller can parse it back into the row index.
	 */
	private String position = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_detail_activity);
		resource = getBaseContext().getResources();
		// The extra has to be present, since its fields are read with no null check.
		Bundle bundle = getIntent().getBundleExtra("msgBundle");
		position = bundle.getString("position");
		setupLayout(bundle);
	}

	private void setupLayout(Bundle bundle) {
		mBtnBack = (ImageView) findViewById(R.id.btnBack);
		mBtnRight = (Button) findViewById(R.id.btnRight);
		mBtnBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mTvTitle = (TextView) findViewById(R.id.msgTitle);
		mTvTime = (TextView) findViewById(R.id.stime);
		mTvContent = (TextView) findViewById(R.id.bb);

		mTvTitle.setText(bundle.getString("title"));
		mTvTime.setText("消息日期：" + bundle.getString("time"));
		mTvContent.setText(bundle.getString("content"));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRight:
			deleteMsg();
			break;
		}
	}

	private void deleteMsg() {
		MyDialog dialog = new MyDialog(MyMessageDetailActivity.this, resource.getString(R.string.info), resource.getString(R.string.message_delete_sure));
		dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
		// Shows the success toast before returning, even though the list entry is removed later by
		// the caller on RESULT_OK.
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showToastView(MyMessageDetailActivity.this, R.string.message_delete_success);
				dialog.dismiss();
				Intent intent = new Intent();
				// Echoes the received index so the caller deletes the same row it opened.
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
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
