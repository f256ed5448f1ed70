/*
 * Shows a single summary row of sales figures from a ManagerSaleStat: today, this week, this month
 * and the year. Each total is formatted with ManagerUtil.amountFormat behind a yuan sign and shown
 * beside the date or range it covers. Tapping the today, week or month block builds a
 * ManagerStatFilter for that range and passes it to openFragment, which starts ManagerSaleActivity
 * with the filter as an extra. saleStat is public and is read at both bind time and click time, so
 * assigning a new object and calling notifyDataSetChanged shows the new figures.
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

import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.ManagerSaleActivity;
import com.telsavan.manager.model.ManagerSaleStat;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;

public class ManagerThirdTabFragmentAdapter extends BaseAdapter {
	
	/**
	 * Holds the row's views so that a recycled row skips the findViewById lookups.
	 */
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
		
		TextView txt_year;
		TextView yearSale;
		
	}

	private Context context;
	private LayoutInflater inflater;
	public ManagerSaleStat saleStat;
	
	public ManagerThirdTabFragmentAdapter(Context context, ManagerSaleStat saleStat) {
		this.context = context;
		this.saleStat = saleStat;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is always exactly one row, and the whole stat object is its item.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return saleStat;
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

			convertView = inflater.inflate(R.layout.manager_tab_third_item, null);
			holder.todayTotal = (TextView) convertView.findViewById(R.id.todayTotal);
			holder.weekTotal = (TextView) convertView.findViewById(R.id.weekTotal);
			holder.monthTotal = (TextView) convertView.findViewById(R.id.monthTotal);
			holder.txt_today = (TextView) convertView.findViewById(R.id.txt_today);
			holder.txt_week = (TextView) convertView.findViewById(R.id.txt_week);
			holder.txt_month = (TextView) convertView.findViewById(R.id.txt_month);
			holder.layout_today = (LinearLayout) convertView.findViewById(R.id.layout_today);
			holder.layout_week = (LinearLayout) convertView.findViewById(R.id.layout_week);
			holder.layout_month = (LinearLayout) convertView.findViewById(R.id.layout_month);
			
			holder.txt_year= (TextView) convertView.findViewById(R.id.txt_year);
			holder.yearSale=(TextView) convertView.findViewById(R.id.yearSale);
			

			// The else branch reads this tag back, so a recycled view that lacked it would give a
			// null holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.todayTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.todaySaleTotal));
		holder.weekTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.weekSaleTotal));
		holder.monthTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.monthSaleTotal));
		
		holder.txt_today.setText(saleStat.today);
		// The week and month labels join the first and last dates with "至", the range separator.
		holder.txt_week.setText(saleStat.weekFirst+" 至 "+saleStat.weekLast);
		holder.txt_month.setText(saleStat.monthFirst+" 至 "+saleStat.monthLast);
		
		holder.txt_year.setText(saleStat.year+"年(元)");
		holder.yearSale.setText("￥"+ManagerUtil.amountFormat.format(saleStat.yearSale));
		
		// Listeners are replaced on every bind and read saleStat only when tapped, so a tap uses
		// whichever stat object is current at that moment.
		holder.layout_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagerStatFilter sf= new ManagerStatFilter();
				sf.title="今日绩效明细";
				sf.isStat=true;
				// This is a one-day range, so the begin and end dates are both today's date
				// string.
				sf.beginDate=saleStat.today;
				sf.endDate=saleStat.today;
				openFragment(sf);
			}
		});
		
		holder.layout_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagerStatFilter sf= new ManagerStatFilter();
				sf.title="本周绩效明细";
				sf.isStat=true;
				sf.beginDate=saleStat.weekFirst;
				sf.endDate=saleStat.weekLast;
				openFragment(sf);
			}
		});
		
		holder.layout_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagerStatFilter sf= new ManagerStatFilter();
				sf.title="本月绩效明细";
				sf.isStat=true;
				sf.beginDate=saleStat.monthFirst;
				sf.endDate=saleStat.monthLast;
				openFragment(sf);
			}
		});
		
		return convertView;
	}
	
	/**
	 * The filter travels under the "stat_filter" key, so ManagerStatFilter must be Serializable
	 * for putSerializable to accept it.
	 */
	private void openFragment(ManagerStatFilter sf) {
		Intent intent = new Intent(context, ManagerSaleActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("stat_filter", sf);
		intent.putExtras(bundle);
		
		// The flag is set on every call, so the activity can be started even when context is not
		// an Activity; without it, a non-Activity context throws on startActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);	
	}

}
