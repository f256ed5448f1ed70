/*
 * Shows each overseas news item as a rounded image over its title in a single row layout. Rows are
 * reused through a holder kept in the view's tag. The image comes from bImage when that is
 * non-empty and from image otherwise.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.view.CustomRoundAngleImageView;

import java.util.List;

public class OverseasNewsAdapter extends BaseAdapter {
	private List<OverSeaNew> oversearsNewsList;
	private Context context;
	private int postion;
	private LayoutInflater layoutInflater;

	public OverseasNewsAdapter(List<OverSeaNew> oversearsNewsList,
			Context context, int postion) {
		this.oversearsNewsList = oversearsNewsList;
		this.context = context;
		this.postion = postion;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return oversearsNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return oversearsNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde viewHolde = null;

		// Views are looked up only when a row is first inflated. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolde = new ViewHolde();
			convertView = layoutInflater.inflate(R.layout.overseas_news_item,
					null);
			viewHolde.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolde.img = (CustomRoundAngleImageView) convertView
					.findViewById(R.id.news_img);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolde) convertView.getTag();
		}
		// Prefer the large image, fall back to the regular one
		if(!TextUtil.isEmpty(oversearsNewsList.get(position).bImage)){
			ImageLoader.getInstance().displayImage(oversearsNewsList.get(position).bImage, viewHolde.img,
					ZalteZaApp.options);
		}else {
			ImageLoader.getInstance().displayImage(
					oversearsNewsList.get(position).image, viewHolde.img,
					ZalteZaApp.options);
		}

		viewHolde.tv.setText(oversearsNewsList.get(position).title);
		return convertView;
	}

	/**
	 * Holds the row's image and title views so findViewById is not repeated on reuse.
	 */
	public static class ViewHolde {
		public CustomRoundAngleImageView img;
		public TextView tv;
	}
}
