package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.Customer;

import java.util.List;

/**
 * Customers in letter order (customer list, chosen customers, contacts from the phone).
 * The list comes sorted by sort key; the first row of each key shows that letter as a
 * section header, and the side bar jumps to it through getPositionForSection.
 */
public class CustomerAdapter extends BaseAdapter {

	public List<Customer> list;
	private Context mContext;

	public CustomerAdapter(Context context, List<Customer> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * Replaces the shown list (after a search or a reload) and redraws.
	 */
	public void updateListView(List<Customer> list) {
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
		Customer item = list.get(position);
		// The letter is shown only on the first row of its section.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(item.getSortKey());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(item.user_name);
		return convertView;
	}

	/**
	 * The first letter of the sort key at position, as a char code; -1 when the row has no key.
	 */
	public int getSectionForPosition(int position) {
		String key = list.get(position).getSortKey();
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
			String key = list.get(i).getSortKey();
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
