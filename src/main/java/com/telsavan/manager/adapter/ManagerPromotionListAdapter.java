/*
 * Fills promotion rows with an image, title, bracketed status, total and remaining money, begin
 * and end dates, and share and click counts, all taken from ManagerPromotion getters. Inflated
 * rows keep their views in a ViewHolder tag so recycled rows skip lookups. Images load through
 * Universal Image Loader's shared instance with ZalteZaApp.options.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerPromotion;
import com.belvovia.R;

import java.util.List;

public class ManagerPromotionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Public and read on every call, so it must be non-null and match what the list is told about
	 * changes.
	 */
	public List<ManagerPromotion> list;
	private Context context;

	public ManagerPromotionListAdapter(Context context,
			List<ManagerPromotion> list) {
		super();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Only new rows inflate and search for views; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.manager_reward_list_frag_item,
					null);

			holder.activity_url = (ImageView) view
					.findViewById(R.id.activity_url);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.activity_state = (TextView) view
					.findViewById(R.id.activity_state);
			holder.total_money = (TextView) view.findViewById(R.id.total_money);
			holder.total_rest_money = (TextView) view
					.findViewById(R.id.total_rest_money);
			holder.activity_end_date = (TextView) view
					.findViewById(R.id.activity_end_date);
			holder.activity_begin_date = (TextView) view
					.findViewById(R.id.activity_begin_date);
			holder.activity_end_date = (TextView) view
					.findViewById(R.id.activity_end_date);
			holder.total_share = (TextView) view.findViewById(R.id.total_share);
			holder.total_click = (TextView) view.findViewById(R.id.total_click);

			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final ManagerPromotion message = list.get(position);
		// The shared ImageLoader must be initialised before this runs; loading is asynchronous, so
		// the image can appear after the row is shown.
		ImageLoader.getInstance().displayImage(message.getImageUrl(),
				holder.activity_url, ZalteZaApp.options);
		holder.title.setText(message.getTitle());
		// The status is wrapped in brackets, e.g. "open" becomes "(open)".
		holder.activity_state.setText("(" + message.getStatus() + ")");
		holder.total_money.setText(message.getTotalMoney());
		holder.total_rest_money.setText(message.getTotalRestMoney());
		holder.activity_begin_date.setText(message.getBeginTime());
		holder.activity_end_date.setText(message.getEndTime());
		holder.total_share.setText(message.getTotalShareCount());
		holder.total_click.setText(message.getTotalClickNumber());

		return view;

	}

	/**
	 * Caches each row's views.
	 */
	class ViewHolder {
		ImageView activity_url;
		TextView title;
		TextView activity_state;
		TextView total_money;
		TextView total_rest_money;
		TextView activity_begin_date;
		TextView activity_end_date;
		TextView total_share;
		TextView total_click;
	}
}
