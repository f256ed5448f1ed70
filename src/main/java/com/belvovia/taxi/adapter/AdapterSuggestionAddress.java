/*
 * Shows Baidu suggestion entries as rows of taxi_suggestion_list_item, with the suggestion key as
 * the address and city plus district below it. ReserveStartPlaceActivity makes a new adapter for
 * each suggestion result set, and its click handler reads entries from its own copy of the list
 * because getItem returns null.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterSuggestionAddress extends BaseAdapter implements Constant {

	static class ViewHolder {
		TextView cityName, addressName;
	}

	private LayoutInflater layout;

	private java.util.List<SuggestionResult.SuggestionInfo> list;

	private Context context;

	private BelvoviaApp myApp;

	public AdapterSuggestionAddress(Context aContext, List<SuggestionResult.SuggestionInfo> list) {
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

		SuggestionResult.SuggestionInfo info = list.get(position);

		// A null entry leaves a recycled row showing its previous text.
		if (info != null) {
			holder.addressName.setText(info.key);
			// City and district are joined with no separator, and a null part appears as the text
			// null.
			holder.cityName.setText(info.city + info.district);
		}
		return convertView;
	}


}
