/*
 * Binds a list of Realty entries to rows of a ListView. Each recycled row is filled from its
 * Realty: cover image, name, recommendation text, colored tag chips, a price split into number,
 * unit label and currency symbol, and reward and end-of-list markers. Row taps and the actions of
 * a bottom dialog opened from each row's more icon are passed to parentHandler as Messages. Each
 * Message's what field carries an action code and its arg1 and arg2 both carry the row position.
 * The dialog is built once and reused, and its action listeners are rebound on each opening so
 * they act on the row that opened it. Both list and paginated are public and read on every
 * getView, so changes to them show up on the next bind.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Realty;
import com.belvovia.utils.DensityUtil;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read on every call, so it must be non-null; getView also uses its size to find the last row.
	 */
	public List<Realty> list;
	/**
	 * sc, tv_houseName and tv_sc are views inside the reused dialog, looked up once when showMore
	 * first builds it and updated on each later opening.
	 */
	ImageView sc;
	TextView tv_houseName;
	TextView tv_sc;
	/**
	 * When null, the end-of-list marker keeps whatever visibility the layout or a recycled row
	 * last gave it.
	 */
	public Paginated paginated;
	/**
	 * Created lazily by the first showMore call and kept for the adapter's lifetime.
	 */
	Dialog dialog;
	private boolean baobeiIsVisible =true;

	public CollectListAdapter(Context context, List<Realty> list,
			boolean baobeiIsVisible) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.baobeiIsVisible = baobeiIsVisible;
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
		// The position is the id, so ids do not stay with an item when list changes.
		return position;
	}

	/**
	 * Receives every row and dialog action. handleMessage is called on it directly, so each
	 * message is handled synchronously inside the click. It must be set before any row or dialog
	 * action is clicked, or the click throws NullPointerException.
	 */
	public Handler parentHandler;

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A ViewHolder is created only for a new row; a recycled row reuses its tagged holder,
		// which is why everything below is reset on each call rather than set only when needed.
		if (view == null) {
			view = inflater.inflate(R.layout.newhouselist_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Realty mRealty = list.get(position);

		// The marker shows only on the last row and only when paginated.isMore is 0; with 10 items
		// it appears at position 9.
		if (paginated != null) {
			if (paginated.isMore == 0 && position == list.size() - 1) {
				holder.dixianview.setVisibility(View.VISIBLE);
			} else {
				holder.dixianview.setVisibility(View.GONE);
			}
		}
		if (position + 1 == list.size()) {
			holder.vi_line.setVisibility(View.INVISIBLE);
		} else {
			holder.vi_line.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(mRealty.url,
				holder.im_houseImg, ZalteZaApp.options_head1);
		holder.tv_housename.setText(mRealty.name);
		// Falls back to a fixed text when recommend_info is null, empty or the literal string
		// "null"; otherwise all spaces are removed.
		if (mRealty.recommend_info == null || "null".equals(mRealty.recommend_info) || "".equals(mRealty.recommend_info)) {
			holder.tv_address.setText("暂无售楼数据");
		}else{
			holder.tv_address.setText(mRealty.recommend_info.replace(" ", ""));
		}
		// Tag chips are rebuilt on each bind, so the chips left on a recycled row must be cleared
		// first.
		holder.li_tags.removeAllViews();

		// Padding and margin are converted from 3 dp and 5 dp to pixels for the current screen
		// density.
		final int pd = DensityUtil.dip2px(context, 3);
		int m = DensityUtil.dip2px(context, 5);

		// Hidden first so a recycled row does not keep the notice. If both fields below are
		// non-empty, the second check runs last and its text shows. Only an empty string counts as
		// absent, so a null value also shows the notice.
		holder.view_reward_noticel.setVisibility(View.GONE);

		if (!"".equals(mRealty.remark4)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("带看有奖");
		}
		if (!"".equals(mRealty.customerFillingprice)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("报备有奖");
		}

		// realty_area, land_type and priceUnit are dereferenced without a null check, so every
		// Realty must hold non-null strings for them.
		if (mRealty.realty_area.length() != 0) {
			holder.realty_area.setVisibility(View.VISIBLE);
			holder.realty_area.setText(mRealty.realty_area);
		} else {
			holder.realty_area.setVisibility(View.GONE);
		}
		if (!"".equals(mRealty.house_type)) {
			final TextView tag = new TextView(context);
			tag.setTextSize(10f);
			// Commas become " | " separators, so "a,b" shows as "a | b".
			tag.setText(mRealty.house_type.replace(",", " | "));
			tag.setBackgroundResource(R.drawable.houstype);
			tag.setTextColor(0xFF7EC6FF);
			tag.setPadding(pd, pd, pd, pd);// 设置4方内边距
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(m, 0, 0, 0);
			tag.setLayoutParams(lp);
			holder.li_tags.addView(tag);
		}

		// 占位
		if (mRealty.land_type.length() != 0) {
			final TextView tag = new TextView(context);
			tag.setTextSize(10f);
			tag.setText(mRealty.land_type.replace(",", " | "));
			tag.setBackgroundResource(R.drawable.land_type);
			tag.setTextColor(0xFF83E0DE);
			tag.setPadding(pd, pd, pd, pd);// 设置4方内边距
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(m, 0, 0, 0);
			tag.setLayoutParams(lp);
			holder.li_tags.addView(tag);
		} else {
			final TextView tag = new TextView(context);
			tag.setTextSize(10f);
			tag.setText("");
			tag.setTextColor(0xFF83E0DE);
			tag.setPadding(pd, pd, pd, pd);// 设置4方内边距
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(m, 0, 0, 0);
			tag.setLayoutParams(lp);
			holder.li_tags.addView(tag);
		}

		// 开发商
		if (!TextUtil.isEmpty(mRealty.developer_brand)) {
			final TextView tag = new TextView(context);
			tag.setTextSize(10f);
			String devloper = mRealty.developer_brand;
			// Names longer than 6 characters keep their first 5 plus "...", so a 7-character name
			// shows 5 characters and the dots. A name of exactly 6 characters is shown whole.
			if(mRealty.developer_brand.length()>6){
				devloper=mRealty.developer_brand.substring(0, 5)+"...";
			}
			tag.setText(devloper);
			tag.setBackgroundResource(R.drawable.fb9d0a);
			tag.setTextColor(0xFFFB9D0A);
			tag.setPadding(pd, pd, pd, pd);// 设置4方内边距
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(m, 0, 0, 0);
			tag.setLayoutParams(lp);
			tag.setSingleLine(true);
			tag.setEllipsize(TextUtils.TruncateAt.END);
			holder.li_tags.addView(tag);
		}
		// Cleared first so a price with no recognized unit shows no label left over from a
		// recycled row.
		holder.danwei.setText("");
		// Unless priceUnit is the fixed pending text, the unit characters are stripped to leave
		// the number in larger type: "3万美元/m²" loses 万, 元, 美 and /m² in turn and shows "3".
		if (!mRealty.priceUnit.equals("价格待定")) {
			holder.tv_price.setText(mRealty.priceUnit.replace("万", "").replace("千", "")
					.replace("元", "").replace("美", "").replace("欧", "")
					.replace("/m²", ""));
			holder.tv_price.setTextSize(22);
		} else {
			holder.tv_price.setText(mRealty.priceUnit);
			holder.tv_price.setTextSize(16);
		}
		// The currency-symbol view is hidden, although the chains below still set its text.
		holder.danwei1.setVisibility(View.GONE);
		// 人民币
		if (mRealty.priceUnit.contains("万元/m²")) {
			holder.danwei.setText(" 万元/m²");
			holder.danwei1.setText("¥");
		} else if (mRealty.priceUnit.contains("千元/m²")) {
			holder.danwei.setText(" 千元/m²");
			holder.danwei1.setText("¥");
		} else if (mRealty.priceUnit.contains("元/m²")) {
			holder.danwei.setText(" 元/m²");
			holder.danwei1.setText("¥");
		} else if (mRealty.priceUnit.contains("万元")) {
			holder.danwei.setText(" 万元");
			holder.danwei1.setText("¥");
		} else if (mRealty.priceUnit.contains("千元")) {
			holder.danwei.setText(" 千元");
			holder.danwei1.setText("¥");
		} else if (mRealty.priceUnit.contains("元")) {
			holder.danwei.setText(" 元");
			holder.danwei1.setText("¥");
		}

		// 美元
		if (mRealty.priceUnit.contains("万美元/m²")) {
			holder.danwei.setText(" 万美元/m²");
			holder.danwei1.setText("$");
		} else if (mRealty.priceUnit.contains("千美元/m²")) {
			holder.danwei.setText(" 千美元/m²");
			holder.danwei1.setText("$");
		} else if (mRealty.priceUnit.contains("美元/m²")) {
			holder.danwei.setText(" 美元/m²");
			holder.danwei1.setText("$");
		} else if (mRealty.priceUnit.contains("万美元")) {
			holder.danwei.setText(" 万美元");
			holder.danwei1.setText("$");
		} else if (mRealty.priceUnit.contains("千美元")) {
			holder.danwei.setText(" 千美元");
			holder.danwei1.setText("$");
		} else if (mRealty.priceUnit.contains("美元")) {
			holder.danwei.setText(" 美元");
			holder.danwei1.setText("$");
		}

		// 欧元
		if (mRealty.priceUnit.contains("万欧元/m²")) {
			holder.danwei.setText(" 万欧元/m²");
			holder.danwei1.setText("€");
		} else if (mRealty.priceUnit.contains("千欧元/m²")) {
			holder.danwei.setText(" 千欧元/m²");
			holder.danwei1.setText("€");
		} else if (mRealty.priceUnit.contains("欧元/m²")) {
			holder.danwei.setText(" 欧元/m²");
			holder.danwei1.setText("€");
		} else if (mRealty.priceUnit.contains("万欧元")) {
			holder.danwei.setText(" 万欧元");
			holder.danwei1.setText("€");
		} else if (mRealty.priceUnit.contains("千欧元")) {
			holder.danwei.setText(" 千欧元");
			holder.danwei1.setText("€");
		} else if (mRealty.priceUnit.contains("欧元")) {
			holder.danwei.setText(" 欧元");
			holder.danwei1.setText("€");
		}
		
		holder.tv_dk.setText(mRealty.customerViewCount);
		// Listeners are replaced on every bind, so they capture this call's position and Realty
		// rather than those of the row's previous item.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row sends code 10 with the position in both arg1 and arg2.
				Message msg = new Message();
				// 新增自己的处理消息
				msg.what = 10;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.im_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			// The more menu opens only for a logged-in user who is not an admin; otherwise the tap
			// does nothing.
			if(Util.isLogin(context)){
				if(Util.isadmin(context)){
					return;
				}else {
					showMore(mRealty.isFiling, mRealty.iscollect,position, mRealty.name);
				}
			}
			}
		});
		return view;
	}

	/**
	 * Shows the bottom action dialog for one row. isFiling decides whether the first action is
	 * allowed, and iscollect picks the second action's label, icon and code.
	 */
	private void showMore(final boolean isFiling,final boolean iscollect,final int position,
			String name) {
		// Built on first use and reused afterwards. Only li_3, which just dismisses, is wired
		// here, because it needs no row data.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog_bottom);
			dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			dialog.setContentView(R.layout.newhouselist_coll_dialog);
			dialog.findViewById(R.id.li_3).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			tv_houseName = (TextView) dialog.findViewById(R.id.tv_houseName);
			tv_sc=(TextView) dialog.findViewById(R.id.tv_sc);
			sc=(ImageView) dialog.findViewById(R.id.sc);

		}

		tv_houseName.setText(name);
		if(iscollect){
			sc.setBackgroundResource(R.drawable.sc);
			tv_sc.setText("取消收藏");
		}else{
			tv_sc.setText("收藏");
			sc.setBackgroundResource(R.drawable.img_sc);
		}
		// Rebound on each opening so the listener sees the current row's flags and position. An
		// admin tap returns without dismissing, a non-admin tap on an unfiled row sends code 2,
		// and a filed row only shows a toast.
		dialog.findViewById(R.id.li_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFiling){
							if(Util.isadmin(context)){
								return;
							}else {
								Message msg = new Message();
								// 新增自己的处理消息
								msg.what = 2;
								msg.arg1 = msg.arg2 = position;
								parentHandler.handleMessage(msg);
								dialog.dismiss();
							}
						}else {
							Util.showToastView(context, "该房源不能报备");
							dialog.dismiss();
						}
					}
				});
		// Sends code 9 when the row is already collected and code 1 otherwise, matching the label
		// set above, then dismisses after the handler returns.
		dialog.findViewById(R.id.li_2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(iscollect){
							Message msg = new Message();
							// 新增自己的处理消息
							msg.what = 9;
							msg.arg1 = msg.arg2 = position;
							parentHandler.handleMessage(msg);
							dialog.dismiss();
						}else{
							Message msg = new Message();
							// 新增自己的处理消息
							msg.what = 1;
							msg.arg1 = msg.arg2 = position;
							parentHandler.handleMessage(msg);
							dialog.dismiss();
						}
					}
				});

		dialog.show();
	}

	/**
	 * Holds the row's child views, looked up once at inflation and stored as the row's tag so
	 * getView avoids repeated findViewById calls.
	 */
	public static class ViewHolder {
		public ViewHolder(View view) {// 使用ViewHolder优化Adaper，优化listview的显示
			this.rootView = view;
			realty_area = (TextView) rootView.findViewById(R.id.realty_area);
			dixianview = (LinearLayout) rootView.findViewById(R.id.dixianview);
			im_houseImg = (ImageView) rootView.findViewById(R.id.im_houseImg);
			tv_housename = (TextView) rootView.findViewById(R.id.tv_housename);
			tv_siShare = (TextView) rootView.findViewById(R.id.tv_siShare);
			tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			li_tags = (LinearLayout) rootView.findViewById(R.id.li_tags);
			im_more = (ImageView) rootView.findViewById(R.id.im_more);
			tv_price = (TextView) rootView.findViewById(R.id.tv_price);
			tv_dk = (TextView) rootView.findViewById(R.id.tv_dk);
			vi_line = rootView.findViewById(R.id.vi_line);
			view_reward_noticel = (FrameLayout) rootView
					.findViewById(R.id.view_reward_noticel);
			youjiang = (TextView) rootView.findViewById(R.id.youjiang);
			danwei = (TextView) rootView.findViewById(R.id.danwei);
			danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
		}

		public View rootView;
		public TextView realty_area;
		public LinearLayout dixianview;
		public ImageView im_houseImg;
		public TextView tv_housename;
		public TextView tv_siShare;
		public TextView tv_address;
		public LinearLayout li_tags;
		public ImageView im_more;
		public TextView tv_price;
		public TextView tv_dk;
		public View vi_line;
		public FrameLayout view_reward_noticel;
		public TextView youjiang;
		public TextView danwei;
		public TextView danwei1;
	}
}
