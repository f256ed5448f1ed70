/*
 * Shows one message passed in through Intent extras and offers two actions: opening
 * HousesmainActivity for the linked realty, or deleting the message. Deletion goes through the
 * MessageDAO singleton. After the user confirms, it removes the entry at the passed position from
 * messageListp, writes the cache, and returns result code 110 to the caller.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.MessageDAO;

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {

	private String realty_id;
	private String realty_url;
	private String titleName;
	private String date;
	private String message;
	private String type;
	private int position;
	private TextView title;
	private TextView msgTitle;
	private TextView time;
	private TextView details;
	private TextView go;
	private MessageDAO messageDao;
	/**
	 * The DAO is fetched at construction, so it is available before any click can reach the delete
	 * handler.
	 */
	public InformationDetailsActivity() {
		super();
		messageDao = MessageDAO.getInstance();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_my_message_detail_activity);
		Intent intent = this.getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_url = intent.getStringExtra("realty_url");
		titleName = intent.getStringExtra("title");
		date = intent.getStringExtra("date");
		message = intent.getStringExtra("dingbu");
		type = intent.getStringExtra("type");
		// Defaults to -1 when the caller sends no position, which makes the later deletion a
		// no-op.
		position = intent.getIntExtra("position", -1);
		findViewById(R.id.btnRight).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("资讯详情");
		msgTitle=(TextView)findViewById(R.id.msgTitle);
		msgTitle.setText(titleName);
		time=(TextView)findViewById(R.id.stime);
		time.setText(date);
		details=(TextView)findViewById(R.id.bb);
		details.setText(message);
		go=(TextView)findViewById(R.id.go);
		go.setVisibility(View.VISIBLE);
		go.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.go:
		{
			Intent intent = null;
			// Both branches open HousesmainActivity, and only realty_id and realty_url are
			// forwarded to it.
			if (type.equals("国内")) {
				intent = new Intent(InformationDetailsActivity.this, HousesmainActivity.class);
			}
			else {
				intent = new Intent(InformationDetailsActivity.this, HousesmainActivity.class);
			}
			intent.putExtra("realty_id",realty_id);
			intent.putExtra("realty_url", realty_url);
			startActivity(intent);
			break;
		}
		case R.id.btnRight:
		{
			final MyDialog dialog = new MyDialog(InformationDetailsActivity.this, 
					getResources().getString(R.string.info), getResources().getString(R.string.message_delete_sure));
		    dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		    dialog.positive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// The position must index messageListp as it stood when this screen opened.
					// writeCacheData2 runs after the removal so that the stored cache matches the
					// list.
					if(messageDao != null && position >= 0){
						messageDao.messageListp.remove(position);
						messageDao.writeCacheData2();
						Util.showToastView(InformationDetailsActivity.this, R.string.message_delete_success);
					}
					// Result 110 is set even when nothing was removed, for example when position
					// is -1.
					setResult(110);
					finish();
				}
			});
		    dialog.negative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		    dialog.show();
			break;
		}
		default:
			break;
		}
	}
}
