/*
 * Shows followed and not-yet-followed counts for today, this week and this month, requested from a
 * FollewDao with category "3", and launches detail screens for each range. The list and header are
 * built once in onCreateView, which also subscribes to the DAO and sends the first request.
 * OnMessageResponse fills in the labels from follewDao.count and attaches the "followed" taps. The
 * "not followed" taps, attached in initView, build a ManagerStatFilter through open and
 * openFragment. preTime is shared, so one isDoubleClick window covers every tap.
 */
package com.telsavan.manager.activity.count.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanjieFragment extends Fragment implements BusinessResponse,
		XListView.IXListViewListener {
	private View rootView;
	private XListView xListView;
	private LinearLayout followb;
	private LinearLayout follwd;
	private FollewDao follewDao;

	private TextView followbt;
	private TextView followdt;
	private TextView followt;
	private TextView doneb;
	private TextView doned;
	private TextView donet;

	private TextView ondoneb;
	private TextView ondoned;
	private TextView ondonet;
	private View headview;
	private LinearLayout layout_today;
	/**
	 * Assigned in onAttach by a cast that throws ClassCastException unless the host is a
	 * ManagerFollowActivity.
	 */
	private ManagerFollowActivity activity;
	/**
	 * Milliseconds, since isDoubleClick compares it with a System.currentTimeMillis difference.
	 */
	private int delaySecond = 1000;
	/**
	 * Starts at 0, so the first tap always passes isDoubleClick.
	 */
	private long preTime;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (ManagerFollowActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, subscribes and requests. Later calls hand back the cached
		// rootView after detaching it from any earlier parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, null);
			headview = inflater.inflate(R.layout.follow_fragment_baobei, null);
			xListView = (XListView) rootView.findViewById(R.id.main_list);
			xListView.addHeaderView(headview);
			xListView.setRefreshTime();
			// Load-more is disabled, so onRefresh is the only list callback expected here.
			xListView.setPullLoadEnable(false);
			xListView.setXListViewListener(this, 0);
			xListView.setAdapter(null);

			follewDao = new FollewDao(activity);
			follewDao.addResponseListener(this);
			// Counts arrive later in OnMessageResponse through follewDao.count.
			follewDao.getcount("3", null, null);
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Called on every onCreateView, so fields and "not followed" listeners are reapplied to
		// the same cached header.
		initView(headview);
		return rootView;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh spinner stops whether or not the reply has counts.
		xListView.setRefreshTime();
		xListView.stopRefresh();
		// Without counts the labels keep their old text, and before the first successful reply the
		// "followed" views are not clickable.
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

			// Replaced on each reply; the tap reads follewDao.count at click time.
			doneb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao == null || follewDao.count == null){
						return;
					}
					if (isDoubleClick()){
						return;
					}
					// Exceptions from parsing or launching are swallowed, leaving the tap without
					// effect.
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// A day string D becomes the inclusive range "D 00:00:00" to "D 23:59:59",
						// parsed in the default time zone.
						String sd = follewDao.count.today + " 00:00:00";
						String ed = follewDao.count.today + " 23:59:59";
						Date sts = sdf.parse(sd);
						Date ete = sdf.parse(ed);
						Intent myIntent = new Intent(activity, AreadyFollowActivitys.class);
						myIntent.putExtra("sd", sts);
						myIntent.putExtra("ed", ete);
						// "postion" is 4 here. The Date bounds are passed as Serializable extras.
						myIntent.putExtra("postion", 4);
						startActivity(myIntent);
					} catch (Exception e) {

					}

				}
			});
			doned.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao == null || follewDao.count == null){
						return;
					}
					if (isDoubleClick()){
						return;
					}
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Week bounds are the start of weekFirst and the last second of weekLast.
						String sd = follewDao.count.weekFirst + " 00:00:00";
						String ed = follewDao.count.weekLast + " 23:59:59";
						Date sts = sdf.parse(sd);
						Date ete = sdf.parse(ed);
						Intent myIntent = new Intent(activity, AreadyFollowActivitys.class);
						myIntent.putExtra("sd", sts);
						myIntent.putExtra("ed", ete);
						myIntent.putExtra("postion", 4);
						startActivity(myIntent);
					} catch (Exception e) {

					}

				}
			});
			donet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao == null || follewDao.count == null){
						return;
					}
					if (isDoubleClick()){
						return;
					}
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Month bounds are the start of monthFirst and the last second of
						// monthLast.
						String sd = follewDao.count.monthFirst + " 00:00:00";
						String ed = follewDao.count.monthLast + " 23:59:59";
						Date sts = sdf.parse(sd);
						Date ete = sdf.parse(ed);
						Intent myIntent = new Intent(activity, AreadyFollowActivitys.class);
						myIntent.putExtra("sd", sts);
						myIntent.putExtra("ed", ete);
						myIntent.putExtra("postion", 4);
						startActivity(myIntent);
					} catch (Exception e) {

					}

				}
			});
		}
	}

	/**
	 * The "not followed" taps send unparsed date strings to open; only the "followed" taps build
	 * Date objects.
	 */
	private void initView(View view) {
		followbt = (TextView) view.findViewById(R.id.followbt);
		doneb = (TextView) view.findViewById(R.id.doneb);
		ondoneb = (TextView) view.findViewById(R.id.ondoneb);
		followb = (LinearLayout) view.findViewById(R.id.followb);

		followdt = (TextView) view.findViewById(R.id.followdt);
		doned = (TextView) view.findViewById(R.id.doned);
		ondoned = (TextView) view.findViewById(R.id.ondoned);
		follwd = (LinearLayout) view.findViewById(R.id.follwd);

		followt = (TextView) view.findViewById(R.id.followt);
		donet = (TextView) view.findViewById(R.id.donet);
		ondonet = (TextView) view.findViewById(R.id.ondonet);

		layout_today = (LinearLayout) view.findViewById(R.id.layout_today);


		ondoneb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// follewDao is set in onCreateView before initView runs, so count is the only
				// value that can be null here.
				if(follewDao.count == null){
					return;
				}
				if (isDoubleClick()){
					return;
				}
				open("今日", follewDao.count.today, follewDao.count.today);
			}
		});

		ondoned.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(follewDao.count == null){
					return;
				}
				if (isDoubleClick()){
					return;
				}
				open("本周", follewDao.count.weekFirst, follewDao.count.weekLast);
			}
		});

		ondonet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(follewDao.count == null){
					return;
				}
				if (isDoubleClick()){
					return;
				}
				open("本月", follewDao.count.monthFirst,
						follewDao.count.monthLast);
			}
		});

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {
			// Before onCreateView has run, follewDao is null and no request is sent.
			if (follewDao != null  ) {
				follewDao.getcount("3", null, null);
			}
		}
	}

	/**
	 * The admin id comes from the user stored through ManagerUserDAO. For "今日", begin and end are
	 * both the today string.
	 */
	private void open(String title, String startDate, String endDate) {
		if(follewDao.count == null){
			return;
		}
		ManagerStatFilter filter = new ManagerStatFilter();
		ManagerUser user = ManagerUserDAO.getUser(activity);
		filter.title = title;
		filter.isStat = true;
		filter.beginDate = startDate;
		filter.endDate = endDate;
		filter.adminId = user.id;
		filter.followup = 1;
		openFragment(filter);

	}

	private void openFragment(ManagerStatFilter statFilter) {
		// Appends the suffix, so "本月" becomes "本月转介".
		statFilter.title += "转介";
		Intent intent = new Intent(activity, ManagerReferralActivity.class);
		statFilter.type = 0;
		Bundle bundle = new Bundle();
		// The filter is stored under "stat_filter", with type 0, isfollow true and tab index 0 as
		// plain extras.
		bundle.putSerializable("stat_filter", statFilter);
		intent.putExtras(bundle);
		intent.putExtra("type", 0);
		intent.putExtra("isfollow", true);
		intent.putExtra("selected_tab_index", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		// Repeats the category "3" request; the reply ends the refresh in OnMessageResponse.
		follewDao.getcount("3", null, null);
	}

	/**
	 * A tap counts as a repeat if it comes within delaySecond ms of the previous tap on any of the
	 * six views. The timestamp moves on every call, even for rejected taps. Taps at 0, 700 and
	 * 1400 ms after an accepted one are all rejected, because each gap is 700 ms.
	 */
	public boolean isDoubleClick() {
		long timePoint = System.currentTimeMillis();
		boolean flag = (timePoint - preTime) < delaySecond;
		preTime = timePoint;
		return flag;
	}
}
