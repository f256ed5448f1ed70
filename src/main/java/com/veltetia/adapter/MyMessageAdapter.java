/*
 * Lists messages in swipeable rows and reports user actions to parentHandler. generateView builds
 * each row with a delete panel on the right edge, and fillValues binds a Massage's date, title and
 * content, colours the text by read state and wires the clicks. The swipe button and the
 * long-press popup send what 1; tapping an unread message marks it read and sends what 2; every
 * tap also sends what 8. Each of these messages carries the position in arg1 and arg2.
 * handleMessage is called directly and synchronously, so parentHandler must be assigned before any
 * click.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.R;
import com.swipe.SwipeLayout;
import com.swipe.adapters.BaseSwipeAdapter;
import com.veltetia.modle.Massage;

import java.util.List;

public class MyMessageAdapter extends BaseSwipeAdapter {
	private Context context;
	/**
	 * Public, and read directly by getCount, getItem and the click handlers, so changes to it take
	 * effect on the next bind.
	 */
	public List<Massage> list;
	public MyMessageAdapter(Context context, List<Massage> list) {
		this.context = context;
		this.list = list;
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
	
	/**
	 * 删除Popwindow
	 * @param view
	 * @param position
	 */
	private void deletePopWindow(View view,final int position){
		View menuView=LayoutInflater.from(context).inflate(R.layout.my_msg_delete_popwindow, null);
		final PopupWindow popupWindow=new PopupWindow(context);
		popupWindow.setContentView(menuView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tvDelete=(TextView) menuView.findViewById(R.id.tvDelete);
		// Reports the position captured when the popup was opened, then dismisses the popup.
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message=new Message();
				message.what=1;
				message.arg1=message.arg2=position;
				parentHandler.handleMessage(message);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(false);
		// The alpha applies to the window's default background, which the next step replaces with
		// an empty BitmapDrawable; a non-null background is what lets outside touches dismiss a
		// PopupWindow.
		popupWindow.getBackground().setAlpha(100);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int[] location=new int[2];
		// measure(0, 0) passes unspecified specs, so the popup's natural size is known before it
		// is shown.
		menuView.measure(0, 0);
		int height=menuView.getMeasuredHeight();
		int width=menuView. getMeasuredWidth();
		view.getLocationOnScreen(location);
		// Places the popup above the anchor, aligned to its right edge: an anchor at screen (20,
		// 500) with width 300 and a popup of 80×40 gives x = 20+300−80−10 = 230 and y = 500−40+5 =
		// 465.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()-width-10, location[1]-height+5);
	}

	/*
	 * 用于返回swipe的布局文件资源id
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		// generateView uses this id to find the SwipeLayout inside the inflated row.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.new_my_message_list, null);
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setClickToClose(true);
		swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		// Dragging from the right edge reveals bottom_wrapper_2 laid beneath the surface, and a
		// click on the surface closes an open swipe.
		swipeLayout.addDrag(SwipeLayout.DragEdge.Right, v.findViewById(R.id.bottom_wrapper_2));
		View trash2 = v.findViewById(R.id.trash2);
		trash2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				Message message=new Message();
				message.what=1;
				// The position is read from the tag that fillValues refreshes on each bind, not
				// from the position passed to generateView.
				message.arg1=message.arg2=(Integer) v.getTag();
				parentHandler.handleMessage(message);
			}
		});
		return v;
	}
	class ViewHolder {
		TextView publish_date;
		TextView tvMsgTitle;
		TextView context;
		LinearLayout layout_message_item;
		LinearLayout layout_option;
		LinearLayout layout_view;
	}
	
	@Override
	public void fillValues(final int position, View convertView) {
		// A new holder is built, with fresh lookups, on every fill, and the row's tag is
		// overwritten each time.
		final ViewHolder holder = new ViewHolder();
		holder.publish_date = (TextView) convertView.findViewById(R.id.publish_date);
		holder.tvMsgTitle = (TextView) convertView.findViewById(R.id.tvMsgTitle);
		holder.context = (TextView) convertView.findViewById(R.id.context);
		holder.layout_message_item=(LinearLayout) convertView.findViewById(R.id.layout_message_item);
		holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
		holder.layout_view = (LinearLayout) convertView.findViewById(R.id.layout_view);
		convertView.setTag(holder);
		convertView.findViewById(R.id.trash2).setTag(position);
		Massage massage = list.get(position);
		holder.publish_date.setText(massage.createDate);
		holder.tvMsgTitle.setText(massage.title);
		holder.context.setText(massage.content);
		// receiverRead 0 counts as unread and gets the first colour; any other value counts as
		// read.
		if (massage.receiverRead==0) {
			holder.context.setTextColor(Color.parseColor("#666666"));
		}else{
			holder.context.setTextColor(Color.parseColor("#999999"));
		}
		holder.layout_message_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				deletePopWindow(view, position);
				return true;
			}
		});
		holder.layout_message_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is marked read and recoloured before the handler is told, so a second
				// tap skips what 2 and sends only what 8.
				if (list.get(position).receiverRead==0) {
					holder.context.setTextColor(Color.parseColor("#999999"));
					list.get(position).receiverRead=1;
					Message msg = new Message();
					msg.what=2;
					msg.arg1=msg.arg2=position;
					parentHandler.handleMessage(msg);
				}
				Message msg = new Message();
				msg.what = 8;
				msg.arg1=msg.arg2=position;
				parentHandler.handleMessage(msg);
			}
		});
	}

	private LayoutInflater inflater;
	public Handler parentHandler;
	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}
}
