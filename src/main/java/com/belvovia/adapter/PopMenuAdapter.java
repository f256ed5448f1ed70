/*
 * Shows a list of strings as single-line rows in the platform's simple list item layout, and
 * reuses a recycled row when the list view hands one back.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Entries of a drop-down filter menu (commission and sales types), one line of text each.
 */
public class PopMenuAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public PopMenuAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so an id only names the same entry while the list stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row take layout params from the
			// list, while the list view adds the row itself.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(list.get(position));
		return convertView;
	}
}
