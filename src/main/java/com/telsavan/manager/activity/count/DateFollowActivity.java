/*
 * Shows follow-up statistics for a date range passed in by the caller. onCreate reads the start
 * and end dates from the intent, initView binds the four sections and labels them with that range,
 * and initdata asks FollewDao for the counts. FollewDao calls back into OnMessageResponse, which
 * reads the counts the dao has stored and fills each section's followed and not-followed pair.
 */
package com.telsavan.manager.activity.count;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.FollewDao;
import com.belvovia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateFollowActivity extends BaseActivity implements BusinessResponse {
	private ImageView top_view_back;
	private TextView top_view_text;

	private FollewDao follewDao;

	private LinearLayout today, week, month;

	private TextView followbt, doneb, ondoneb, followdt, doned, ondoned, followt, donet, ondonet, followzt, donez, ondonez;

	private Date sdate, edate;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_follow_activity);

		// Both extras must be present before initView runs, because initView formats them into the
		// title and the range labels.
		sdate = (Date) getIntent().getSerializableExtra("sdate");
		edate = (Date) getIntent().getSerializableExtra("edate");
		initView();
		// initView runs before the request so the labels exist when the reply arrives; the empty
		// type is passed to getcount unchanged.
		type = "";
		initdata();
	}

	private void initdata() {
		// The dao is created and registered as a listener only on the first call, so calling this
		// again reuses it without adding a second listener.
		if (follewDao != null) {
		} else {
			follewDao = new FollewDao(DateFollowActivity.this);
			follewDao.addResponseListener(this);
		}
		follewDao.getcount(type,sdate,edate);
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setTextSize(14);
		// Both dates are formatted as yyyy-MM-dd and joined by 至, with 跟进 appended, so the title
		// shows the whole query window.
		top_view_text.setText(new SimpleDateFormat("yyyy-MM-dd").format(sdate)+"至"+new SimpleDateFormat("yyyy-MM-dd").format(edate) + "跟进");
		
		followbt = (TextView) findViewById(R.id.followbt);
		doneb = (TextView) findViewById(R.id.doneb);
		ondoneb = (TextView) findViewById(R.id.ondoneb);
		today = (LinearLayout) findViewById(R.id.today);

		followdt = (TextView) findViewById(R.id.followdt);
		doned = (TextView) findViewById(R.id.doned);
		ondoned = (TextView) findViewById(R.id.ondoned);
		week = (LinearLayout) findViewById(R.id.week);

		followt = (TextView) findViewById(R.id.followt);
		donet = (TextView) findViewById(R.id.donet);
		ondonet = (TextView) findViewById(R.id.ondonet);
		followzt = (TextView) findViewById(R.id.followzt);
		donez = (TextView) findViewById(R.id.donez);
		ondonez = (TextView) findViewById(R.id.ondonez);
		month = (LinearLayout) findViewById(R.id.month);

	
		// All four sections get the same bracketed range, because every count comes from the
		// single getcount query.
		followbt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)+"至"+new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followdt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)+"至"+new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)+"至"+new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followzt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)+"至"+new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the statistics reply is handled. Each section gets its own pair of fields from
		// follewDao.count: filing, view, deal and referral, each with its Not counterpart.
		if (url.endsWith("/rs/customerFollowopLog/businessStatistics.jhtml")) {
			doneb.setText("已跟进   " + follewDao.count.filing);
			ondoneb.setText("未跟进   " + follewDao.count.filingNot);

			doned.setText("已跟进   " + follewDao.count.view);
			ondoned.setText("未跟进   " + follewDao.count.viewNot);

			donet.setText("已跟进   " + follewDao.count.deal);
			ondonet.setText("未跟进   " + follewDao.count.dealNot);

			donez.setText("已跟进   " + follewDao.count.referral);
			ondonez.setText("未跟进   " + follewDao.count.referralNot);
		}
	}
}
