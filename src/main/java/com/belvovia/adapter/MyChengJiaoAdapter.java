/*
 * Fills my_chengjiao_list_item rows for a ListView from a list of ChengJiao records, reusing
 * recycled rows through a ViewHolder kept as the row's tag. Each bind writes the record's fields
 * and applies the expanded or collapsed state from isshowview. It then decides whether the edit
 * layout is shown, based on status, filingType and an int stored in the "logininfor" shared
 * preferences. Taps are forwarded to parentHandler as Messages whose what names the action and
 * whose arg1 and arg2 both hold the row position. The status_type fixed at construction decides
 * whether the status label appears.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyChengJiaoAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	public List<ChengJiao> list;
	/**
	 * Must be set before any tap. handleMessage is invoked directly, so the message is handled
	 * immediately rather than through the message queue.
	 */
	public Handler parentHandler;
	private SharedPreferences loginshared;
	public int iszhiyeguwen;
	private int status_type;
	
	public MyChengJiaoAdapter(Context context, List<ChengJiao> list,int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;
		inflater = LayoutInflater.from(context);
		// The preferences object is kept and read on every bind, so a change to the stored value
		// shows on the next redraw.
		loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_chengjiao_list_item, null);
			holder.chengjiao_layout = (LinearLayout)convertView.findViewById(R.id.chengjiao_layout);
			holder.layout_option = (LinearLayout)convertView.findViewById(R.id.layout_option);
			holder.layout_chengjiao_edit = (LinearLayout)convertView.findViewById(R.id.layout_chengjiao_edit);
			
			holder.chengjiao_customer_url = (LinearLayout)convertView.findViewById(R.id.chengjiao_customer_url);
			holder.chengjiao_customer_name = (TextView)convertView.findViewById(R.id.chengjiao_customer_name);
			holder.chengjiao_deal_date = (TextView)convertView.findViewById(R.id.chengjiao_deal_date);
			holder.zhankai = (TextView)convertView.findViewById(R.id.zhankai);
			holder.zhankaiImage = (ImageView)convertView.findViewById(R.id.zhankaiimg);
			holder.showview = (LinearLayout)convertView.findViewById(R.id.showviwe);
			holder.view2 = convertView.findViewById(R.id.view2);
			
			holder.chengjiao_realty_info = (TextView)convertView.findViewById(R.id.chengjiao_realty_info);
			holder.chengjiao_zongjia = (TextView)convertView.findViewById(R.id.chengjiao_zongjia);
			holder.chengjiao_huxing = (TextView)convertView.findViewById(R.id.chengjiao_huxing);
			holder.chengjiao_id = (TextView)convertView.findViewById(R.id.chengjiao_id);
			holder.chengjiao_status = (TextView)convertView.findViewById(R.id.chengjiao_status);
			holder.num = (TextView)convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ChengJiao chengjiao = list.get(position);
		holder.chengjiao_id.setText(chengjiao.sn);
		// Addition runs before string concatenation here, so position 0 shows "1".
		holder.num.setText(position+1+"");
		
		
		// Only a value that is non-null, not the literal "null", not empty and contains a comma
		// takes this path. It shows element 1 of the ':' split of the first ',' element, followed
		// by "  等".
		if(null!=chengjiao.customerIdsAndName && !chengjiao.customerIdsAndName.equals("null")&&chengjiao.customerIdsAndName.length()>0&&chengjiao.customerIdsAndName.contains(",")){
			
			String [] customeridandname = CommonUtils.getMyArray(",",chengjiao.customerIdsAndName);
			String customername = CommonUtils.getMyArray(":",customeridandname[0])[1]+"  等";
			holder.chengjiao_customer_name.setText(customername);

		}else{
			holder.chengjiao_customer_name.setText(chengjiao.customer_name);
		}
		holder.chengjiao_deal_date.setText(chengjiao.create_time);
		
		holder.chengjiao_huxing.setText(chengjiao.huxing);
		// Name and room text are joined with no separator.
		holder.chengjiao_realty_info.setText(chengjiao.realty_name+chengjiao.fanghao);
		holder.chengjiao_zongjia.setText(Util.amountFormat.format(chengjiao.zongjia));
		
		// The adapter never changes isshowview. Tapping zhankai only sends what 11.
		if(chengjiao.isshowview){
			holder.showview.setVisibility(View.VISIBLE);
			holder.zhankai.setText("点击收起");
			holder.zhankaiImage.setBackgroundResource(R.drawable.shuangshang);
			holder.view2.setVisibility(View.GONE);
		}else{
			holder.showview.setVisibility(View.GONE);
			holder.zhankai.setText("点击展开");
			holder.zhankaiImage.setBackgroundResource(R.drawable.shuangxia);
			holder.view2.setVisibility(View.VISIBLE);
		}
		
		
		// Codes sent to parentHandler: 11 from zhankai, 1 from chengjiao_layout, 4 from
		// chengjiao_customer_url and 2 from layout_chengjiao_edit.
		holder.zhankai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);

			}
		});



				
		holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.chengjiao_customer_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.layout_chengjiao_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
				
			}
		});
		

		//Filing_type  1、暂无客源，2、有客源
		if(chengjiao.status ==1){//可以修改
			// With status 1 and filingType 1, the edit block shows only when the stored
			// "logininfor" int is 0, and a missing key reads as 1 and hides it. With status 1 and
			// any other filing type the block is shown. Any status other than 1 hides it.
			if(chengjiao.filingType==1){
				if(loginshared.getInt("logininfor", 1)==0){//是置业顾问
					holder.layout_option.setVisibility(View.VISIBLE);

					holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);

				}else{//独立经纪人
					holder.layout_option.setVisibility(View.GONE);

					holder.layout_chengjiao_edit.setVisibility(View.GONE);
				}
			}else{
				holder.layout_option.setVisibility(View.VISIBLE);

				holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);

			}
		}else {//不能修改
			holder.layout_option.setVisibility(View.GONE);

			holder.layout_chengjiao_edit.setVisibility(View.GONE);
		}

		// Statuses 2, 3 and 5 share the pending-approval string. The label is hidden for any
		// status_type other than -1.
		if(status_type == -1){ //-1: 全部
			holder.chengjiao_status.setVisibility(View.VISIBLE);
			if(chengjiao.status==2 || chengjiao.status==3 || chengjiao.status==5){
				
				holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);
			}else if(chengjiao.status==4){
				
				holder.chengjiao_status.setText(R.string.chengjiao_status_finished);
			}else if(chengjiao.status==1){
				
				holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
			}
		}else{
			holder.chengjiao_status.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, filled when the row is inflated and stored as its tag.
	 */
	class ViewHolder{
		LinearLayout chengjiao_layout;
		LinearLayout layout_option;
		LinearLayout layout_chengjiao_edit;
		LinearLayout chengjiao_customer_url;
		LinearLayout showview;
		
		TextView chengjiao_customer_name;
		View   view2;
		TextView   zhankai;
		TextView   chengjiao_deal_date;
		TextView   chengjiao_realty_info;
		TextView   chengjiao_zongjia;
		TextView   chengjiao_huxing;
		TextView   chengjiao_id;
		TextView   chengjiao_status;
		TextView num;
		ImageView zhankaiImage;
	}

}
