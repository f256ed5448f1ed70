/*
 * Shows Baidu PoiInfo entries as rows of taxi_suggestion_list_item, with the POI name in
 * addressName and its address in cityName. Each getView call logs every field of the entry under
 * the TAXI_PASSENGER tag, plus its coordinates when present. Rows are recycled through a
 * ViewHolder kept as the row's tag, and getItem and getItemId return null and 0.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterPoiInfoAddress extends BaseAdapter implements Constant {


	static class ViewHolder {
		TextView cityName, addressName;
	}

	private LayoutInflater layout;

	private java.util.List<PoiInfo> list;

	private Context context;

	private BelvoviaApp myApp;

	/**
	 * The list is kept by reference; the context and application object are stored alongside it.
	 */
	public AdapterPoiInfoAddress(Context aContext, List<PoiInfo> list) {
		layout = LayoutInflater.from(aContext);
		this.list = list;
		context = aContext;
		myApp = (BelvoviaApp) aContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("TAXI_PASSENGER", "getView" );
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout
					.inflate(R.layout.taxi_suggestion_list_item, null);

			holder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);
			holder.addressName = (TextView) convertView
					.findViewById(R.id.addressName);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PoiInfo info = list.get(position);
		Log.d("TAXI_PASSENGER", "address==" + info.address );
		Log.d("TAXI_PASSENGER", "city==" + info.city );
		Log.d("TAXI_PASSENGER", "name" + info.name );
		Log.d("TAXI_PASSENGER", "phoneNum==" + info.phoneNum );
		Log.d("TAXI_PASSENGER", "postCode==" + info.postCode );
		Log.d("TAXI_PASSENGER", "uid==" + info.uid );
		// Coordinates are logged only when the POI has a location.
		if (info.location != null) {
			Log.d("TAXI_PASSENGER", "location.latitude==" + info.location.latitude );
			Log.d("TAXI_PASSENGER", "location.longitude==" + info.location.longitude );
		}

		if (info != null) {
			// The name goes to addressName and the street address to cityName, reusing the same
			// layout as the suggestion list.
			holder.addressName.setText(info.name);
			holder.cityName.setText(info.address);

		}
		return convertView;
	}



}
