/*
 * Base for customer list adapters. It holds the row layout, which defaults to
 * my_customer_daiban_item and can be changed with setLayout, and a shared ViewHoled holder. Its
 * getView inflates or reuses rows. When setNoMoreData(true) is set, the last row is built from
 * scratch with a no-more footer appended.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;

public abstract class MyBaseAdapter extends BaseAdapter{

	protected boolean isNoMoreData;
	protected int layout;
	protected Context context;
	/**
	 * getView leaves the holder of the row it just returned here.
	 */
	protected ViewHoled viewHoled;
	public MyBaseAdapter() {
		super();
		layout = R.layout.my_customer_daiban_item;
	}
	
	public void setNoMoreData(boolean  isNoMoreData1){
		this.isNoMoreData = isNoMoreData1;
	}
	
	public void setLayout(int layout){
		this.layout = layout;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the last position gets type -1. With 10 items, position 9 returns -1 and 0 to 8
		// keep the default type.
		if(position==getCount()-1){
			return -1;
		}
		return super.getItemViewType(position);
	}
	
		public class ViewHoled{
			public View down_link;
			public View up_link;
			public ImageView id_icon;
			public TextView name;
			public TextView sex;
			public TextView time;			
			public TextView goufang_yixiang;
			public TextView goufang_yusuan;
			public TextView chakan;
			public TextView message; 
			public CheckBox checkBox;
			public TextView date;
			
			public ImageView hongdian;
		}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// The footer row is never reused. It gets a new layout with the footer added and an empty
		// holder as its tag.
		if(isNoMoreData && getItemViewType(position)==-1){
			viewHoled=new ViewHoled();
			View foot_view = View.inflate(this.context, R.layout.my_customer_nomore_footview, null);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(layout, null );
			view = viewGroup;
			viewGroup.addView(foot_view);
			view.setTag(viewHoled);
		}else{
			if(view==null){
				viewHoled=new ViewHoled();
				view = LayoutInflater.from(this.context).inflate(layout, null );
				view.setTag(viewHoled);
			}else{
				viewHoled = (ViewHoled) view.getTag();
			}
		}	
		return view;
	}
	
}
