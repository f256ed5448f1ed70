package com.telsavan.manager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsavan.manager.model.ManagerRegions;
import com.belvovia.R;

import java.util.List;

/**
 * Areas of one level for the source-area filter of the recommendation list, on the same row as
 * the other area columns. A tapped row is sent to parentHandler as what 1 with its index in arg1.
 */
public class ManagerRegionPickAdapter extends BaseAdapter {

	public Handler parentHandler;
	private List<ManagerRegions> list;
	private LayoutInflater inflater;

	public ManagerRegionPickAdapter(Context context, List<ManagerRegions> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manager_laiyuan_area, parent, false);
		}
		TextView area = (TextView) convertView.findViewById(R.id.id_area);
		area.setText(list.get(position).areaName);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = parentHandler.obtainMessage(1);
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
}
