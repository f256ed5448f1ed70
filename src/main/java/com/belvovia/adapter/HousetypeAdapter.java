package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvovia.R;

import java.util.HashMap;
import java.util.List;

/**
 * House types to tick in the report dialog. Ticks are kept by row position in one shared map, so
 * the dialog can read and set them (select all, clear all) without the rows.
 */
public class HousetypeAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<String> list;
	private LayoutInflater inflater;

	public HousetypeAdapter(List<String> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// A new adapter starts with nothing ticked.
		isSelected.clear();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		ViewHolderw holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.houstype_item, parent, false);
			holder = new ViewHolderw();
			holder.tv = (TextView) convertView.findViewById(R.id.title);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderw) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		Boolean checked = isSelected.get(position);
		holder.cb.setChecked(checked != null && checked);
		// A ticked type is drawn in blue; the tick itself is shown through the text colour.
		holder.tv.setTextColor(holder.cb.isChecked() ? 0xff27A0FF : 0xff1C262E);
		return convertView;
	}

	public static class ViewHolderw {
		public TextView tv;
		public CheckBox cb;
	}
}
