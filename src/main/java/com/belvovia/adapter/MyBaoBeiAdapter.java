/*
 * Fills my_baobei_list_item rows for a ListView from a list of BaoBei records, reusing recycled
 * rows through a ViewHolder stored as the row's tag. Each bind sets the record's text fields and
 * the expanded or collapsed state read from isshowview. It also sets which action layouts are
 * visible, according to status and filingType. Taps on the row and its action layouts are not
 * handled here. They are forwarded to parentHandler as a Message whose what identifies the action
 * and whose arg1 and arg2 both carry the row position. The status_type given at construction
 * decides whether a status label appears.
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

import com.belvovia.R;
import com.belvovia.model.BaoBei;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyBaoBeiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public so the owner can replace the backing list. It must not be null, since getCount and
	 * getView use it directly.
	 */
	public List<BaoBei> list;
	/**
	 * Must be set before any action is tapped. handleMessage is called directly, so the message is
	 * handled at once on the click's thread instead of being queued.
	 */
	public Handler parentHandler;
	/**
	 * With -1 each row shows its status label. Any other value hides the label.
	 */
	private int status_type;
	
	
	public MyBaoBeiAdapter(Context context, List<BaoBei> list,int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Views are looked up only when a new row is inflated, and recycled rows reuse the holder
		// from their tag. Every bind below must therefore set each view's state again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_baobei_list_item, null);
			holder.baobei_item_layout = (LinearLayout)convertView.findViewById(R.id.baobei_item_layout);
			holder.layout_option = (LinearLayout)convertView.findViewById(R.id.layout_option);
			holder.zhankaiimg = (ImageView)convertView.findViewById(R.id.zhankaiimg);
			holder.baobei_failure_time_layout = (LinearLayout)convertView.findViewById(R.id.baobei_failure_time_layout);
			holder.layout_baobei_daikan = (LinearLayout)convertView.findViewById(R.id.layout_baobei_daikan);
			holder.layout_baobei_edit = (LinearLayout)convertView.findViewById(R.id.layout_baobei_edit);
			holder.layout_baobei_delete = (LinearLayout)convertView.findViewById(R.id.layout_baobei_delete);
			holder.layout_baobei_again = (LinearLayout)convertView.findViewById(R.id.layout_baobei_again);
			
			holder.baobei_customer_name = (TextView)convertView.findViewById(R.id.baobei_customer_name);
			holder.baobei_brand = (TextView)convertView.findViewById(R.id.baobei_brand);
			holder.baobei_customer_phone = (TextView)convertView.findViewById(R.id.baobei_customer_phone);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.baobei_realty_name = (TextView)convertView.findViewById(R.id.baobei_realty_name);
			holder.baobei_plan_time = (TextView)convertView.findViewById(R.id.baobei_plan_time);
			holder.baobei_other_content = (TextView)convertView.findViewById(R.id.baobei_other_content);
			holder.baobei_ready_house_type = (TextView)convertView.findViewById(R.id.baobei_ready_house_type);
			holder.baobei_id = (TextView)convertView.findViewById(R.id.baobei_id);
			holder.baobei_create_time = (TextView)convertView.findViewById(R.id.baobei_create_time);
			holder.baobei_failure_time = (TextView)convertView.findViewById(R.id.baobei_failure_time);
			holder.baobei_person_num = (TextView)convertView.findViewById(R.id.baobei_person_num);
			holder.baobei_status = (TextView)convertView.findViewById(R.id.baobei_status);
			holder.showviwe = (LinearLayout)convertView.findViewById(R.id.showviwe);
			holder.num = (TextView)convertView.findViewById(R.id.num);
			holder.zhankai = (TextView)convertView.findViewById(R.id.zhankai);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		BaoBei baobei = list.get(position);
		// Shows a one-based index in brackets, so position 0 shows "(1)".
		holder.num.setText("("+(position+1)+")");
		holder.baobei_brand.setText(baobei.companyName);
		holder.baobei_customer_name.setText(baobei.customer_name);
		
		// A value that is null, the literal text "null", empty or without a comma falls back to
		// the single customer name and phone.
		if(null!=baobei.customerIdsAndName && !baobei.customerIdsAndName.equals("null") && baobei.customerIdsAndName.length()>0&&baobei.customerIdsAndName.contains(",")){
			String [] customeridandname = CommonUtils.getMyArray(",",baobei.customerIdsAndName);
			// Takes the first element of the comma split, splits it on ':' and shows element 1
			// with "  等" appended. The phone text is cleared in this branch.
			String customername = CommonUtils.getMyArray(":",customeridandname[0])[1]+"  等";
			holder.baobei_customer_name.setText(customername);
			holder.baobei_customer_phone.setText("");


		}else{
			holder.baobei_customer_name.setText(baobei.customer_name);
			holder.baobei_customer_phone.setText(baobei.customer_phone);
		}
		holder.baobei_realty_name.setText(baobei.realty_name);
		holder.baobei_plan_time.setText(baobei.plan_time);
		holder.baobei_other_content.setText(baobei.other_content);
		// Null, empty and the literal "null" all show as empty text.
		if(null!=baobei.ready_house_type && !baobei.ready_house_type.equals("") && !baobei.ready_house_type.equals("null")){
			holder.baobei_ready_house_type.setText(baobei.ready_house_type);
		}else{
			holder.baobei_ready_house_type.setText("");
		}
		
		holder.baobei_id.setText(baobei.sn);
		holder.baobei_create_time.setText(baobei.create_time);
		holder.baobei_failure_time.setText(baobei.limit_time);
		holder.baobei_person_num.setText(baobei.customer_num+"");
		
		// The adapter never changes isshowview. Tapping zhankai only sends what 11.
		if(baobei.isshowview){
			holder.showviwe.setVisibility(View.VISIBLE);
			holder.zhankai.setText("点击收起");
			holder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
			holder.view2.setVisibility(View.GONE);
		}else{
			holder.showviwe.setVisibility(View.GONE);
			holder.zhankai.setText("点击展开");
			holder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
			holder.view2.setVisibility(View.VISIBLE);
		}
		
		// Action codes sent to parentHandler: 1 from layout_baobei_delete, 2 from
		// layout_baobei_daikan, 3 from layout_baobei_edit, 5 from layout_baobei_again, 6 from
		// baobei_item_layout and 11 from zhankai. Listeners are attached again on every bind, so a
		// recycled row reports its current position.
		holder.layout_baobei_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
				
			}
		});
		
		holder.layout_baobei_daikan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		
		holder.layout_baobei_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.layout_baobei_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.baobei_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 6;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.zhankai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		//有效期
		holder.baobei_failure_time_layout.setVisibility(View.GONE);
		// These four views start hidden on every bind so a recycled row does not keep its previous
		// record's visibility. The status checks below turn back on only what applies.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_baobei_daikan.setVisibility(View.GONE);
		holder.layout_baobei_again.setVisibility(View.GONE);

		// The numeric status is the default label text. With status_type -1, a status without a
		// string resource below, such as 3 or 4, keeps it, so status 4 shows "4".
		holder.baobei_status.setText(baobei.status+"");

		//报备状态   7  无效  ，6  过期   ，5  待带看    ，    4 带看   ，3  停用  ，  2 使用中   ，   1  待审批
		if(baobei.status==2){
			// Status 2 shows the failure time, the daikan layout, and layout_option unless
			// filingType is 1. The status 6 branch differs only in showing layout_baobei_again
			// instead of daikan. Status 1 shows only the failure time, and any other status leaves
			// all four hidden.
			holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
			//报备方式为1（暂无客源）时不显示修改、删除
			if(baobei.filingType==1){
				holder.layout_option.setVisibility(View.GONE);
			}else{
				holder.layout_option.setVisibility(View.VISIBLE);

			}
			holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
		}else if(baobei.status==6){
			holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
			//报备方式为1（暂无客源）时不显示修改、删除
			if(baobei.filingType==1){
				holder.layout_option.setVisibility(View.GONE);
			}else{
				holder.layout_option.setVisibility(View.VISIBLE);

			}
			holder.layout_baobei_again.setVisibility(View.VISIBLE);
		}else if(baobei.status==1){
			holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);

		}
		// Only statuses 1, 2, 5, 6 and 7 are given a string resource here.
		if(status_type == -1){ //-1: 全部
			holder.baobei_status.setVisibility(View.VISIBLE);
			if(baobei.status==1){//待审批
				holder.baobei_status.setText(R.string.baobei_status_pending_approval);
			}else if(baobei.status==2){//有效
				holder.baobei_status.setText(R.string.baobei_status_effective);
			}else if(baobei.status==7){//无效
				holder.baobei_status.setText(R.string.baobei_status_invalid);
			}else if(baobei.status==6){//失效
				holder.baobei_status.setText(R.string.baobei_status_failure);
			}else if(baobei.status==5){//待带看
				holder.baobei_status.setText(R.string.baobei_status_to_daikan);
			}
		}else{
			holder.baobei_status.setVisibility(View.GONE);;
		}
		
		return convertView;
	}
	 private static String number(String str){
		   String[] result=str.split("[^\\d]");
		   String tel = "";
		   for(int j=0;j<result.length;j++){
		    tel = tel+result[j];
		   }
		   
		   if(tel.length()>11){
			   
			   tel = tel.substring(tel.length()-11, tel.length());
		   }
		  return tel;
	}
	
	/**
	 * Per-row cache of child views, created when the row is inflated and kept as its tag.
	 */
	class ViewHolder{
		LinearLayout baobei_item_layout;
		LinearLayout baobei_customer_info;
		LinearLayout layout_option;
		
		ImageView zhankaiimg;
		LinearLayout baobei_failure_time_layout;
		LinearLayout layout_baobei_daikan;
		LinearLayout layout_baobei_edit;
		LinearLayout layout_baobei_delete;
		LinearLayout layout_baobei_again;
		LinearLayout showviwe;
		
		ImageView   baobei_customer_url;
		TextView   baobei_customer_name;
		TextView   baobei_brand;
		TextView   baobei_customer_phone;
		View   view2;
		TextView   baobei_realty_name;
		TextView   baobei_plan_time;
		TextView   baobei_other_content;
		TextView   baobei_ready_house_type;
		
		TextView   baobei_id;
		TextView   baobei_create_time;
		TextView   baobei_failure_time;
		TextView   baobei_person_num;
		TextView   baobei_status;

		TextView num,zhankai;

		
		
	}

}
