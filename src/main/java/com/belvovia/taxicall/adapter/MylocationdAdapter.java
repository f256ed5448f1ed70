/*
 * Shows a list of MyLocation, one name per row, in a ListView. setData replaces the list without
 * notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.belvovia.taxicall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.taxi.entity.MyLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by name for the destination, one name per row, on the taxi suggestion row.
 */
public class MylocationdAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyLocation> list = new ArrayList<MyLocation>();

	public MylocationdAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MyLocation> list) {
		// A null list becomes an empty one, so getCount never has to deal with null.
		this.list = list != null ? list : new ArrayList<MyLocation>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the ListView has none to reuse.
			convertView = inflater.inflate(R.layout.taxi_suggestion_list_item, parent, false);
		}
		TextView addressName = (TextView) convertView.findViewById(R.id.addressName);
		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
		addressName.setText(list.get(position).getName());
		// MyLocation has no city, so the city field is cleared on each bind instead of keeping
		// what the row held before.
		cityName.setText("");
		return convertView;
	}
}
