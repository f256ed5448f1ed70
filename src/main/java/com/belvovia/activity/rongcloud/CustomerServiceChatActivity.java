/*
 * Sets up the customer-service chat screen's title bar: back finishes, the right button opens
 * HelpWebViewActivity, and the title comes from the "title" query parameter of the launching
 * intent's data Uri, with a fixed fallback.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.activity.HelpWebViewActivity;

public class CustomerServiceChatActivity extends BaseActivity {

	private ImageView back;
	private TextView toptext;
	private TextView topright;
	private LinearLayout topbt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		back=(ImageView) findViewById(R.id.top_view_back);
		toptext=(TextView) findViewById(R.id.top_view_text);
		topright=(TextView) findViewById(R.id.top_right_text);
		topright.setText("常见问题");
		topbt = (LinearLayout) findViewById(R.id.top_right_button);
		topbt.setVisibility(View.VISIBLE);
		topbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerServiceChatActivity.this, HelpWebViewActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Requires a data Uri on the intent; without one uri is null and the next line throws
		// NullPointerException.
		Uri uri=this.getIntent().getData();
		String title = uri.getQueryParameter("title");
		// For a Uri ending in ?title=Sales the title shows Sales; without the parameter the
		// default text is used.
		if(title!=null){
			toptext.setText(title);
		}else{
			toptext.setText("盘客宝人工客服");
		}
	}
}
