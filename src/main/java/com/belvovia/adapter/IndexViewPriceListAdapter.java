/*
 * Binds a list of IndexViewPrice items to rows of index_view_price_list_item and reuses inflated
 * rows through a ViewHolder kept in each row's tag. Each bind fills the text fields and loads the
 * item's image with Universal Image Loader using ZalteZaApp.options. It then attaches fresh click
 * listeners that capture the row's item. The baobei text and image both open
 * RealtyBaoBeiCreateActivity, and the row body opens RealtyDetailActivity, each only when
 * Util.isLogin reports a logged-in user. The list is read on every call, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.RealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.model.IndexViewPrice;

import java.util.List;

public class IndexViewPriceListAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views and the baobei text's original color list, so a recycled row
	 * skips findViewById and can still restore that color.
	 */
	static class ViewHolder {

		ImageView imageUrl;
		TextView title;
		TextView currentCount;
		TextView viewProfit;
		TextView price;
		TextView end_date;
		ImageView baobeiImg;
		TextView baobei_text;
		LinearLayout productDetail;
		ColorStateList baobeiTextColors;

	}

	private LayoutInflater inflater;
	private Context context;
	public List<IndexViewPrice> list;

	public IndexViewPriceListAdapter(Context context, List<IndexViewPrice> list) {
		this.context = context;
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and lookups happen only for a fresh row; a recycled row takes back the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.index_view_price_list_item,
					null);

			viewHolder.productDetail = (LinearLayout) convertView.findViewById(R.id.indexViewPricelist);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.list_title);
			viewHolder.baobei_text = (TextView) convertView
					.findViewById(R.id.baobei_text);
			// Captured once at inflation, before any bind can gray the text, so the else branch
			// below can restore the original colors on a recycled row that last showed a filing
			// item.
			viewHolder.baobeiTextColors = viewHolder.baobei_text.getTextColors();
			viewHolder.imageUrl = (ImageView) convertView
					.findViewById(R.id.list_img);
			viewHolder.baobeiImg = (ImageView) convertView
					.findViewById(R.id.baobei_img);

			viewHolder.price = (TextView) convertView
					.findViewById(R.id.average_price);

			viewHolder.currentCount = (TextView) convertView
					.findViewById(R.id.view_value);
			viewHolder.viewProfit = (TextView) convertView
					.findViewById(R.id.view_price);
			viewHolder.end_date = (TextView) convertView
					.findViewById(R.id.view_valid_value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners created below capture this row's item; all three listeners are
		// replaced on every bind, so a recycled row never acts on a previous item.
		final IndexViewPrice vp = list.get(position);
		viewHolder.title.setText(vp.getTitle());
		viewHolder.currentCount.setText(vp.getCurrentCount());
		viewHolder.viewProfit.setText(vp.getViewProfit());
		viewHolder.price.setText(vp.getPrice());
		viewHolder.end_date.setText(vp.getEndDate());
		ImageLoader.getInstance().displayImage(vp.getImageUrl(),
				viewHolder.imageUrl, ZalteZaApp.options);
		viewHolder.baobei_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Nothing happens when Util.isLogin returns false; any exception from the
					// check or the launch is printed and swallowed.
					if (Util.isLogin(context)) {
						Intent intent = new Intent(context,
								RealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", vp.getPid());
						intent.putExtra("realty_name", vp.getTitle());
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// setOnClickListener above makes the view clickable again, so each bind starts clickable
		// and only a filing item turns it off and grays it.
		if(vp.getIsFiling()){
			viewHolder.baobei_text.setClickable(false);
			viewHolder.baobei_text.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			viewHolder.baobei_text.setTextColor(viewHolder.baobeiTextColors);
		}

		viewHolder.baobeiImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isLogin(context)) {
						Intent intent = new Intent(context,
								RealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", vp.getPid());
						intent.putExtra("realty_name", vp.getTitle());
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		
		/**
		 *  点击推荐房产
		 **/
		viewHolder.productDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isLogin(context)) {
						Intent intent = new Intent(context,
								RealtyDetailActivity.class);
						intent.putExtra("realty_id", vp.getPid());
						intent.putExtra("realty_url", vp.getImageUrl());
						// FLAG_ACTIVITY_NEW_TASK lets the launch work even when the adapter's
						// context is not an Activity; the item's image URL goes along as
						// realty_url.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	
	
}
