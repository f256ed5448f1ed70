/*
 * Shows the log list for one entry whose id arrives in the "tuijianid" intent extra. onResume
 * creates the ManagerTuiJianDAO once, registers this activity with it and requests tuijianinfo for
 * that id on every resume. When the reply for the abroadCustomerFilingInfo path arrives, the
 * adapter takes the DAO's tuijianinfolist and redraws.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerTuijianinfoAdapter;
import com.telsavan.manager.dao.ManagerTuiJianDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijianinfoActivity extends ManagerBaseActivity implements BusinessResponse{

	/**
	 * Null when the launching intent lacks the "tuijianid" extra; it is passed to the DAO
	 * unchanged.
	 */
	public String id;
	public XListView listView;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public ManagerTuiJianDAO tuiJianDAO;
	public TextView leftBtn;
	public TextView rightBtn;
	public LinearLayout buttomLinearLayout;
	public TextView current_status;
	public ManagerTuijianinfoAdapter adpter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijianinfo);
		id=getIntent().getStringExtra("tuijianid");
		inintview();
		addlistener();
	}
	private void addlistener()
	{
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ManagerTuijianinfoActivity.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Created lazily on the first resume and reused afterwards, so the listener is added only
		// once while the request repeats on each resume.
		if(tuiJianDAO==null)
		{
			tuiJianDAO = new ManagerTuiJianDAO(this);
			tuiJianDAO.addResponseListener(this);
		}
		tuiJianDAO.tuijianinfo(id);
	}
	

	private void inintview()
	{
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		current_status= (TextView) findViewById(R.id.id_current_status);
		listView=(XListView)findViewById(R.id.tuijian_list_view);
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(R.string.manager_tuijian_rizhi);
		// Pull-to-refresh and load-more are both turned off, so onResume is the only point that
		// reloads the list.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adpter = new ManagerTuijianinfoAdapter(this, 0);
		listView.setAdapter(adpter);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other path are ignored.
		if(url.endsWith("/rs/manager/abroadCustomerFilingInfo"))
		{
			// The adapter is pointed at the DAO's list rather than filled item by item, then told
			// the data changed so the XListView redraws.
			adpter.tuijianinfos=tuiJianDAO.tuijianinfolist;
			adpter.notifyDataSetChanged();
		}
	}
}
