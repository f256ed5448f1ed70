/*
 * Shows the names from one list of address records as rows in a list view; the row count, items
 * and views all read that same list, held as passed in. Rows are inflated only when no recycled
 * view comes in, and each call sets the row's text anew.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.taxi.entity.AddressInfo;

import java.util.List;

/**
 * Destinations of earlier orders, one name per row, on the same row as the reserve screen's
 * history.
 */
public class AdapterHistoryEndAddrss extends BaseAdapter {

	private LayoutInflater layout;
	private List<AddressInfo> list;

	public AdapterHistoryEndAddrss(Context aContext, List<AddressInfo> list) {
		layout = LayoutInflater.from(aContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place, not its record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing false leaves attaching the new row to the list view itself.
			convertView = layout.inflate(R.layout.taxi_history_end_address_item, parent, false);
		}
		// The text view is looked up on each call, recycled rows included, as no holder is kept.
		TextView addressName = (TextView) convertView.findViewById(R.id.addressName);
		addressName.setText(list.get(position).getName());
		return convertView;
	}
}
