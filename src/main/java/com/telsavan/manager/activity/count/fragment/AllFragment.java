/*
 * Shows the overview tab of follow-up counts for today, this week and this month, each with
 * followed and not-followed totals. onCreateView inflates the views once, creates a FollewDao with
 * the host activity saved in onAttach, registers this fragment as its response listener and
 * requests the counts; pull-to-refresh repeats that request. OnMessageResponse fills the header
 * labels from follewDao.count and makes the three followed labels open AreadyFollowActivitys with
 * start and end times for their period. isDoubleClick keeps a single timestamp for all three
 * labels and ignores taps that come within a second of the previous one.
 */
package com.telsavan.manager.activity.count.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;
import com.belvovia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements BusinessResponse,
		IXListViewListener {
	private TextView followbt, doneb, ondoneb, followdt, doned, ondoned,
			followt, donet, ondonet;
	private LinearLayout today, week, month;
	private FollewDao follewDao;
	private ManagerFollowActivity activity;
	private View rootView;
	private XListView xListView;
	private View headview;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be ManagerFollowActivity; any other host throws
		// ClassCastException here.
		this.activity = (ManagerFollowActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is cached, so when the pager asks for the view again, the list, the dao, the
		// listener and the count request are not set up a second time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, null);
			headview = inflater.inflate(R.layout.fragment_follow_all, null);
			follewDao = new FollewDao(activity);
			follewDao.addResponseListener(this);
			xListView = (XListView) rootView.findViewById(R.id.main_list);
			xListView.setRefreshTime();
			xListView.setXListViewListener(this, 0);
			xListView.setPullLoadEnable(false);// 设置不能上拉
			// The header is added before setAdapter, as older ListView versions require; the
			// header holds all of this tab's content.
			xListView.addHeaderView(headview);
			xListView.setAdapter(null);
			initView(headview);
			follewDao.getcount("", null, null);
		}
		// A cached root can still be attached to its previous parent; detaching it first avoids an
		// IllegalStateException when the pager adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View contentView) {
		followbt = (TextView) contentView.findViewById(R.id.followbt);
		doneb = (TextView) contentView.findViewById(R.id.doneb);
		ondoneb = (TextView) contentView.findViewById(R.id.ondoneb);
		today = (LinearLayout) contentView.findViewById(R.id.today);
		followdt = (TextView) contentView.findViewById(R.id.followdt);
		doned = (TextView) contentView.findViewById(R.id.doned);
		ondoned = (TextView) contentView.findViewById(R.id.ondoned);
		week = (LinearLayout) contentView.findViewById(R.id.week);
		followt = (TextView) contentView.findViewById(R.id.followt);
		donet = (TextView) contentView.findViewById(R.id.donet);
		ondonet = (TextView) contentView.findViewById(R.id.ondonet);
		month = (LinearLayout) contentView.findViewById(R.id.month);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh indicator stops on every response, even when no counts arrived.
		xListView.setRefreshTime();
		xListView.stopRefresh();
		// When count is null, the labels keep their previous text and no click handlers are
		// attached.
		if (follewDao.count != null) {
			doneb.setText("已跟进   " + follewDao.count.Day);
			ondoneb.setText("未跟进   " + follewDao.count.DayNot);
			doned.setText("已跟进   " + follewDao.count.week);
			ondoned.setText("未跟进   " + follewDao.count.weekNot);
			donet.setText("已跟进   " + follewDao.count.month);
			ondonet.setText("未跟进   " + follewDao.count.monthNot);
			followbt.setText("(" + follewDao.count.today + ")");
			followdt.setText("(" + follewDao.count.weekFirst + "至"
					+ follewDao.count.weekLast + ")");
			followt.setText("(" + follewDao.count.monthFirst + "至"
					+ follewDao.count.monthLast + ")");
			// Handlers are set again on each response and read follewDao.count when tapped, so
			// they use the latest counts.
			doneb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (follewDao != null && follewDao.count != null) {
						if (isDoubleClick()) {
						} else {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// The day's date is widened to a whole day: date X becomes X
								// 00:00:00 through X 23:59:59. If parsing fails, the empty catch
								// means nothing opens.
								String s = follewDao.count.today + " 00:00:00";
								String e = follewDao.count.today + " 23:59:59";
								Date sd = sdf.parse(s);
								Date ed = sdf.parse(e);
								Intent intent = new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sd);
								intent.putExtra("ed",ed);
								// All three handlers pass 0 under the key spelled postion, and the
								// receiver must read that exact key.
								intent.putExtra("postion",0);

								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});
			doned.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (follewDao != null && follewDao.count != null) {
						if (isDoubleClick()) {
						} else {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// The week runs from the start of weekFirst to the end of
								// weekLast.
								String s = follewDao.count.weekFirst + " 00:00:00";
								String e = follewDao.count.weekLast + " 23:59:59";
								Date sd = sdf.parse(s);
								Date ed = sdf.parse(e);
								Intent intent = new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sd);
								intent.putExtra("ed",ed);
								intent.putExtra("postion",0);

								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});
			donet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (follewDao != null && follewDao.count != null) {
						if (isDoubleClick()) {
						} else {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// The month runs from the start of monthFirst to the end of
								// monthLast.
								String s = follewDao.count.monthFirst + " 00:00:00";
								String e = follewDao.count.monthLast + " 23:59:59";
								Date sd = sdf.parse(s);
								Date ed = sdf.parse(e);
								Intent intent = new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sd);
								intent.putExtra("ed",ed);
								intent.putExtra("postion",0);

								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onRefresh(int id) {
		// Sends the same request as the first load; the result arrives through OnMessageResponse,
		// which also stops the refresh indicator.
		follewDao.getcount("", null, null);
	}

	@Override
	public void onLoadMore(int id) {
	}

	/**
	 * The value is in milliseconds and is compared against differences of
	 * System.currentTimeMillis.
	 */
	private int delaySecond = 1000;
	private long preTime;

	/**
	 * preTime starts at 0, so the first tap is never treated as a double tap. preTime is updated
	 * even on rejected taps: taps at 0 ms and 800 ms reject the second, and a third tap at 1700 ms
	 * is also rejected, because only 900 ms have passed since the second.
	 */
	public boolean isDoubleClick() {
		boolean flag;
		long curTime = System.currentTimeMillis();
		flag = ((curTime - preTime) < delaySecond);
		preTime = curTime;
		return flag;
	}
}
