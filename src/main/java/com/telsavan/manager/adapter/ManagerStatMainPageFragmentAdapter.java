/*
 * Binds one summary row of today, week and month totals with their date ranges. On a tap it builds
 * a ManagerStatFilter for that period and starts the detail screen chosen by the type given to the
 * constructor. setAdminId decides whether the filter carries an admin id, and isDoubleClick drops
 * taps that come within a second of the previous one. openFragment adds the type's title suffix,
 * the filter and fixed extras, then launches the screen in a new task.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;

/**
 * BaseAdapter:主页面适配器
 */
public class ManagerStatMainPageFragmentAdapter extends
		 BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public ManagerStatModel statModel;
	/**
	 * openFragment uses values 1 to 3 to pick a detail screen; any other value goes to
	 * ManagerReferralActivity.
	 */
	private int type = 1;// 1  报备。2带看。3成交
	private String adminId = "";
	private boolean isDistribution = false;
	public ManagerStatMainPageFragmentAdapter(Context context,
			ManagerStatModel statModel,int type) {
		this.context = context;
		this.statModel = statModel;
		this.type = type;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * adminId must be non-null, since equals is called on it. Any non-empty id turns on
	 * isDistribution, so later taps copy it into the filter.
	 */
	public void setAdminId(String adminId) {
		this.adminId = adminId;
		if (!this.adminId.equals("")) {
			isDistribution = true;
		} else {
			isDistribution = false;
		}
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return statModel;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.manager_stat_item, null);
			holder.todayTotal = (TextView) convertView
					.findViewById(R.id.todayTotal);
			holder.weekTotal = (TextView) convertView
					.findViewById(R.id.weekTotal);
			holder.monthTotal = (TextView) convertView
					.findViewById(R.id.monthTotal);
			holder.txt_today = (TextView) convertView
					.findViewById(R.id.txt_today);
			holder.txt_week = (TextView) convertView
					.findViewById(R.id.txt_week);
			holder.txt_month = (TextView) convertView
					.findViewById(R.id.txt_month);
			holder.layout_today = (LinearLayout) convertView
			.findViewById(R.id.layout_today);
			holder.layout_week = (LinearLayout) convertView
			.findViewById(R.id.layout_week);
			holder.layout_month = (LinearLayout) convertView
			.findViewById(R.id.layout_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" turns each total into text whatever its type; a null field shows
		// as "null".
		holder.todayTotal.setText("" + statModel.todayTotal);
		holder.weekTotal.setText("" + statModel.weekTotal);
		holder.monthTotal.setText("" + statModel.monthTotal);
		// Dates are wrapped in parentheses. Week and month join their first and last dates with
		// the fixed separator text.
		holder.txt_today.setText("(" + statModel.today + ")");
		holder.txt_week.setText("(" + statModel.weekFirst + " 至 "
				+ statModel.weekLast + ")");
		holder.txt_month.setText("(" + statModel.monthFirst + " 至 "
				+ statModel.monthLast + ")");
		holder.layout_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One preTime is shared by all three panels, so a tap on week within a second of a
				// tap on today is also dropped.
				if (isDoubleClick()) {
					return;
				}
				// A fresh filter is built for each tap. For today, begin and end dates are equal,
				// so the detail screen covers a single day.
				ManagerStatFilter filter = new ManagerStatFilter();
				filter.title = "今日";
				filter.isStat = true;
				filter.beginDate = statModel.today;
				filter.endDate = statModel.today;
				if(isDistribution){
					filter.adminId = adminId;
				}
				openFragment(filter);

			}
		});
		holder.layout_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isDoubleClick()) {
					return;
				}
				ManagerStatFilter filter = new ManagerStatFilter();
				filter.title = "本周";
				filter.isStat = true;
				filter.beginDate = statModel.weekFirst;
				filter.endDate = statModel.weekLast;
				if(isDistribution){
					filter.adminId = adminId;
				}
				openFragment(filter);
			}
		});
		holder.layout_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isDoubleClick()){
					return;
				}
				ManagerStatFilter filter = new ManagerStatFilter();
				filter.title = "本月";
				filter.isStat = true;
				filter.beginDate = statModel.monthFirst;
				filter.endDate = statModel.monthLast;
				if(isDistribution){
					filter.adminId = adminId;
				}
				openFragment(filter);
			}
		});
		return convertView;
	}

	private void openFragment(ManagerStatFilter filter) {
		Intent intent;
		// The title set in the listener gets the type's suffix appended here, so the listener and
		// this method together form the screen title.
		if(type ==1){
			filter.title += "报备明细";
			intent = new Intent(context, ManagerBaoBeiMainFragment.class);
		} else if(type ==2){
			filter.title += "带看明细";
			intent = new Intent(context, ManagerDaiKanMainFragment.class);
		} else if (type ==3){
			filter.title += "成交明细";
			intent = new Intent(context, ManagerChengJiaoMainFragment.class);
		}else{
			filter.title += "转介明细";
			intent = new Intent(context, ManagerReferralActivity.class);
		}
		
		// filter.type and the "type" extra are both forced to 0 whatever the adapter's type field,
		// and the selected tab index is fixed at 0.
		filter.type = 0;
		Bundle bundle = new Bundle();
		bundle.putSerializable("stat_filter", filter);
		intent.putExtras(bundle);
		intent.putExtra("type", 0);
		intent.putExtra("isfollow", true);
		intent.putExtra("isD", true);
		intent.putExtra("adminType", statModel.adminType);
		intent.putExtra("selected_tab_index", 0);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView todayTotal;
		TextView weekTotal;
		TextView monthTotal;
		TextView txt_today;
		TextView txt_week;
		TextView txt_month;
		LinearLayout layout_today;
		LinearLayout layout_week;
		LinearLayout layout_month;
	}

	/**
	 * preTime starts at 0, so the first tap always passes the double-click check.
	 */
	private long preTime;
	private int delaySecond = 1000;

	/**
	 * Returns true when less than delaySecond milliseconds have passed since the previous call,
	 * and records the current time even for rejected taps. For example, calls at 4400 and 5000
	 * differ by 600, which is under 1000, so the second call is dropped and the window restarts at
	 * 5000.
	 */
	public boolean isDoubleClick() {
		final long curTime = System.currentTimeMillis();
		final boolean isFastSave = ((curTime - preTime) < delaySecond);
		preTime = curTime;
		return isFastSave;
	}
}
