package com.belvovia.taxicall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Destination suggestions: earlier keywords, input tips or POIs found. Every row is a
 * PositionEntity; a keyword or a tip has no coordinates until it is searched as a POI.
 */
public class RecomandAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PositionEntity> list = new ArrayList<PositionEntity>();

	public RecomandAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Takes places (PositionEntity) or keywords (any other element, by its text).
	 */
	public void setData(List<?> data) {
		List<PositionEntity> entities = new ArrayList<PositionEntity>();
		if (data != null) {
			for (Object o : data) {
				if (o instanceof PositionEntity) {
					entities.add((PositionEntity) o);
				} else if (o != null) {
					entities.add(new PositionEntity(0, 0, o.toString(), null));
				}
			}
		}
		list = entities;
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
			convertView = inflater.inflate(R.layout.taxi_suggestion_list_item, parent, false);
		}
		PositionEntity entity = list.get(position);
		TextView addressName = (TextView) convertView.findViewById(R.id.addressName);
		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
		addressName.setText(entity.address);
		cityName.setText(entity.city != null ? entity.city : "");
		return convertView;
	}
}
