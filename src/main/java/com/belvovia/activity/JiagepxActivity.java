/*
 * Offers three price-sort choices and returns the one tapped to the calling screen. Each text
 * view's listener puts the view's own label under "jiagename" and a sort code under "type": 0 for
 * the first view, 1 for the second, 2 for the third. It then sets result code 10011 and finishes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;

/**
 * The caller must match result code 10011 and read the "type" extra to learn the chosen order.
 */
public class JiagepxActivity extends BaseActivity{

	private TextView type1;
	private TextView type2;
	private TextView type3;
	private String fangshi;
	private int typejg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiagepaixu);
		
		type1 = (TextView) findViewById(R.id.buxian);
		type2 = (TextView) findViewById(R.id.shengxu);
		type3 = (TextView) findViewById(R.id.jiangxu);
		type1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label text is returned as shown, so changing the layout text changes the
				// name the caller receives.
				fangshi = type1.getText().toString()
						.toString();
				typejg = 0;
				Intent intent = new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				setResult(10011, intent);
				finish();
			}
		});
		type2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fangshi = type2.getText().toString()
						.toString();
				typejg = 1;
				Intent intent = new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				setResult(10011, intent);
				finish();
			}
		});
		type3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fangshi = type3.getText().toString()
						.toString();
				typejg = 2;
				Intent intent = new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				setResult(10011, intent);
				finish();
			}
		});
	}
}
