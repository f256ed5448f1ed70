/*
 * Shows Message records as rows with receive time, title and body, draws unread bodies darker, and
 * routes taps and long presses. A tap first marks an unread message as read and reports code 2. It
 * then either starts a detail activity chosen by the message's action, or reports a numeric code
 * for that action. A long press opens a popup whose delete button reports code 1. Each report
 * calls parentHandler.handleMessage directly, on the calling thread, with arg1 and arg2 both set
 * to the row position. parentHandler must therefore be set before rows can be tapped.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.model.Message;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The owner's list, shared and mutated in place: a click sets is_read on its elements.
	 */
	public List<Message> list;	
	private LayoutInflater inflater;
	/**
	 * Receives code 1 for delete, 2 for marked read, 5 to 13 for action types, and 8 when no code
	 * applies.
	 */
	public Handler parentHandler;
	public MyMessageAdapter(Context context, List<Message> list1) {
		this.context = context;
		this.list = list1;
		inflater = LayoutInflater.from(context);
	}
 
	@Override
	public int getCount() {
		// No null check is made here, so list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.my_message_list_item, null);
			holder.publish_date = (TextView) view
					.findViewById(R.id.publish_date);
			holder.tvMsgTitle = (TextView) view.findViewById(R.id.tvMsgTitle);
			holder.context = (TextView) view.findViewById(R.id.context);
			holder.layout_message_item = (LinearLayout) view
					.findViewById(R.id.layout_message_item);
			holder.layout_option = (LinearLayout) view
					.findViewById(R.id.layout_option);
			holder.layout_view = (LinearLayout) view
					.findViewById(R.id.layout_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Message message = list.get(position);
		holder.publish_date.setText(message.receive_time);
		holder.tvMsgTitle.setText(message.title);
		holder.context.setText(message.context);
		// The option area appears only when action holds non-blank text.
		if (message.action != null && message.action.trim().length() > 0) {
			holder.layout_option.setVisibility(View.VISIBLE);
		} else {
			holder.layout_option.setVisibility(View.GONE);
		}

		// 判断是否已读 0false 1true
		if (message.is_read == 0) {
			// Unread bodies use the darker grey #666666 and read ones use #999999, matching the
			// change made on click.
			holder.context.setTextColor(Color.parseColor("#666666"));
		} else {
			holder.context.setTextColor(Color.parseColor("#999999"));
		}

		// Returning true consumes the long press, so a click does not also fire.
		holder.layout_message_item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				deletePopWindow(view,position);
				return true;
			}
		});
		holder.layout_message_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 当没有点开过的情况下更改消息状态
				if (list.get(position).is_read == 0) {
					// The colour is updated in place, so the row looks read without a list
					// refresh.
					holder.context.setTextColor(Color.parseColor("#999999"));
					list.get(position).is_read = 1;
					// 当点击提示符修改状态
					android.os.Message msg = new android.os.Message();
					msg.what = 2;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
				// Worked cases: action deal gives 7, product with product_type "0" gives 9 and any
				// other product_type gives 10, and a null action stays 0 and is later sent as 8;
				// an unrecognised action string also stays 0.
				int msgType = 0;
				Intent intent = new Intent();
				if (message.action == null) {
					msgType = 0;
				} else if (message.action.equals("filing")) {
					msgType = 5;
				} else if (message.action.equals("view")) {
					msgType = 6;
				} else if (message.action.equals("deal")) {
					msgType = 7;
				} else if (message.action.equals("product")) {
					// product_type is dereferenced here, so product messages need it set.
					if (message.product_type.equals("0")) {
						msgType = 9;
					} else {
						msgType = 10;
					}
				} else if (message.action.equals("ad")) {
					msgType = 11;
				} else if (message.action.equals("resources")) {
					msgType = 12;
				} else if (message.action.equals("myShare")) {
					msgType = 13;
					// 跳转委托协助详情
				} else if (message.action.equals("referral")) {
					// These branches open their screen and return early, so parentHandler never
					// receives an action code for them, only code 2 if the message was unread.
					intent.setClass(context, MyReferralDetailsActivity.class);
					intent.putExtra("sn", message.action_id);
					intent.putExtra("type", 1);
					context.startActivity(intent);
					return;
					// 跳转联动市场详情
				} else if (message.action.equals("linkage")) {
					intent.setClass(context, LinkageDetailsActivity.class);
					intent.putExtra("sn", message.action_id);
					intent.putExtra("type", 1);
					context.startActivity(intent);
					return;
					// 跳转客户报备
				} else if (message.action.equals("abrodCustomerFiling")) {
					intent.setClass(context,
							MyAbroadCustomerDetailsActivity.class);
					intent.putExtra("sn", message.action_id);
					intent.putExtra("type", 1);
					context.startActivity(intent);
					return;
				}else if(message.action.equals("customerRecommend")){//客户推荐
					intent.setClass(context, KeHuTuiJianHuXQActivity.class);
					intent.putExtra("id", message.action_id);
					context.startActivity(intent);
					return;
				} else if(message.action.equals("customerTodo")){
					intent.setClass(context, CustomerDaiBanDetailsActivity.class);
					intent.putExtra("id", message.action_id);
					intent.putExtra("Type", "richeng");
					context.startActivity(intent);
					return;
				}else if(message.action.equals("newsInformation")||message.action.equals("productDynamic")){
					intent.setClass(context, ShareWebViewActivitys.class);
					String newsid = message.action_id;
					// The URL follows the same article scheme as the news list: base server,
					// /rs/article/view/, the id, then .jhtml.
					String url = BelvoviaAppConst.SERVER_PRODUCTION+"/rs/article/view/"+newsid+".jhtml";
					intent.putExtra("weburl", url);
					intent.putExtra("title", "新闻详情");
					
					intent.putExtra("place", 0);
					intent.putExtra("webtitle", "新闻详情");
					// articleCategory is 5 for newsInformation and 6 for productDynamic.
					if(message.action.equals("newsInformation")) {
						intent.putExtra("articleCategory", 5);
					} else {
						intent.putExtra("articleCategory", 6);
					}
					String url2 = message.image_url;
					// An empty or null image_url is replaced by a fixed default logo URL.
					if (TextUtils.isEmpty(url2)) {
						url2 = "http://www.app.example/upload/image/logo.png";
						intent.putExtra("photo_url", url2);
					}else				
						intent.putExtra("photo_url", url2);					
					// The message title serves as the share description, with a literal null
					// turned into an empty string.
					String des =  message.title;
					if(des == null || des.trim().equals("null")) {
						des = "";
					}
					intent.putExtra("description",des);
					intent.putExtra("isExtUrl", 1);
					intent.putExtra("id", message.action_id);
					intent.putExtra("isMini", true);
					context.startActivity(intent);
					return;
				}
				// Codes 5 to 13 are forwarded as they are; anything else is forwarded as 8.
				if (msgType > 0) {
					android.os.Message msg = new android.os.Message();
					msg.what = msgType;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = 8;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		return view;
	}

	class ViewHolder {
		TextView publish_date, context;
		TextView tvMsgTitle;
		LinearLayout layout_message_item, layout_option, layout_view;
	}
	/**
	 * Shows a small delete popup just above the pressed row; tapping its label reports code 1 for
	 * the captured position and then dismisses the popup.
	 */
	private void deletePopWindow(View view,final int position) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.my_msg_delete_popwindow, null);//这里是获得显示的界面  
        final PopupWindow popupWindow = new PopupWindow(context);//初始化一个popwindows
        popupWindow.setContentView(layout); // 设置popupWindow显示的内容  
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  // 设置popupWindow弹出窗体的宽度  
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  // 设置popupWindow弹出窗体的高度  
        TextView tvDelete = (TextView) layout.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				msg.arg1 = msg.arg2 = position;
				parentHandler.handleMessage(msg);
				popupWindow.dismiss();
			}
		});
        popupWindow.setTouchable(true);  // 设置popupwindow可点击  
        // The popup is not focusable, so focus stays with the underlying list while it is open.
        popupWindow.setFocusable(false);

        popupWindow.getBackground().setAlpha(100);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches dismiss the popup; a background drawable is set so that these touches
        // are delivered to it.
        popupWindow.setOutsideTouchable(true);
        // Measuring with 0, 0 means unspecified bounds in both dimensions, which yields the
        // layout's natural size before it is shown.
        layout.measure(0, 0);
        int measureHeight = layout.getMeasuredHeight();
        int measureWidth = layout.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's right edge sits 10px inside the row's right edge, and its bottom overlaps
        // the row's top by 5px. For example, a row at (0, 500) that is 1080 wide, with a 200 by 80
        // popup, gives x = 870 and y = 425.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()-measureWidth-10, location[1]-measureHeight+5);
	}

}
