package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;

import java.util.List;

/**
 * Rows in letter order (customers, drivers, friends, cities).
 * The list comes sorted by sort key; the first row of each key shows that letter as a
 * section header, and the side bar jumps to it through getPositionForSection.
 */
public abstract class SortKeyAdapter<T> extends BaseAdapter {

	public List<T> list;
	private Context mContext;

	public SortKeyAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.list = list;
	}

	/** The key the list is sorted by; its first letter heads the section. */
	protected abstract String sortKey(T item);

	/** The text of the row. */
	protected abstract String title(T item);

	/**
	 * Replaces the shown list (after a search or a reload) and redraws.
	 */
	public void updateListView(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = list.get(position);
		// The letter is shown only on the first row of its section.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(String.valueOf((char) section));
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(title(item));
		return convertView;
	}

	/**
	 * The first letter of the sort key at position, as a char code; -1 when the row has no key.
	 */
	public int getSectionForPosition(int position) {
		String key = sortKey(list.get(position));
		if (key == null || key.length() == 0) {
			return -1;
		}
		return key.toUpperCase().charAt(0);
	}

	/**
	 * The first row whose sort key starts with section (a letter, or '#'), or -1 when none does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String key = sortKey(list.get(i));
			if (key != null && key.length() > 0 && key.toUpperCase().charAt(0) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
