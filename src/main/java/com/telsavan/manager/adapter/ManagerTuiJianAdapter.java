package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsavan.manager.model.ManagerTuiJianBean;
import com.belvovia.R;

import java.util.List;

/**
 * Status filter of the recommendation lists: plain labels, or status beans from the server shown
 * by name. The screens handle the taps.
 */
public class ManagerTuiJianAdapter extends BaseAdapter {

	/**
	 * Strings or ManagerTuiJianBean; the screen may put a new list here before notifying.
	 */
	public List<?> list;
	/**
	 * Kind of list; both screens show the status filter (0).
	 */
	public int type;
	private LayoutInflater inflater;

	public ManagerTuiJianAdapter(Context context, List<?> list, int type) {
		this.list = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manager_laiyuan_area, parent, false);
		}
		TextView area = (TextView) convertView.findViewById(R.id.id_area);
		Object item = list.get(position);
		if (item instanceof ManagerTuiJianBean) {
			area.setText(((ManagerTuiJianBean) item).getName());
		} else {
			area.setText(String.valueOf(item));
		}
		return convertView;
	}
}
