/*
 * Binds a list of YongJin records to list rows, each showing a date, a signed and formatted
 * amount, a category label, a name and a logo image. The sign and the label are both derived from
 * payType; for income records the label comes from type instead. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag, so child views are looked up only when a row is
 * first inflated.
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
import com.belvovia.Util;
import com.belvovia.model.YongJin;

import java.util.List;

public class MyYongJinAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Held by reference and read on every getCount, getItem and getView call, so the adapter sees
	 * any change the owner makes to this list.
	 */
	public List<YongJin> list;

	public MyYongJinAdapter(Context context, List<YongJin> myCustomers) {
		this.context = context;
		this.list = myCustomers;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items shift in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Only a freshly inflated row looks up its children; a recycled row carries its ViewHolder
		// in the tag, so that tag must always be a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.my_yongjin_list_item, null);
			holder.yongjin_realty_logo = (ImageView) view
					.findViewById(R.id.yongjin_realty_logo);
			holder.yongjin_realty_name = (TextView) view
					.findViewById(R.id.yongjin_realty_name);
			holder.yongjin_income_date = (TextView) view
					.findViewById(R.id.yongjin_income_date);
			holder.yongjin_amount = (TextView) view
					.findViewById(R.id.yongjin_amount);
			holder.yongjin_type = (TextView) view.findViewById(R.id.yongjin_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		YongJin yongjin= list.get(position);
		
		holder.yongjin_income_date.setText(yongjin.deal_date);
		
		// payment_car and cash get a minus sign and every other payType gets a plus; for example,
		// cash with zongyongjin 12.5 shows "-" followed by Util.amountFormat's output. payType
		// must be non-null, since it is trimmed before every comparison.
		String amount_type="+";
		if (yongjin.payType.trim().equals("payment_car")||yongjin.payType.trim().equals("cash")) {
			amount_type="-";
		}
		holder.yongjin_amount.setText(amount_type+Util.amountFormat.format(yongjin.zongyongjin));
		// This default is kept when payType is not income and matches none of the branches below.
		String type="带看费";
		// For income, type picks the label and any unlisted type falls back to 红包; type must be
		// non-null here.
		if(yongjin.payType.trim().equals("income")){//income 收益
			if(yongjin.type.trim().equals("product")){
				type = "分享楼盘";
			}else if(yongjin.type.trim().equals("ad")){
				type = "分享广告";
			}else if(yongjin.type.trim().equals("content")){
				type = "分享内容";
			}else if(yongjin.type.trim().equals("link")){
				type = "分享链接";
			}else if(yongjin.type.trim().equals("customerViewMoney")){
				type = "带看费";
			}else if(yongjin.type.trim().equals("weixin_timeline")){//分享到朋友圈
				type = "分享";
			}else{
				type = "红包";
			}
		}else{
			if (yongjin.payType.trim().equals("recharg")) {//充值
				type = "充值";
			}else if (yongjin.payType.trim().equals("cash")) {//提现
				yongjin.status.trim();
				type = "提现";
			}else if (yongjin.payType.trim().equals("payment_car")) {//打车支付
				type = "呼车";
			}else if (yongjin.payType.trim().equals("crowdfundingMoney")) {//众筹收益
				type = "众筹收益";
			}else if (yongjin.payType.trim().equals("payment_car")) {//呼车支付
				type = "呼车消费";
			}else if(yongjin.payType.trim().equals("customerViewMoney")){//客户带看费
				type = "带看费";
			}else if(yongjin.payType.trim().equals("chenjiaoCheckMoney")){//客户成交费
				type = "成交费";
			}else if(yongjin.payType.trim().equals("referral")){//转介绍费
				type = "转介绍红包";
			}else if(yongjin.payType.trim().equals("referralView")){
				type = "转介绍带看红包";
			}else if(yongjin.payType.trim().equals("regisAward")){
				type = "红包奖励";
			}else if(yongjin.payType.trim().equals("customerFilingMoney")){//报备费
				type = "报备费";
			}
		}
		
		holder.yongjin_type.setText(type);
				
		// Name fallback order is realty_name, then title, then blank, or 提现 for cash. The literal
		// text "null" counts as missing. For example, realty_name "null" with title "Bonus" shows
		// Bonus.
		if (yongjin.realty_name==null||yongjin.realty_name.equals("null")||"".equals(yongjin.realty_name)) {
			if (yongjin.title==null||yongjin.title.equals("null")) {
				holder.yongjin_realty_name.setText("");
				if (yongjin.payType.trim().equals("cash")) {
					holder.yongjin_realty_name.setText("提现");
				}	
			}else{
				holder.yongjin_realty_name.setText(yongjin.title);
			}
		}else{
			holder.yongjin_realty_name.setText(yongjin.realty_name);
		}
		
	
		// Runs on every bind with the current item's url, so a recycled ImageView is pointed at
		// the right image.
		ImageLoader.getInstance().displayImage(yongjin.realty_url,holder.yongjin_realty_logo, ZalteZaApp.options_money);
		
		return view;
	}

	/**
	 * Caches the five child views of one row so that rebinding skips findViewById.
	 */
	class ViewHolder {
		ImageView yongjin_realty_logo;
		TextView yongjin_realty_name;
		TextView yongjin_income_date;
		TextView yongjin_amount;
		TextView yongjin_type;
	}

}
