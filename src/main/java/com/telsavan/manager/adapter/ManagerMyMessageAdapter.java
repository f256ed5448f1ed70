/*
 * Binds ManagerMessage rows showing receive time, title and content, with content drawn darker
 * while unread and the option area shown only for a non-blank action. Clicks and long-presses do
 * their work through parentHandler by calling handleMessage directly with a Message whose arg1 and
 * arg2 both hold the row position. Codes sent are 1 for delete, 2 for marked-read, 8 for a plain
 * message and an action-specific code otherwise. The "newsInformation", "productDynamic" and
 * "brandAut" actions start an activity instead. parentHandler must be assigned before the first
 * click or long-press.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telsavan.manager.model.ManagerMessage;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.company.CompanyCheckStatusActivity;

import java.util.List;

public class ManagerMyMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared with the caller; clicks set is_read on these objects in place.
	 */
	public List<ManagerMessage> list;
	private Context context;
	public Handler parentHandler;

	public ManagerMyMessageAdapter(Context context, List<ManagerMessage> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null.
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
		View view = null;
		ViewHolder holder = null;
		// New rows cache their views in a tag; recycled rows read the holder back instead of
		// searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.manager_my_message_list_item, null);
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
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final ManagerMessage message = list.get(position);
		holder.publish_date.setText(message.receive_time);
		holder.tvMsgTitle.setText(message.title);
		holder.context.setText(message.context);

		// Listeners are set on every bind so they capture this row's position and message, not
		// those of the row the view last showed.
		holder.layout_message_item
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View clickedView) {
						deletePopWindow(clickedView, position);
						return true;
					}

				});

		// is_read 0 means unread and gets the darker gray.
		if (message.is_read == 0) {
			holder.context.setTextColor(Color.parseColor("#666666"));
		} else {
			holder.context.setTextColor(Color.parseColor("#999999"));
		}
		// An action of only spaces counts as none and hides the option area.
		if (message.action != null && message.action.trim().length() > 0) {
			holder.layout_option.setVisibility(View.VISIBLE);
		} else {
			holder.layout_option.setVisibility(View.GONE);
		}
		// Final copy so the click listener can recolor this row's content.
		final ViewHolder itemHolder = holder;
		holder.layout_message_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				int actionKey = 0;
				// Marking read comes first, so an unread message sends what 2 and then its action
				// message in the same click.
				if (list.get(position).is_read == 0) {
					itemHolder.context.setTextColor(Color.parseColor("#999999"));
					list.get(position).is_read = 1;
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = msg.arg2 = position;
					// Called directly, so the handler runs synchronously on the click's thread
					// rather than through the message queue.
					parentHandler.handleMessage(msg);
				}

				// messages without an action are handled as plain messages
				if (message.action == null) {
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
					return;
				}

				// Separate from the chain below, which has no "filing" branch, so 5 survives to
				// dispatch.
				if (message.action.equals("filing")) {
					actionKey = 5;
				}

				if (message.action.equals("1")) {
					actionKey = 15;
				} else if (message.action.equals("view")) {
					actionKey = 6;
				} else if (message.action.equals("deal")) {
					actionKey = 7;
				} else if (message.action.equals("ad")) {
					actionKey = 11;
				} else if (message.action.equals("resources")) {
					actionKey = 12;
				} else if (message.action.equals("abrodCustomerFiling")
						|| message.action.equals("linkage")
						|| message.action.equals("referral")) {
					actionKey = 13;
				} else if (message.action.equals("product")) {
					// A missing or "0" product_type gives 9, any other value gives 10.
					if (message.product_type == null
							|| message.product_type.equals("0")) {
						actionKey = 9;
					} else {
						actionKey = 10;
					}
				} else if (message.action.equals("newsInformation")
						|| message.action.equals("productDynamic")) {
					// The article address is SERVER_PRODUCTION, then "/rs/article/view/", then
					// action_id, then ".jhtml", e.g. action_id 42 ends in
					// "/rs/article/view/42.jhtml".
					Intent intent = new Intent();
					intent.setClass(context, ShareWebViewActivitys.class);
					String action_id = message.action_id;
					intent.putExtra("weburl",
							BelvoviaAppConst.SERVER_PRODUCTION
									+ "/rs/article/view/" + action_id
									+ ".jhtml");
					intent.putExtra("title", "新闻详情");
					intent.putExtra("place", 0);
					intent.putExtra("webtitle", "新闻详情");
					if (message.action.equals("newsInformation")) {
						// Category 5 marks news and 6 marks product dynamics.
						intent.putExtra("articleCategory", 5);
					} else {
						intent.putExtra("articleCategory", 6);
					}
					// An empty or null image_url falls back to a fixed logo address.
					if (TextUtils.isEmpty(message.image_url)) {
						intent.putExtra("photo_url",
								"http://www.appvendor.example/upload/image/logo.png");
					} else {
						intent.putExtra("photo_url", message.image_url);
					}
					intent.putExtra(
							"description",
							(message.title == null || message.title.trim()
									.equals("null")) ? "" : message.title);
					intent.putExtra("isExtUrl", 1);
					intent.putExtra("id", message.action_id);
					intent.putExtra("isMini", true);
					context.startActivity(intent);
					// Returns before dispatch, so no action code reaches the handler, though what
					// 2 may already have been sent.
					return;
				} else if (message.action.equals("brandAut")) {// 品牌认证情况
					Intent intent = new Intent(context,
							CompanyCheckStatusActivity.class);
					context.startActivity(intent);
					return;
				}

				// Any action matching none of the cases above, e.g. "foo", leaves actionKey at 0
				// and falls through to code 8.
				if (actionKey > 0) {
					Message msg = new Message();
					msg.what = actionKey;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					// 普通消息点击后用 what = 8 处理
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		return view;

	}

	/**
	 * Shows a delete popup just above the long-pressed row, aligned near its right edge.
	 */
	private void deletePopWindow(View view, final int position) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.manager_my_msg_delete_popwindow, null);
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView tvDelete = (TextView) contentView
				.findViewById(R.id.tvDelete);
		tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message message = new Message();
				// Code 1 asks the handler to delete the message at this position; the popup closes
				// after the handler returns.
				message.what = 1;
				message.arg1 = message.arg2 = position;
				parentHandler.handleMessage(message);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(false);
		Drawable mdrawable = popupWindow.getBackground();
		mdrawable.setAlpha(100);
		// With a background set and outside touches enabled, tapping outside the popup dismisses
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// Measures the content before showing it so its size can be used to place it.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int popHeight = contentView.getMeasuredHeight();
		int popWidth = contentView.getMeasuredWidth();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// x = row left + row width − popup width − 10 and y = row top − popup height + 5; e.g. a
		// row at (0, 500) 720 wide with a 120×60 popup gives (590, 445).
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
				location[0] + view.getWidth() - popWidth - 10, location[1]
						- popHeight + 5);
	}

	/**
	 * Views found once per inflated row and reused while that row is recycled.
	 */
	class ViewHolder {
		TextView publish_date;
		TextView tvMsgTitle;
		TextView context;
		LinearLayout layout_message_item;
		LinearLayout layout_option;
		LinearLayout layout_view;
	}
}
