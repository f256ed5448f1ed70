/*
 * Binds a list of Realty items to list rows and reports taps back to the owner through
 * parentHandler. getView inflates newlist_realty_itrm only when no recycled view is passed in, and
 * caches the child views in a ViewHolder kept as the view's tag. Each visibility or icon branch
 * therefore sets both cases, so a reused row never keeps the previous item's state. Taps call
 * parentHandler.handleMessage directly, with what as an action code and arg1 and arg2 both holding
 * the row position, so the handler code runs at once instead of being queued.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.belvovia.model.Realty;

import java.util.List;

public class RealtyListAdapter extends BaseAdapter {
	public List<Realty> list;
	private Context context;
	public Handler parentHandler;
	private LayoutInflater inflater;
	/**
	 * When false, the baobei area is hidden on every row; when true, it appears only for items
	 * whose isFiling is false.
	 */
	private boolean baobeiIsVisible = true;

	public RealtyListAdapter(Context context, List<Realty> list,
			boolean baobeiIsVisible) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.baobeiIsVisible = baobeiIsVisible;
	}

	class ViewHolder {
		ImageView realty_url;
		TextView realty_name;
		TextView realty_area;
		TextView view_dizhi;
		TextView view_number;
		TextView land_type;
		TextView realty_price;
		TextView house_type2;
		LinearLayout layout_baobei;
		LinearLayout layout_collect;
		LinearLayout realty_list_item_layout;
		ImageView iscollect;
		ImageView view_reward_notice;
		View line;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means there is nothing to reuse, so a new row is inflated and its holder is
		// attached as the tag that later calls read back.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.newlist_realty_itrm, null);
			holder.realty_list_item_layout = (LinearLayout) view
					.findViewById(R.id.realty_list_item_layout);
			holder.realty_url = (ImageView) view.findViewById(R.id.realty_url);
			holder.view_reward_notice = (ImageView) view
					.findViewById(R.id.view_reward_notice);
			holder.realty_name = (TextView) view.findViewById(R.id.realty_name);
			holder.view_dizhi = (TextView) view.findViewById(R.id.view_dizhi);
			holder.land_type = (TextView) view.findViewById(R.id.land_type2);
			holder.realty_area = (TextView) view.findViewById(R.id.realty_area);
			holder.view_number = (TextView) view.findViewById(R.id.view_number);
			holder.realty_price = (TextView) view.findViewById(R.id.realty_price);
			holder.layout_baobei = (LinearLayout) view
					.findViewById(R.id.layout_baobei);
			holder.layout_collect = (LinearLayout) view
					.findViewById(R.id.layout_collect);
			holder.iscollect = (ImageView) view.findViewById(R.id.iscollect);
			holder.house_type2 = (TextView) view
					.findViewById(R.id.house_type2);
			holder.line = view.findViewById(R.id.Line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Realty realty = list.get(position);
		// Only the last row shows the Line view; with 5 items, position 4 gives 4 + 1 == 5 and is
		// the only VISIBLE case.
		if ((position + 1) == list.size()) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		if (realty.iscollect == true) {
			holder.iscollect.setBackgroundResource(R.drawable.sc);
		} else {
			holder.iscollect.setBackgroundResource(R.drawable.meisc);
		}
		// Null, the literal text null and the empty string all count as no recommendation and get
		// the fixed placeholder text.
		if (realty.recommend_info != null
				&& !"null".equals(realty.recommend_info)
				&& !"".equals(realty.recommend_info)) {
			holder.view_dizhi.setText(realty.recommend_info);
		} else {
			holder.view_dizhi.setText("暂无售楼数据");
		}
		
		holder.realty_name.setText(realty.name);
		holder.realty_price.setText(realty.priceUnit);
		ImageLoader.getInstance().displayImage(realty.url, holder.realty_url,
				ZalteZaApp.options);
		if (baobeiIsVisible == false) {
			holder.layout_baobei.setVisibility(View.GONE);
		}

		String id = realty.id;
		// Tapping the row body sends action 10; the listener is replaced on every bind, so
		// position always matches the item currently shown.
		holder.realty_list_item_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.layout_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// iscollect is checked at tap time, so the same area sends 1 for an item not yet
				// collected and 9 for one already collected.
				if (realty.iscollect == false) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}

			}
		});
		// The baobei tap, action 2, is wired only while the area is visible; for filed items, or
		// when the flag is off, the area is hidden instead.
		if (baobeiIsVisible && realty.isFiling == false) {
			holder.layout_baobei.setVisibility(View.VISIBLE);
			holder.layout_baobei.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 2;
							msg.arg1 = position;
							msg.arg2 = position;
							parentHandler.handleMessage(msg);
						}
					});
		} else {
			holder.layout_baobei.setVisibility(View.GONE);
		}
		// Only an exactly empty house_type hides the tag; any other value is shown as the land
		// type text.
		if ("".equals(realty.house_type)) {
			holder.land_type.setVisibility(View.GONE);
		} else {
			holder.land_type.setVisibility(View.VISIBLE);
			holder.land_type.setText(realty.house_type);
		}
		// house_type2 shows a fixed reward label unless remark4 is empty or "0"; for example,
		// remark4 "1" shows it.
		if ("".equals(realty.remark4)
				|| "0".equals(realty.remark4)) {
			holder.house_type2.setVisibility(View.GONE);
		} else {
			holder.house_type2.setVisibility(View.VISIBLE);
			holder.house_type2.setText(" 带看有奖 ");
		}
		// The area text is cleared first, then padded with one space on each side when realty_area
		// is non-empty; for example, 89 becomes " 89 ".
		holder.realty_area.setText("");
		if (realty.realty_area.length() != 0) {
			holder.realty_area.setText(" " + realty.realty_area + " ");
			holder.realty_area.setVisibility(View.VISIBLE);
		} else {
			holder.realty_area.setVisibility(View.GONE);
		}

		holder.view_number.setText(realty.customerViewCount);
		return view;
	}
}
