package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.Regions;

import java.util.List;

/**
 * Areas of one level in the area drop-down of the deal list.
 * A tapped row is sent to parentHandler as what 3 with the row's index in arg1; the screen
 * decides whether to go one level down or to take the area.
 */
public class Transactionadapter extends BaseAdapter {

	public Handler parentHandler;
	private List<Regions> list;
	private LayoutInflater inflater;

	public Transactionadapter(Context context, List<Regions> list) {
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
			convertView = inflater.inflate(R.layout.newregion_pick, parent, false);
		}
		TextView areaName = (TextView) convertView.findViewById(R.id.area_name);
		areaName.setText(list.get(position).areaName);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = parentHandler.obtainMessage(3);
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
}
