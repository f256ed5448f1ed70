/*
 * Binds a list of Realties records to rows of a property list and turns taps into Message objects
 * for a Handler the caller supplies. getView inflates a row or reuses one, keeps its child views
 * in a ViewHolder stored as the view's tag, and then fills in the image, name, address, reward
 * badge and area. It also rebuilds a strip of tag labels and splits the price into a number and a
 * unit. A tap on the row, and each choice in the bottom dialog that showMore builds, is sent to
 * parentHandler, so parentHandler must be assigned before any row is tapped. One Dialog is created
 * on first use and shared by all rows.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Realties;
import com.belvovia.utils.DensityUtil;

import java.util.List;

public class XiangsiloupaoAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * The constructor stores the reference it is given, and every count, item and row lookup reads
	 * this list directly.
	 */
	public List<Realties> list;
	/**
	 * The constructor does not set this, so the caller must assign it before the first click;
	 * every click message goes here.
	 */
	public Handler parentHandler;
	/**
	 * This field and tv_sc are looked up once, when the dialog is first built, and reused by each
	 * later showMore call.
	 */
	TextView tv_houseName;
	TextView tv_sc;
	/**
	 * Created on the first showMore call and kept for the adapter's lifetime.
	 */
	Dialog dialog;
	private boolean baobeiIsVisible = true;

	public XiangsiloupaoAdapter(Context context, List<Realties> mList, boolean baobeiVisible) {
		this.context = context;
		this.list = mList;
		inflater = LayoutInflater.from(context);
		this.baobeiIsVisible = baobeiVisible;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so an id follows the slot rather than the record when the
		// list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View view1 = view;
		ViewHolder viewHolder;
		// Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the one in its
		// tag and still shows its previous item, so every field below must be set again on each
		// call.
		if (view1 == null) {
			view1 = inflater.inflate(R.layout.xiangsiloupan_adapter, null);
			viewHolder = new ViewHolder(view1);
			view1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view1.getTag();
		}
		final Realties item = list.get(position);
		if (position + 1 == list.size()) {
			viewHolder.vi_line.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.vi_line.setVisibility(View.INVISIBLE);
		}
		// 图片
		ImageLoader.getInstance().displayImage(item.realty_url, viewHolder.im_houseImg,
				ZalteZaApp.options_head1);

		// 楼盘名
		viewHolder.tv_housename.setText(item.realty_name);
		// 周边地址
		if(item.recommend_info != null && !"null".equals(item.recommend_info) && !"".equals(item.recommend_info)){
			viewHolder.tv_address.setText(item.recommend_info);
		}else{
			viewHolder.tv_address.setText("暂无售楼数据");
		}

		// The tag strip is cleared first because a recycled row still holds the labels added for
		// its previous item.
		viewHolder.li_tags.removeAllViews();
		int padding = DensityUtil.dip2px(context, 3);
		int margin = DensityUtil.dip2px(context, 5);
		
		// The badge is hidden first and shown if either reward field is non-empty; when both are
		// non-empty the second check runs last, so its text is the one shown.
		viewHolder.view_reward_noticel.setVisibility(View.GONE);
		
		if(!"".equals(item.remark4)){
			viewHolder.view_reward_noticel.setVisibility(View.VISIBLE);
			viewHolder.youjiang.setText("带看有奖");
		}
		if(!"".equals(item.customerFillingprice)){
			viewHolder.view_reward_noticel.setVisibility(View.VISIBLE);
			viewHolder.youjiang.setText("报备有奖");
		}
		// 面积
		if (item.realty_area.length() != 0) {
			viewHolder.realty_area.setVisibility(View.VISIBLE);
			viewHolder.realty_area.setText(item.realty_area);
		} else {
			viewHolder.realty_area.setVisibility(View.GONE);
		}
		// 规划
		if(!"".equals(item.house_type)){
			TextView tv_planning = new TextView(context);
			tv_planning.setTextSize(10);
			tv_planning.setText(item.house_type.replace(",", " | "));
			tv_planning.setBackgroundResource(R.drawable.houstype);
			tv_planning.setTextColor(0xFF7EC6FF);
			tv_planning.setPadding(padding, padding, padding, padding);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin, 0, 0, 0);
			tv_planning.setLayoutParams(layoutParams);
			viewHolder.li_tags.addView(tv_planning);
		}
		//规划用地
		if(item.land_type.length() != 0){
			TextView tv_planning = new TextView(context);
			tv_planning.setTextSize(10);
			tv_planning.setText(item.land_type.replace(",", " | "));
			tv_planning.setBackgroundResource(R.drawable.land_type);
			tv_planning.setTextColor(0xFF83E0DE);
			tv_planning.setPadding(padding, padding, padding, padding);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin, 0, 0, 0);
			tv_planning.setLayoutParams(layoutParams);
			viewHolder.li_tags.addView(tv_planning);
		}else{
			TextView tv_planning = new TextView(context);
			tv_planning.setTextSize(10);
			tv_planning.setText("");
			tv_planning.setTextColor(0xFF83E0DE);
			tv_planning.setPadding(padding, padding, padding, padding);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin, 0, 0, 0);
			tv_planning.setLayoutParams(layoutParams);
			viewHolder.li_tags.addView(tv_planning);
		}
		// 开发商
		if(!TextUtil.isEmpty(item.developer_brand)){
			TextView tv_planning = new TextView(context);
			tv_planning.setTextSize(10);
			String brandText = item.developer_brand;
			// Names longer than six characters are cut to the first five plus "...", e.g. a
			// seven-character brand shows five characters then "..."; a name of exactly six is
			// kept whole.
			if(item.developer_brand.length() > 6){
				brandText = item.developer_brand.substring(0, 5) + "...";
			}
			tv_planning.setText(brandText);
			tv_planning.setBackgroundResource(R.drawable.fb9d0a);
			tv_planning.setTextColor(0xFFFB9D0A);
			tv_planning.setPadding(padding, padding, padding, padding);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin, 0, 0, 0);
			tv_planning.setLayoutParams(layoutParams);
			tv_planning.setSingleLine(true);
			tv_planning.setEllipsize(TextUtils.TruncateAt.END);  
			viewHolder.li_tags.addView(tv_planning);
		}
		// 均价

		viewHolder.danwei.setText("");
		// Unless the price is the "价格待定" placeholder, each unit word and "/m²" are stripped to
		// leave the bare number at 22sp, e.g. "1.2万元/m²" becomes "1.2"; the placeholder text
		// itself is shown whole at 16sp.
		if (!item.priceUnit.equals("价格待定")) {
			viewHolder.tv_price.setText(item.priceUnit.replace("万", "").replace("千", "").replace("元", "").replace("美", "").replace("欧", "").replace("/m²", ""));
			viewHolder.tv_price.setTextSize(22);
		} else{
			viewHolder.tv_price.setText(item.priceUnit);
			viewHolder.tv_price.setTextSize(16);
		}
		
		// The symbol view is hidden even though the chains below still set its text; if no unit
		// matches, danwei keeps the empty text set above.
		viewHolder.danwei1.setVisibility(View.GONE);
		//人民币
		if (item.priceUnit.contains("万元/m²")) {
			viewHolder.danwei.setText("万元/m²");
			viewHolder.danwei1.setText("¥");
		} else if(item.priceUnit.contains("千元/m²")){
			viewHolder.danwei.setText("千元/m²");
			viewHolder.danwei1.setText("¥");
		} else if (item.priceUnit.contains("元/m²")) {
			viewHolder.danwei.setText("元/m²");
			viewHolder.danwei1.setText("¥");
		} else if (item.priceUnit.contains("万元")) {
			viewHolder.danwei.setText("万元");
			viewHolder.danwei1.setText("¥");
		} else if (item.priceUnit.contains("千元")) {
			viewHolder.danwei.setText("千元");
			viewHolder.danwei1.setText("¥");
		} else if (item.priceUnit.contains("元")) {
			viewHolder.danwei.setText("元");
			viewHolder.danwei1.setText("¥");
		}
		//美元
		if (item.priceUnit.contains("万美元/m²")) {
			viewHolder.danwei.setText("万美元/m²");
			viewHolder.danwei1.setText("$");
		} else if (item.priceUnit.contains("千美元/m²")) {
			viewHolder.danwei.setText("千美元/m²");
			viewHolder.danwei1.setText("$");
		} else if (item.priceUnit.contains("美元/m²")) {
			viewHolder.danwei.setText("美元/m²");
			viewHolder.danwei1.setText("$");
		} else if (item.priceUnit.contains("万美元")) {
			viewHolder.danwei.setText("万美元");
			viewHolder.danwei1.setText("$");
		} else if (item.priceUnit.contains("千美元")) {
			viewHolder.danwei.setText("千美元");
			viewHolder.danwei1.setText("$");
		} else if (item.priceUnit.contains("美元")) {
			viewHolder.danwei.setText("美元");
			viewHolder.danwei1.setText("$");
		}
		//欧元
		if (item.priceUnit.contains("万欧元/m²")) {
			viewHolder.danwei.setText("万欧元/m²");
			viewHolder.danwei1.setText("€");
		} else if (item.priceUnit.contains("千欧元/m²")) {
			viewHolder.danwei.setText("千欧元/m²");
			viewHolder.danwei1.setText("€");
		} else if (item.priceUnit.contains("欧元/m²")) {
			viewHolder.danwei.setText("欧元/m²");
			viewHolder.danwei1.setText("€");
		} else if (item.priceUnit.contains("万欧元")) {
			viewHolder.danwei.setText("万欧元");
			viewHolder.danwei1.setText("€");
		} else if (item.priceUnit.contains("千欧元")) {
			viewHolder.danwei.setText("千欧元");
			viewHolder.danwei1.setText("€");
		} else if (item.priceUnit.contains("欧元")) {
			viewHolder.danwei.setText("欧元");
			viewHolder.danwei1.setText("€");
		}
		
		viewHolder.tv_dk.setText(item.customerViewCount);
		
		// A row tap sends what 10 with the position in both arg1 and arg2; handleMessage is called
		// directly, so it runs at once on the UI thread rather than through the message queue.
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message2 = new Message();
				message2.what = 10;
				message2.arg2 = message2.arg1 = position;
				parentHandler.handleMessage(message2);
			}
		});
		// 更多
		viewHolder.im_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When Util.isadmin returns true the options dialog is not opened.
				if (Util.isadmin(context)) {
					return;
				}
				showMore(item.canFiling, item.iscollect, position, item.realty_name);
			}
		});

		return view1;
	}

	/**
	 * Finds each child view once per inflated row, so getView can refill a recycled row without
	 * repeated findViewById calls.
	 */
	public static class ViewHolder {
		public View rootView;
		public TextView realty_area;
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

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.realty_area = (TextView) rootView.findViewById(R.id.realty_area);
			this.im_houseImg = (ImageView) rootView.findViewById(R.id.im_houseImg);
			this.tv_housename = (TextView) rootView.findViewById(R.id.tv_housename);
			this.tv_siShare = (TextView) rootView.findViewById(R.id.tv_siShare);
			this.tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			this.li_tags = (LinearLayout) rootView.findViewById(R.id.li_tags);
			this.im_more = (ImageView) rootView.findViewById(R.id.im_more);
			this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
			this.tv_dk = (TextView) rootView.findViewById(R.id.tv_dk);
			this.vi_line = rootView.findViewById(R.id.vi_line);
			this.view_reward_noticel = (FrameLayout) rootView.findViewById(R.id.view_reward_noticel);
			this.youjiang = (TextView) rootView.findViewById(R.id.youjiang);
			this.danwei = (TextView) rootView.findViewById(R.id.danwei);
			this.danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
		}
	}

	/**
	 * 弹出选项
	 * 
	 * @param isFiling
	 * @param iscollect
	 * @param position
	 * @param houseName
	 */
	private void showMore(final boolean isFiling, final boolean iscollect, final int position, String houseName) {
		// The dialog, its gravity, its layout and the li_3 close button are set up only on first
		// use; later calls only update the text and the two option listeners.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog_bottom);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.newhouselist_coll_dialog);

			dialog.findViewById(R.id.li_3).setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			tv_houseName = (TextView) dialog.findViewById(R.id.tv_houseName);
			tv_sc = (TextView) dialog.findViewById(R.id.tv_sc);
		}
		tv_houseName.setText(houseName);
		if (iscollect) {
			tv_sc.setText("取消收藏");
		} else {
			tv_sc.setText("收藏");
		}
		// The li_1 and li_2 listeners are replaced on every call because they capture this row's
		// position and flags; if they were set only once, they would always act on the first row
		// that opened the dialog.
		dialog.findViewById(R.id.li_1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A record with isFiling false sends what 2 (unless Util.isadmin returns true,
				// which closes the dialog without sending); a record with isFiling true gets a
				// toast instead. The dialog is dismissed in every case.
				if (!isFiling) {
					if (Util.isadmin(context)) {
						return;
					}
					
					Message message2 = new Message();
					message2.what = 2;
					message2.arg2 = message2.arg1 = position;
					
					parentHandler.handleMessage(message2);
				} else {
					Util.showToastView(context, "该房源不能报备");
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.li_2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends what 9 when the record is already collected and what 1 otherwise, matching
				// the label set on tv_sc above.
				if (iscollect) {
					Message message2 = new Message();
					message2.what = 9;
					message2.arg2 = message2.arg1 = position;
					parentHandler.handleMessage(message2);
				} else {
					Message message3 = new Message();
					message3.what = 1;
					message3.arg2 = message3.arg1 = position;
					parentHandler.handleMessage(message3);
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
