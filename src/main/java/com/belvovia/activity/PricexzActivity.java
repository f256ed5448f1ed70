/*
 * Offers six price choices and returns the tapped one. Each label's click puts that label's text
 * under "jiagename" and its index 0 to 5 under "type", sets result code 10010 and finishes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;

public class PricexzActivity extends BaseActivity {
	private TextView type1;
	private TextView type2;
	private TextView type3;
	private TextView type4;
	private TextView type5;
	private TextView type6;
	private String jiagename;
	/**
	 * Index sent back to the caller: 0 for type1 through 5 for type6, in the order the views are
	 * bound.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricexz);
		type1 = (TextView) findViewById(R.id.buxian);
		type2 = (TextView) findViewById(R.id.wuqian);
		type3 = (TextView) findViewById(R.id.wuqiandao);
		type4 = (TextView) findViewById(R.id.baqiandao);
		type5 = (TextView) findViewById(R.id.yiwanerdao);
		type6 = (TextView) findViewById(R.id.erwandao);
		// The six listeners differ only in their view and index, so a new option needs its own
		// view id and the next index.
		type1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type1.getText().toString().toString();
				type = 0;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				// Every choice uses the same result code 10010, so the caller tells the options
				// apart by "type".
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});

		type2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type2.getText().toString().toString();
				type = 1;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});
		type3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type3.getText().toString().toString();
				type = 2;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});
		type4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type4.getText().toString().toString();
				type = 3;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});
		type5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type5.getText().toString().toString();
				type = 4;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});
		type6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiagename = type6.getText().toString().toString();
				type = 5;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				PricexzActivity.this.finish();
			}
		});
	}
}
