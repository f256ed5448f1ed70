/*
 * Shows Trip entries in one of three row layouts chosen by the constructor's type: 0 for country
 * rows, 1 for activity rows, anything else for book rows. Rows are recycled through a ViewHolde
 * tag. Because type is fixed per adapter, a recycled row always has the matching layout.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.trip.Trip;

import java.util.ArrayList;
import java.util.List;

public class TripCountryAdapter extends BaseAdapter{
	
	private List<Trip> tripList = new ArrayList<Trip>();
	private Context context;
	private LayoutInflater inflater;
	private int type;
	
	public TripCountryAdapter(List<Trip> tripList, Context context, int type){
		
		this.tripList = tripList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;
	}

	public int getCount() {
		return tripList.size();
	}

	public Object getItem(int position) {
		return tripList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holde = null;
		// Only the third layout looks up sbtext, so sbtext stays null for types 0 and 1.
		if(convertView==null){
			holde = new ViewHolde();
			if(type == 0)
				convertView = inflater.inflate(R.layout.tripcountyr_item, null);
			else if (type == 1) {
				convertView = inflater.inflate(R.layout.trip_activity_item, null);
			}else{
				convertView = inflater.inflate(R.layout.trip_book_item, null);
				holde.sbtext =  (TextView) convertView.findViewById(R.id.sbtext);
			}

			holde.imageView = (ImageView) convertView.findViewById(R.id.img);
			holde.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holde);
		}else{
			holde = (ViewHolde) convertView.getTag();
		}
		
		Trip t = tripList.get(position);
		
		if(type == 0){
			
			// A name containing a hyphen is shown on two lines, e.g. "Asia-Japan" becomes "Asia"
			// over "Japan". Any text after a second hyphen is dropped.
			String[] s = t.name.split("-");
			if(s.length > 1){
				StringBuffer sb = new StringBuffer();
				sb.append(s[0]).append("\n").append(s[1]);
				holde.textView.setText(sb.toString());
			}else{
				holde.textView.setText(t.name);
			}
			ImageLoader.getInstance().displayImage(t.imageScale3, holde.imageView, ZalteZaApp.options_head1);
			
		}else{
			// Book rows show the subtitle wrapped in # signs and hide the title view, whose text
			// is still set.
			if (type == 2) {
				holde.sbtext.setText("#"+t.subtitles+"#");
				holde.textView.setVisibility(View.GONE);
			}
			holde.textView.setText(t.title);
			// Activity rows load imageScale1, while book and country rows load imageScale3.
			if(type == 1)
				ImageLoader.getInstance().displayImage(t.imageScale1, holde.imageView, ZalteZaApp.options_head1);
			else
				ImageLoader.getInstance().displayImage(t.imageScale3, holde.imageView, ZalteZaApp.options_head1);
		}

		
		
		return convertView;
	}
	
	public static class ViewHolde{
		
		TextView textView, sbtext;
		ImageView imageView;
	}

}
