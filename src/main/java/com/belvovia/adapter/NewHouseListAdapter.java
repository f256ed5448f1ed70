/*
 * Binds Realty entries to rows of a house list and routes user actions to a parent Handler.
 * getView reuses rows through ViewHolder and rebuilds the row's tag strip on every bind. It splits
 * priceUnit into a bare number, a unit text and a currency symbol. Row clicks, and the bottom
 * dialog opened by showMore, build Message objects with a what code (10, 2, 1 or 9) and the row
 * position in both arg1 and arg2. They pass these straight to parentHandler.handleMessage, so the
 * handler runs synchronously on the clicking thread rather than through its queue. One dialog is
 * created lazily and reused for all rows.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

public class NewHouseListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Held by reference; getCount, getItem and getView read it directly.
	 */
	public List<Realty> list;
	// TODO:private 这个成员变量暂时用不到;
	private boolean baobeiIsVisible = true;
	/**
	 * Every click path dereferences this field, so the owner must set it before the first click.
	 */
	public Handler parentHandler;
	/**
	 * Optional. When it is null, dixianview is left with whatever visibility the recycled row
	 * already had.
	 */
	public Paginated paginated;

	public NewHouseListAdapter(Context context, List<Realty> list, boolean isVisible) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		baobeiIsVisible = isVisible;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks up every child view once in the constructor. Because it is static, it keeps no
	 * reference to the adapter.
	 */
	static public class ViewHolder {

        public ImageView im_houseImg, im_more;
        public TextView  tv_housename, tv_siShare, tv_address, tv_price, tv_dk,danwei,danwei1;
        public LinearLayout li_tags, dixianview;
		public View vi_line;
        public TextView realty_area,youjiang;
        public FrameLayout view_reward_noticel;
        public View rootView;

        public ViewHolder(View view) {
            this.rootView = view;
            realty_area = (TextView)rootView.findViewById(R.id.realty_area);
            dixianview = (LinearLayout) rootView.findViewById(R.id.dixianview);
            im_houseImg =(ImageView) rootView.findViewById(R.id.im_houseImg) ;
            tv_housename =(TextView) rootView.findViewById(R.id.tv_housename) ;
            tv_siShare =(TextView) rootView.findViewById(R.id.tv_siShare) ;
            tv_address =(TextView) rootView.findViewById(R.id.tv_address) ;
            li_tags =(LinearLayout) rootView.findViewById(R.id.li_tags) ;
            im_more =(ImageView)rootView.findViewById(R.id.im_more) ;
            tv_price =(TextView) rootView.findViewById(R.id.tv_price) ;
            tv_dk =(TextView)rootView.findViewById(R.id.tv_dk) ;
            vi_line =  rootView.findViewById(R.id.vi_line);
            view_reward_noticel = (FrameLayout)rootView.findViewById(R.id.view_reward_noticel);
            youjiang = (TextView)rootView.findViewById(R.id.youjiang);
            danwei = (TextView)rootView.findViewById(R.id.danwei);
            danwei1 = (TextView)rootView.findViewById(R.id.danwei1);
        }
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.newhouselist_item, null);
            holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
		}

		final Realty realty = list.get(position);

        if(paginated != null){
            // The end-of-list footer appears only on the last row, and only when isMore is 0. For
            // example, with 20 items and isMore 0, only position 19 shows it.
            if(paginated.isMore == 0 && position == list.size() -1){
                holder.dixianview.setVisibility(View.VISIBLE);
            }else{
                holder.dixianview.setVisibility(View.GONE);
            }
        }

		if(position+1==list.size()){
			holder.vi_line.setVisibility(View.INVISIBLE);
		}else{
			holder.vi_line.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(realty.url, holder.im_houseImg, ZalteZaApp.options_head1);

        holder.tv_housename.setText(realty.name);
		// Both null and the literal "null" count as missing. All spaces are stripped before
		// display.
		if (realty.recommend_info != null && !"null".equals(realty.recommend_info) && !"".equals(realty.recommend_info)) {
			// 去除空格
			holder.tv_address.setText(realty.recommend_info.replace(" ",""));
		}else{
			holder.tv_address.setText("暂无售楼数据");
		}

		// The tag strip is rebuilt from scratch on each bind; without this call, a recycled row
		// would keep the tags of earlier items.
		holder.li_tags.removeAllViews();
		// Converts 3dp of inner padding and a 5dp left margin to pixels for the current screen
		// density.
		final int padding = DensityUtil.dip2px(context, 3);
		final int pad = DensityUtil.dip2px(context, 5);
		
		// The badge is hidden first so that a recycled row does not keep it. If both remark4 and
		// customerFillingprice are non-empty, the second text, 报备有奖, wins. A null value also
		// counts as non-empty here, because "".equals(null) is false.
		holder.view_reward_noticel.setVisibility(View.GONE);
		if(!"".equals(realty.remark4))
		{
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("带看有奖");
		}
		
		if(!"".equals(realty.customerFillingprice))
		{
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("报备有奖");
		}
		
		// realty_area must be non-null, since length() is called on it directly.
		if (realty.realty_area.length() != 0) {
			holder.realty_area.setVisibility(View.VISIBLE);
			holder.realty_area.setText(realty.realty_area);
		}else{
			holder.realty_area.setVisibility(View.GONE);
		}
		
		if(!"".equals(realty.house_type)){
			final TextView labelType = new TextView(context);
			labelType.setTextSize(10);
			// Commas become separators, so "A,B" displays as "A | B".
			labelType.setText(realty.house_type.replace(",", " | "));
			labelType.setBackgroundResource(R.drawable.houstype);
			labelType.setTextColor(0xFF7EC6FF);
			labelType.setPadding(padding, padding, padding, padding);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(pad, 0, 0, 0);
			labelType.setLayoutParams(params);

			holder.li_tags.addView(labelType);
		}

		// land_type must be non-null. When it is empty, a blank tag with no background is added in
		// its place.
		if (realty.land_type.length() != 0) {
			TextView tex_1 = new TextView(context);
			tex_1.setTextSize(10);
			tex_1.setText(realty.land_type.replace(",", " | "));
			tex_1.setTextColor(0xFF83E0DE);
			
			tex_1.setBackgroundResource(R.drawable.land_type);
			tex_1.setPadding(padding, padding, padding, padding);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(pad, 0, 0, 0);
			tex_1.setLayoutParams(params);
			
			holder.li_tags.addView(tex_1);
		}else {
			TextView tex_1 = new TextView(context);
			tex_1.setTextSize(10);
			tex_1.setText("");
			tex_1.setTextColor(0xFF83E0DE);

			tex_1.setPadding(padding, padding, padding, padding);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(pad, 0, 0, 0);
			tex_1.setLayoutParams(params);

			holder.li_tags.addView(tex_1);
		}
		
		if(!TextUtil.isEmpty(realty.developer_brand)){
			TextView textView = new TextView(context);
			textView.setTextSize(10);
			String developer_brand=realty.developer_brand;
			// Brands longer than six characters are cut to their first five characters plus "...".
			// A six-character brand is shown in full.
			if (realty.developer_brand.length()>6) {
				developer_brand=realty.developer_brand.substring(0,5)+"...";
			}
			textView.setText(developer_brand);
			textView.setBackgroundResource(R.drawable.fb9d0a);
			textView.setTextColor(0xFFFB9D0A);
			textView.setPadding(padding, padding, padding, padding);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(pad, 0, 0, 0);
			
			textView.setLayoutParams(params);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.li_tags.addView(textView);
		}
		
		holder.danwei.setText("");
		// Strips unit characters so that only the number remains, shown at 22sp; for example,
		// "3.5万元/m²" becomes "3.5". The text 价格待定 is kept whole at 16sp. priceUnit must be
		// non-null.
		if (!realty.priceUnit.equals("价格待定")) {
			holder.tv_price.setText(realty.priceUnit.replace("万", "").replace("千", "").replace("元", "").replace("美", "").replace("欧","").replace("/m²", ""));
			holder.tv_price.setTextSize(22);
		}else{
			holder.tv_price.setText(realty.priceUnit);
			holder.tv_price.setTextSize(16);
		}
        holder.danwei1.setVisibility(View.GONE);
		// Three chains run in order (yuan, dollar, euro), and a later match overwrites an earlier
		// one. Within each chain, longer suffixes are tested first, because "万元/m²" also contains
		// "元/m²". For example, "2万美元/m²" first matches "元/m²" in this chain, and the dollar chain
		// then replaces it with " 万美元/m²" and "$".
		if (realty.priceUnit.contains("万元/m²")) {
			holder.danwei.setText(" 万元/m²");
            holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("千元/m²")) {
			holder.danwei.setText(" 千元/m²");
            holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("元/m²")) {
			holder.danwei.setText(" 元/m²");
            holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("万元")) {
			holder.danwei.setText(" 万元");
            holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("千元")) {
			holder.danwei.setText(" 千元");
            holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("元")) {
			holder.danwei.setText(" 元");
            holder.danwei1.setText("¥");
		}
		
		if(realty.priceUnit.contains("万美元/m²")){
			holder.danwei.setText(" 万美元/m²");
            holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("千美元/m²")) {
			holder.danwei.setText(" 千美元/m²");
            holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("美元/m²")) {
			holder.danwei.setText(" 美元/m²");
            holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("万美元")) {
			holder.danwei.setText(" 万美元");
            holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("千美元")) {
			holder.danwei.setText(" 千美元");
            holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("美元")) {
			holder.danwei.setText(" 美元");
            holder.danwei1.setText("$");
		}
		
		if(realty.priceUnit.contains("万欧元/m²")){
			holder.danwei.setText(" 万欧元/m²");
            holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("千欧元/m²")) {
			holder.danwei.setText(" 千欧元/m²");
            holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("欧元/m²")) {
			holder.danwei.setText(" 欧元/m²");
            holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("万欧元")) {
			holder.danwei.setText(" 万欧元");
            holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("千欧元")) {
			holder.danwei.setText(" 千欧元");
            holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("欧元")) {
			holder.danwei.setText(" 欧元");
            holder.danwei1.setText("€");
		}
		
		holder.tv_dk.setText(realty.customerViewCount);
		
		
		// A new listener is set on every bind so that the captured position matches the item
		// currently in this row. It sends what 10.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
			
		});
		
		holder.im_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only logged-in users who are not admins get the dialog; for anyone else the tap
				// does nothing.
				if(Util.isLogin(context)){
					if(Util.isadmin(context)){
						
					}else{
						showMore(realty.isFiling,realty.iscollect,position,realty.name);
					}
				}
			}
		});
		
		return view;
	}

	/**
	 * Shared by all rows; showMore creates it on its first call.
	 */
	Dialog dialog;
    TextView tv_houseName, tv_sc; // 楼盘名称, 收藏
    ImageView  sc; // 收藏

	/**显示报备、收藏操作的底部弹窗*/
	private void showMore(final boolean isFiling,final boolean iscollect,final int position, String houseName) {
		if(dialog == null){
			dialog = new Dialog(context, R.style.dialog_bottom);
			Window mWindow = dialog.getWindow();
			mWindow.setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.newhouselist_coll_dialog);
			
			dialog.findViewById(R.id.li_3).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			tv_houseName = (TextView)dialog.findViewById(R.id.tv_houseName);
			tv_sc = (TextView)dialog.findViewById(R.id.tv_sc);
			sc = (ImageView)dialog.findViewById(R.id.sc);
		}
		
		tv_houseName.setText(houseName);
		// The collect state chooses both the icon and the action text for li_2.
		if(iscollect){
			sc.setBackgroundResource(R.drawable.sc);
			tv_sc.setText("取消收藏");
		}else{
			tv_sc.setText("收藏");
			sc.setBackgroundResource(R.drawable.img_sc);
		}
		
		dialog.findViewById(R.id.li_1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// A filed house only shows a toast. For admins, the listener returns early, before
				// dismiss, so the dialog stays open. Everyone else sends what 2.
				if(isFiling){
					Util.showToastView(context,"该房源不能报备");
				}else{
					if(Util.isadmin(context)){
						return;
					}else{
						Message msgguanzhu = new Message();
						msgguanzhu.what = 2;
						msgguanzhu.arg1 = position;
						msgguanzhu.arg2 = position;
						parentHandler.handleMessage(msgguanzhu);
					}
				}
				dialog.dismiss();
			}
		});
		
		dialog.findViewById(R.id.li_2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends what 9 when the house is already collected and what 1 otherwise. The
				// dialog is dismissed in both cases.
				if(iscollect){
					Message msgguanzhu = new Message();
					msgguanzhu.what = 9;
					msgguanzhu.arg1 = position;
					msgguanzhu.arg2 = position;
					parentHandler.handleMessage(msgguanzhu);
					
				}else{
					Message msgguanzhu = new Message();
					msgguanzhu.what = 1;
					msgguanzhu.arg1 = position;
					msgguanzhu.arg2 = position;
					parentHandler.handleMessage(msgguanzhu);
				}
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
}
