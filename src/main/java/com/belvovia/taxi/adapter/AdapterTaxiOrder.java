/*
 * Shows a passenger's taxi orders as rows of taxi_history_order_item with driver name, car code,
 * creation time, start and end addresses, a status label and an optional booked use time. Rows are
 * recycled through a ViewHolder kept as the row view's tag, so the views are looked up only when a
 * row is first inflated. The list is kept by reference and counted by getCount, while getItem and
 * getItemId return null and 0. The XListView passed in is stored alongside the list.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.utils.Utils;

import java.util.List;

public class AdapterTaxiOrder extends BaseAdapter implements Constant {

	/**
	 * getView sets driverNameTxt, carCodeTxt, startTxt, endTxt, reserveTimeTxt, timeLayout,
	 * statusTv and bookTimeTxt; the other fields stay null.
	 */
	static class ViewHolder {
		TextView driverNameTxt, startTxt, endTxt, reserveTimeTxt, reserveTxt;
		TextView peopleCountTv;
		LinearLayout layouttime;
		LinearLayout layoutkm;
		LinearLayout notReserveLayout, reserveActionLayout;
		ImageView collectImage;
		TextView statusText;
		TextView carCodeTxt;
		TextView timeTxt;
		TextView statusTv;
		LinearLayout timeLayout;
		TextView bookTimeTxt;
	}

	private LayoutInflater layout;

	private java.util.List<TaxiOrder> list;

	private Context context;

	private BelvoviaApp myApp;

	public AdapterTaxiOrder(Context aContext, List<TaxiOrder> list, XListView listView) {
		layout = LayoutInflater.from(aContext);
		this.list = list;
		context = aContext;
		myApp = (BelvoviaApp) aContext.getApplicationContext();
		this.listView = listView;
	}

	private XListView listView;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout
					.inflate(R.layout.taxi_history_order_item, null);

			holder.driverNameTxt = (TextView) convertView
					.findViewById(R.id.driverNameTxt);
			holder.carCodeTxt = (TextView) convertView
					.findViewById(R.id.carCodeTxt);
			holder.startTxt = (TextView) convertView.findViewById(R.id.startTxt);
			holder.endTxt = (TextView) convertView.findViewById(R.id.endTxt);
			holder.reserveTimeTxt = (TextView) convertView
					.findViewById(R.id.reserveTimeTxt);
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.timeLayout);
			holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
			holder.bookTimeTxt = (TextView) convertView.findViewById(R.id.bookTimeTxt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TaxiOrder taxi = list.get(position);

		Driver driver = taxi.getDriver();
		// With no driver, the driver name and car code are cleared.
		if (driver != null) {
			holder.driverNameTxt.setText(driver.getDriverName());
			holder.carCodeTxt.setText(driver.getCarCode());
		} else {
			holder.driverNameTxt.setText("");
			holder.carCodeTxt.setText("");
		}
		// The row shows the order's creation time string, not its booked use time.
		holder.reserveTimeTxt.setText(taxi.getCreateTimeStr());
		holder.startTxt.setText(taxi.getStartAddr());
		holder.endTxt.setText(taxi.getEndAddr());

		// The status label is whatever Utils.getStatusStr returns for the order's getSstatus
		// value.
		holder.statusTv.setText(Utils.getStatusStr(taxi.getSstatus()));
		// The use time is shown only when it is neither null nor empty; INVISIBLE keeps its space
		// in the row, so an empty use time leaves a blank gap rather than shifting the layout.
		if(taxi.getUseTime() != null && !"".equals(taxi.getUseTime())){
			holder.bookTimeTxt.setText(taxi.getUseTime());
			holder.bookTimeTxt.setVisibility(View.VISIBLE);
		} else {
			holder.bookTimeTxt.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
