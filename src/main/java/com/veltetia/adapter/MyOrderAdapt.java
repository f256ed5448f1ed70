/*
 * Binds a list of orders to rows of the order_list layout and turns taps on each row's two action
 * buttons into Handler messages. setOrderList must supply the list before the adapter is shown,
 * because getCount and getView read it without a null check. setHandler must supply the Handler
 * before any button is tapped. Each bind sets the address labels, which buttons show and whether
 * the bottom bar shows, from the order's endAddress, its state string and the ishourt flag. The
 * Handler gets the tapped order as msg.obj, with what set to 0, 1 or 2.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.modle.MyOrderBean;

import java.util.List;

public class MyOrderAdapt extends BaseAdapter{
	Context context;
	List<MyOrderBean.OrderList> list;
	Handler handler;
	/**
	 * When true, every row hides its bottom bar. It is read on each bind, so a change shows only
	 * on rows bound after it.
	 */
	public  boolean ishourt=false;
	public MyOrderAdapt(Context context){
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a freshly inflated row looks up its views and stores them in a ViewHolder tag; a
		// recycled row reuses that tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= View.inflate(context, R.layout.order_list, null);
			viewHolder.price=(TextView)convertView.findViewById(R.id.price);
			viewHolder.state=(TextView)convertView.findViewById(R.id.state);
			viewHolder.orderDate=(TextView)convertView.findViewById(R.id.orderDate);
			viewHolder.text_21=(TextView)convertView.findViewById(R.id.text_21);
			viewHolder.text_22=(TextView)convertView.findViewById(R.id.text_22);
			viewHolder.text_3=(TextView)convertView.findViewById(R.id.text_3);
			viewHolder.linear_text_3=(LinearLayout)convertView.findViewById(R.id.linear_text_3);
			viewHolder.text_4=(TextView)convertView.findViewById(R.id.text_4);
			viewHolder.text_51=(TextView)convertView.findViewById(R.id.text_51);
			viewHolder.text_52=(TextView)convertView.findViewById(R.id.text_52);
			viewHolder.all=(LinearLayout) convertView.findViewById(R.id.all);
			viewHolder.bottom=(RelativeLayout)convertView.findViewById(R.id.bottom);
			convertView.setTag(viewHolder);
		}
		else viewHolder=(ViewHolder)convertView.getTag();
		final MyOrderBean.OrderList itemL=list.get(position);
		viewHolder.price.setText(itemL.price);
		viewHolder.state.setText(itemL.state);
		viewHolder.orderDate.setText(itemL.orderDate.toString());
		// A non-empty endAddress gives an order two addresses: the first label changes and the
		// second-address block is shown, while an empty one hides that block. endAddress and
		// orderDate must not be null, since methods are called on them.
		if(!itemL.endAddress.equals("")){
          viewHolder.text_21.setText("搬出地址");
		}else{
          viewHolder.text_21.setText("服务地址");  
		}
		viewHolder.text_22.setText(itemL.address);
		viewHolder.text_3.setText(itemL.endAddress);
		if(itemL.endAddress.equals("")){
			 viewHolder.linear_text_3.setVisibility(View.GONE);
		}
		else viewHolder.linear_text_3.setVisibility(View.VISIBLE);
		viewHolder.text_4.setText(itemL.contact+"  "+itemL.phone);
		
		// text_51 shows one label for "待支付", another for "已派单", and is hidden for any other state.
		// Visibility is set in each case because a recycled row may still carry the previous row's
		// setting.
		if(itemL.state.equals("待支付")){
			viewHolder.text_51.setText("立即支付");
			viewHolder.text_51.setVisibility(View.VISIBLE);
		}else{
			viewHolder.text_51.setVisibility(View.GONE);
			if(itemL.state.equals("已派单")){
				viewHolder.text_51.setText("完成服务");
				viewHolder.text_51.setVisibility(View.VISIBLE);
			}
		}
		// text_52 is hidden for the four listed states and shown for any other, for example "已派单".
		if(itemL.state.equals("已完成")||itemL.state.equals("已取消")||itemL.state.equals("已付款")||itemL.state.equals("待支付")){
			viewHolder.text_52.setVisibility(View.GONE);
		}
		else viewHolder.text_52.setVisibility(View.VISIBLE);
		if(ishourt){
			viewHolder.bottom.setVisibility(View.GONE);
		}else viewHolder.bottom.setVisibility(View.VISIBLE);
		// Listeners are set again on each bind, so a recycled row reports its current position.
		// The order is read from list when the button is tapped, not when the row is bound.
		viewHolder.text_52.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg=handler.obtainMessage();
				msg.what=0;
				msg.obj=list.get(position);
				handler.sendMessage(msg);				
			}
		});
	// Sends what=2 for an order in state "已派单" and what=1 otherwise. Given the visibility rule
	// above, the what=1 case is a "待支付" order.
	viewHolder.text_51.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(list.get(position).state.equals("已派单")){
			  Message msg=handler.obtainMessage();
			  msg.what=2;
			  msg.obj=list.get(position);
			  handler.sendMessage(msg);	
			}
			else{
			Message msg=handler.obtainMessage();
			msg.what=1;
			msg.obj=list.get(position);
			handler.sendMessage(msg);
			}
		}
	});
	viewHolder.all.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
		}
	});
		return convertView;
	}
	public void setOrderList(List<MyOrderBean.OrderList> list){
		this.list=list;
	}
	public void setHandler(Handler handler){
		this.handler=handler;
	}
	public class ViewHolder{
		public TextView price;
		public TextView orderDate;
		public TextView text_21;
		public TextView text_22;
		public TextView text_3;
		public LinearLayout linear_text_3;
		public TextView text_4;
		public TextView text_51;
		public TextView state;
		public TextView text_52;
		public LinearLayout all;
		public RelativeLayout bottom;
	}
}
