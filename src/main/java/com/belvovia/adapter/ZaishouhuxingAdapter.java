/*
 * Shows a list of strings as rows and highlights one index, positionw, which is set at
 * construction. The row at that index gets text colour 0xFF333333 and a visible hengxian view, and
 * every other row gets black text with hengxian removed from layout.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;

import java.util.ArrayList;

public class ZaishouhuxingAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<String> list;
	public ArrayList<String> list2 = new ArrayList<String>();
	public Handler parentHandler;
	/**
	 * Public, so a caller can change the highlighted index; rows only show the change when getView
	 * runs for them again.
	 */
	public int positionw;

	public ZaishouhuxingAdapter(ArrayList<String> mlist, Context context, int position) {
		this.context = context;
		list = mlist;
		positionw = position;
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderw vh;
		// A recycled row keeps its ViewHolderw in the tag.
		if (convertView == null) {
			vh = new ViewHolderw();
			convertView = inflater.inflate(R.layout.zaishouhuxing_iteam, null);

			vh.tv = (TextView) convertView.findViewById(R.id.title);
			vh.hengxian = (TextView) convertView.findViewById(R.id.hengxian);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolderw) convertView.getTag();
		}


		
		vh.tv.setText(list.get(position));

		// Both branches set the colour and the line visibility, so a reused row never keeps the
		// highlight it had for another index.
		if(positionw == position){
			
			vh.tv.setTextColor(0xFF333333);
			vh.hengxian.setVisibility(View.VISIBLE);
		}else{
			vh.tv.setTextColor(Color.BLACK);
			vh.hengxian.setVisibility(View.GONE);
		}
				
		return convertView;
	}

	public static class ViewHolderw {
		public TextView tv;
		public TextView hengxian;
	}
}
