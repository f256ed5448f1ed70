/*
 * Builds a set of shortcut cells from a list of Icon entries, each showing a label, an image and
 * an optional number badge. Every cell is freshly inflated. addListener then matches the label
 * text exactly and wires a click that starts the matching activity, while getView matches the same
 * labels to choose which User counter, read through UserDAO, fills the badge. An entry with a null
 * name becomes an empty, unclickable cell. The project-points badge instead comes from the
 * "dianweinum" preferences, and tapping that cell resets the stored count to zero.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.DianWeiActivity;
import com.belvovia.activity.KeHuTuiJianActivity;
import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.belvovia.activity.MyReferralActivity;
import com.belvovia.activity.MySalesActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.activity.TuiJianActivity;
import com.belvovia.activity.customerservice.CustomerServiceActivity;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.model.User;

import java.util.ArrayList;
import java.util.List;

public class MyIndexAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list itself, so later edits to that list
	 * show up on the next redraw.
	 */
	public List<Icon> list = new ArrayList<Icon>();
	public Context context;
	/**
	 * Holds the "num" counter shown as the project-points badge and cleared when that cell is
	 * tapped.
	 */
	public SharedPreferences sp;
	public MyIndexAdapter(Context context,List<Icon> list) {
		this.list= list;
		this.context = context;
		sp=context.getSharedPreferences("dianweinum", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// One cell per entry, null-name placeholders included.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// With an empty list, the given convertView is returned unchanged.
		if(list.size()<1){
			return arg1;
		}
		// convertView is ignored and a new view is inflated on every call, so no badge or listener
		// from another cell can carry over.
		View view= View.inflate(context, R.layout.my_index_item, null);
		// Labels with no match in addListener leave the view without a click listener.
		addListener(arg0, view);
		TextView name=(TextView) view.findViewById(R.id.name);
		ImageView image=(ImageView) view.findViewById(R.id.iv_image);
		TextView tip=(TextView) view.findViewById(R.id.tip);
		// A null name hides the label, image and badge, and addListener has already returned
		// early, so the cell stays blank and inert.
		if(list.get(arg0).name==null){
			name.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
		}else{
			Icon icon = list.get(arg0);
			// The user is fetched once per non-null cell, so each bind reflects the stored user at
			// that moment.
			User user = UserDAO.getUser(context);
			name.setText(icon.name);
			image.setImageResource(icon.image);
			// A badge appears only for a positive count. Otherwise tip keeps its layout
			// visibility. For example, linkage_number 3 shows "3", while 0 leaves the badge as
			// inflated.
			if(icon.name.equals("我的联动")&&user.linkage_number>0){
				tip.setVisibility(View.VISIBLE);
				tip.setText(user.linkage_number+"");
			}
			if(icon.name.equals("我的转介")&&user.referral_num>0){
				tip.setVisibility(View.VISIBLE);
				tip.setText(user.referral_num+"");
			}
			if(icon.name.equals("我的销售")){
			}
			if(icon.name.equals("我的推荐")&&user.recommend_num>0){
				tip.setVisibility(View.VISIBLE);
				tip.setText(user.recommend_num+"");
			}
			if(icon.name.equals("我的众筹")&&user.crowdfunding_num>0){
				tip.setVisibility(View.VISIBLE);
				tip.setText(user.crowdfunding_num+"");
			}
			// The count defaults to 0 when the key is absent, which leaves the badge hidden.
			if(icon.name.equals("项目点位")&&sp!=null){
				int num= sp.getInt("num", 0);
				if(num>0){
					tip.setVisibility(View.VISIBLE);
					tip.setText(num+"");
				}
			}
		}
		return view;
	}
	
	private void addListener(final int index,View view1){
		
		// Mirrors getView's null check: placeholder entries get no listener.
		if(list.get(index).name==null){
			return;
		}
		
		// The checks are separate ifs, but the labels are distinct, so at most one of them
		// attaches a listener to a given view.
		if(list.get(index).name.equals("我的联动")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// BelvoviaTabsFragment.singSelect is set before these pages open. The labels
					// that open PlanOrderActivity, OrderTripListActivity, KeHuTuiJianActivity and
					// MyOverseasOrderListActivity leave it untouched.
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, LinkageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的转介")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, MyReferralActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的销售")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, MySalesActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的推荐")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, TuiJianActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		
		if(list.get(index).name.equals("我的众筹")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, MyCrowdFundingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的预约")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Started without the NEW_TASK flag, as are the trip, customer-referral and
					// viewing-group cells below.
					Intent intent = new Intent(context, PlanOrderActivity.class);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的分享")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, MySharedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("我的旅居")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,OrderTripListActivity.class);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("推荐客户")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, KeHuTuiJianActivity.class);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("项目点位")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, DianWeiActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opening the page clears the unread counter
					sp.edit().putInt("num",0).commit();
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("看房团")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyOverseasOrderListActivity.class);
					context.startActivity(intent);
				}
			});
		}
		if(list.get(index).name.equals("服务客户")){
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(context, CustomerServiceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
	}
}
