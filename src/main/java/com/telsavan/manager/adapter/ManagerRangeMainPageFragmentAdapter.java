/*
 * Binds a single summary row that shows today, week and month figures for one of three kinds,
 * chosen by the DAO's kind value, and opens ManagerRangeTabFragmentActivity for the tapped period.
 * The caller passes a string map whose keys join a period prefix, a kind word and a suffix.
 * getView picks the key family for the kind. It shows each count with its label only when the
 * count holds a real value, and falls back to placeholder text when a name is missing. The kind is
 * copied once at construction, while the click handlers read it from the DAO at click time.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.manager.activity.ManagerRangeTabFragmentActivity;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.belvovia.R;

import java.util.HashMap;

public class ManagerRangeMainPageFragmentAdapter extends
		 BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ManagerRangeDAO rangeDAO;
	/**
	 * Copy of rangeDAO.kind taken in the constructor. The values 0, 1 and 2 select the three key
	 * families; any other value leaves every text and visibility as inflated or as last bound.
	 */
	private int type = 0;
	/**
	 * rangeDAO must be non-null because its kind is read here. The map reference is stored rather
	 * than copied, so later changes to it appear on the next getView.
	 */
	public ManagerRangeMainPageFragmentAdapter(Context context,
			ManagerRangeDAO rangeDAO,HashMap<String, String> myMap) {
		this.context = context;
		this.rangeDAO = rangeDAO;
		this.inflater = LayoutInflater.from(context);
		// Runs after the field initializer on the myMap declaration, so the caller's map replaces
		// the empty default. A null argument would make every lookup in getView throw a
		// NullPointerException.
		this.myMap = myMap;
		this.type = rangeDAO.kind;
	}

	@Override
	public int getCount() {
		// Only one row exists, built from the whole map, so position is ignored throughout.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole map whatever the position, which matches the single-row count.
		return myMap;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Although this is declared below the constructor, Java runs field initializers before the
	 * constructor body, so this empty map is always replaced by the constructor argument.
	 */
	private HashMap<String, String> myMap = new HashMap<String, String>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row. Recycled rows reuse the
		// holder stored in the tag, so these ids must exist in manager_range_item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.manager_range_item, null);
			holder.todayTotal = (TextView) convertView
					.findViewById(R.id.today_numbers);
			holder.weekTotal = (TextView) convertView
					.findViewById(R.id.week_numbers);
			holder.txt_type = (TextView) convertView
					.findViewById(R.id.txt_type);
			holder.txt_type1 = (TextView) convertView
					.findViewById(R.id.txt_type1);
			holder.txt_type2 = (TextView) convertView
					.findViewById(R.id.txt_type2);
			holder.monthTotal = (TextView) convertView
					.findViewById(R.id.month_numbers);
			holder.txt_today = (TextView) convertView
					.findViewById(R.id.txt_today_name);
			holder.txt_week = (TextView) convertView
					.findViewById(R.id.txt_week_name);
			holder.txt_month = (TextView) convertView
					.findViewById(R.id.txt_month_name);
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
		// Kind 0 branch. A count is shown with its label only if the string is non-null, not
		// empty, not the literal text "null" and not "0". For example, "0" hides both views, while
		// "12" shows 12. Both branches set visibility explicitly so that a recycled row's earlier
		// state does not carry over.
		if(type == 0){
			if (myMap.get("today_baobei_number") != null && !myMap.get("today_baobei_number").equals("") && !myMap.get("today_baobei_number").equals("null") && !myMap.get("today_baobei_number").equals("0")) {
				String today_baobei_number = myMap.get("today_baobei_number");
				holder.todayTotal.setText(today_baobei_number);
				holder.txt_type.setText("报备量:");
				holder.todayTotal.setVisibility(View.VISIBLE);
				holder.txt_type.setVisibility(View.VISIBLE);
			} else {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			}
			
			if (myMap.get("week_baobei_number") != null && !myMap.get("week_baobei_number").equals("") && !myMap.get("week_baobei_number").equals("null") && !myMap.get("week_baobei_number").equals("0")) {
				String week_baobei_number = myMap.get("week_baobei_number");
				holder.weekTotal.setText(week_baobei_number);
				holder.txt_type1.setText("报备量:");
				holder.weekTotal.setVisibility(View.VISIBLE);
				holder.txt_type1.setVisibility(View.VISIBLE);
			} else {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			}
			
			if (myMap.get("month_baobei_number") != null && !myMap.get("month_baobei_number").equals("") && !myMap.get("month_baobei_number").equals("null") && !myMap.get("month_baobei_number").equals("0")) {
				String month_baobei_number = myMap.get("month_baobei_number");
				holder.monthTotal.setText(month_baobei_number);
				holder.txt_type2.setText("报备量:");
				holder.monthTotal.setVisibility(View.VISIBLE);
				holder.txt_type2.setVisibility(View.VISIBLE);
			} else {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			}
			// Names are checked only for null. An empty string or the text "null" is shown as is,
			// and only a missing key shows the fixed placeholder.
			if (myMap.get("today_baobei_name") != null) {
				String today_baobei_name = myMap.get("today_baobei_name");
				holder.txt_today.setText( today_baobei_name);
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_baobei_name") != null) {
				String week_baobei_name = myMap.get("week_baobei_name");
				holder.txt_week.setText( week_baobei_name);
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_baobei_name") != null) {
				String month_baobei_name = myMap.get("month_baobei_name");
				holder.txt_month.setText( month_baobei_name);
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Follows the same pattern as kind 0 with its own keys and label. The three type blocks
		// are not else-chained, but type holds one value, so at most one block runs.
		if(type == 1){
			if (myMap.get("today_daikan_number") != null && !myMap.get("today_daikan_number").equals("") && !myMap.get("today_daikan_number").equals("null") && !myMap.get("today_daikan_number").equals("0")) {
				String today_daikan_number = myMap.get("today_daikan_number");
				holder.todayTotal.setText(today_daikan_number);
				holder.txt_type.setText("带看量:");
				holder.todayTotal.setVisibility(View.VISIBLE);
				holder.txt_type.setVisibility(View.VISIBLE);
			} else {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			}
			
			if (myMap.get("week_daikan_number") != null && !myMap.get("week_daikan_number").equals("") && !myMap.get("week_daikan_number").equals("null") && !myMap.get("week_daikan_number").equals("0")) {
				String week_daikan_number = myMap.get("week_daikan_number");
				holder.weekTotal.setText(week_daikan_number);
				holder.txt_type1.setText("带看量:");
				holder.weekTotal.setVisibility(View.VISIBLE);
				holder.txt_type1.setVisibility(View.VISIBLE);
			} else {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			}
			
			if (myMap.get("month_daikan_number") != null && !myMap.get("month_daikan_number").equals("") && !myMap.get("month_daikan_number").equals("null") && !myMap.get("month_daikan_number").equals("0")) {
				String month_daikan_number = myMap.get("month_daikan_number");
				holder.monthTotal.setText(month_daikan_number);
				holder.txt_type2.setText("带看量:");
				holder.monthTotal.setVisibility(View.VISIBLE);
				holder.txt_type2.setVisibility(View.VISIBLE);
			} else {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			}
			if (myMap.get("today_daikan_name") != null) {
				String today_daikan_name = myMap.get("today_daikan_name");
				holder.txt_today.setText( today_daikan_name);
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_daikan_name") != null) {
				String week_daikan_name = myMap.get("week_daikan_name");
				holder.txt_week.setText( week_daikan_name);
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_daikan_name") != null) {
				String month_daikan_name = myMap.get("month_daikan_name");
				holder.txt_month.setText( month_daikan_name);
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Kind 2 uses the third key family. The label text is set again on every bind because all
		// kinds share the same label views.
		if(type == 2){
			if (myMap.get("today_chengjiao_number") != null && !myMap.get("today_chengjiao_number").equals("") && !myMap.get("today_chengjiao_number").equals("null") && !myMap.get("today_chengjiao_number").equals("0")) {
				String today_chengjiao_number = myMap.get("today_chengjiao_number");
				holder.todayTotal.setText(today_chengjiao_number);
				holder.txt_type.setText("成交量:");
				holder.todayTotal.setVisibility(View.VISIBLE);
				holder.txt_type.setVisibility(View.VISIBLE);
			} else {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			}
			
			if (myMap.get("week_chengjiao_number") != null && !myMap.get("week_chengjiao_number").equals("") && !myMap.get("week_chengjiao_number").equals("null") && !myMap.get("week_chengjiao_number").equals("0")) {
				String week_chengjiao_number = myMap.get("week_chengjiao_number");
				holder.weekTotal.setText(week_chengjiao_number);
				holder.txt_type1.setText("成交量:");
				holder.weekTotal.setVisibility(View.VISIBLE);
				holder.txt_type1.setVisibility(View.VISIBLE);
			} else {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			}
			
			if (myMap.get("month_chengjiao_number") != null && !myMap.get("month_chengjiao_number").equals("") && !myMap.get("month_chengjiao_number").equals("null") && !myMap.get("month_chengjiao_number").equals("0")) {
				String month_chengjiao_number = myMap.get("month_chengjiao_number");
				holder.monthTotal.setText(month_chengjiao_number);
				holder.txt_type2.setText("成交量:");
				holder.monthTotal.setVisibility(View.VISIBLE);
				holder.txt_type2.setVisibility(View.VISIBLE);
			} else {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			}
			if (myMap.get("today_chengjiao_name") != null) {
				String today_chengjiao_name = myMap.get("today_chengjiao_name");
				holder.txt_today.setText( today_chengjiao_name);
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_chengjiao_name") != null) {
				String week_chengjiao_name = myMap.get("week_chengjiao_name");
				holder.txt_week.setText( week_chengjiao_name);
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_chengjiao_name") != null) {
				String month_chengjiao_name = myMap.get("month_chengjiao_name");
				holder.txt_month.setText( month_chengjiao_name);
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Listeners are reattached on each bind, so a recycled row always launches with this
		// adapter's context and DAO. The period goes in the "time" extra as "0" for today, "1" for
		// week and "2" for month.
		holder.layout_today.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "0");
				// Kind is read from the DAO when the click happens, not from the type field. A
				// kind changed after construction therefore reaches the activity but not the
				// displayed texts.
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		holder.layout_week.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "1");
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		holder.layout_month.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "2");
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches child lookups for each inflated row. txt_type, txt_type1 and txt_type2 are the count
	 * labels for today, week and month respectively.
	 */
	class ViewHolder {
		TextView todayTotal;
		TextView weekTotal;
		TextView txt_type;
		TextView txt_type1;
		TextView txt_type2;
		TextView monthTotal;
		TextView txt_today;
		TextView txt_week;
		TextView txt_month;
		LinearLayout layout_today;
		LinearLayout layout_week;
		LinearLayout layout_month;
	}

	
}
