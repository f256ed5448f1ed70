/*
 * Loads one custom-trip plan by the id from the launching intent and fills a read-only screen with
 * its contact, time, headcount, idea and place. The request is sent from onCreate after the views
 * are bound. The matching response runs setdata, which copies fields from tripDao.tripPersional
 * into the text views.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.TripDao;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionalDeatailActivity extends BaseActivity{
	private TextView top_view_text;
	private ImageView top_view_back;
	private TripDao tripDao;
	private TextView name;
	private TextView phone; 
	private TextView time;
	private TextView num;
	private TextView idea;
	private TextView postion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persional_deatail_activity);
		tripDao=new TripDao(this);
		// Registered before the request is sent, so the response reaches OnMessageResponse.
		tripDao.addResponseListener(this);
		initView();
		Intent intent=getIntent();
		// The caller must put the plan id under the extra key "id".
		tripDao.getpersionaldetail(intent.getStringExtra("id"));
	}
	private void initView() {
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("定制详情");
		name=(TextView)findViewById(R.id.name);
		phone=(TextView)findViewById(R.id.phone);
		time=(TextView)findViewById(R.id.time);
		num=(TextView)findViewById(R.id.num);
		idea=(TextView)findViewById(R.id.idea);
		postion=(TextView)findViewById(R.id.postion);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the plan-info URL is handled; other responses are ignored.
		if(url.endsWith("/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml")){
			setdata();
		}
	}
	private void setdata() {
	// With no parsed plan, the fields keep their layout defaults.
	if(tripDao.tripPersional==null)
		return;
	name.setText(tripDao.tripPersional.name);
	phone.setText(tripDao.tripPersional.phone);
	time.setText(tripDao.tripPersional.expectedTime);
	name.setText(tripDao.tripPersional.name);
	idea.setText(tripDao.tripPersional.idea);
	postion.setText(tripDao.tripPersional.place);
	num.setText(tripDao.tripPersional.joinNumber);
	}
}
