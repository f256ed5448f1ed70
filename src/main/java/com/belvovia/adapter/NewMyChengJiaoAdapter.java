/*
 * Binds a list of ChengJiao records to list rows and forwards taps on parts of a row to a Handler
 * set by the owner. Rows are inflated once and then reused through a ViewHolder kept in the view's
 * tag. Each bind fills the row's index, customer name, realty, room, mobile, formatted total price
 * and status label. It also sets the edit area's visibility from the record's status and filing
 * type and from an int read from the "logininfor" preferences. Taps arrive as a Message whose what
 * code names the region (11, 1, 4 or 2) and whose arg1 and arg2 both hold the row position.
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

public class NewMyChengJiaoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public so the owner can swap or edit the data; getCount and getView read it on every call,
	 * so changes appear after notifyDataSetChanged.
	 */
	public List<ChengJiao> list;
	public int iszhiyeguwen;
	private LayoutInflater inflater;
	private SharedPreferences loginshared;
	private int status_type;
	/**
	 * Must be assigned before any row is tapped. Clicks call handleMessage directly, so the
	 * owner's handling runs at once on the UI thread rather than being queued.
	 */
	public Handler parentHandler;

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView chengjiao_id;
		LinearLayout chengjiao_customer_url;
		LinearLayout chengjiao_layout;
		TextView chengjiao_customer_name;
		TextView chengjiao_realty_info;
		TextView customerMobile;
		TextView chengjiao_deal_date;
		TextView chengjiao_huxing;
		TextView chengjiao_zongjia;
		TextView chengjiao_status;
		TextView num;
		ImageView zhankaiImage;
		LinearLayout showview;
		TextView zhankai;
		View view2;
		LinearLayout layout_option;
		TextView option_jilu;
		LinearLayout layout_chengjiao_edit;
		TextView fanghao;
	}

	public NewMyChengJiaoAdapter(Context context, List<ChengJiao> list,
			int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;
		inflater = LayoutInflater.from(context);
		// The int read later under the key "logininfor" comes from this preferences file.
		loginshared = context.getSharedPreferences("logininfor",
				Context.MODE_PRIVATE);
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
		// Ids are just positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.new_my_chengjiao_list_item, null);
			holder.chengjiao_layout = (LinearLayout) view
					.findViewById(R.id.chengjiao_layout);
			holder.layout_option = (LinearLayout) view
					.findViewById(R.id.layout_option);
			holder.layout_chengjiao_edit = (LinearLayout) view
					.findViewById(R.id.layout_chengjiao_edit);
			holder.chengjiao_customer_url = (LinearLayout) view
					.findViewById(R.id.chengjiao_customer_url);
			holder.chengjiao_customer_name = (TextView) view
					.findViewById(R.id.chengjiao_customer_name);

			holder.zhankai = (TextView) view.findViewById(R.id.zhankai);

			holder.view2 = view.findViewById(R.id.view2);
			holder.chengjiao_realty_info = (TextView) view
					.findViewById(R.id.chengjiao_realty_info);
			holder.fanghao = (TextView) view.findViewById(R.id.fanghao);
			holder.customerMobile = (TextView) view
					.findViewById(R.id.customerMobile);
			holder.chengjiao_zongjia = (TextView) view
					.findViewById(R.id.chengjiao_zongjia);
			holder.chengjiao_status = (TextView) view
					.findViewById(R.id.chengjiao_status);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.option_jilu = (TextView) view.findViewById(R.id.option_jilu);
			// Stored so a recycled convertView can give back its holder without new lookups.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final ChengJiao chengjiao = list.get(position);
		// One-based label: position 0 shows "(1)".
		holder.num.setText("("+(position+1)+")");
		// Used only when several customers are packed in one string with a comma. The literal text
		// "null" counts as absent. Element 1 of the first comma-separated entry, split again on
		// ":", is shown followed by "等". For example, "12:N1,15:N2" gives "N1  等" if getMyArray
		// splits on its first argument.
		if (null != chengjiao.customerIdsAndName
				&& !chengjiao.customerIdsAndName.equals("null")
				&& chengjiao.customerIdsAndName.length() > 0
				&& chengjiao.customerIdsAndName.contains(",")) {
			String customerIdsAndName[] = CommonUtils.getMyArray(",",
					chengjiao.customerIdsAndName);
			String name[] = CommonUtils.getMyArray(":", customerIdsAndName[0]);
			String customername = name[1] + "  等";
			holder.chengjiao_customer_name.setText(customername);
		} else {
			// A lone customer, with no comma, uses the plain customer_name field.
			holder.chengjiao_customer_name.setText(chengjiao.customer_name);
		}
		// The create time shares this view with the message-11 tap target.
		holder.zhankai.setText(chengjiao.create_time);
		// INVISIBLE, not GONE, so the row layout keeps the space it takes.
		holder.option_jilu.setVisibility(View.INVISIBLE);
		holder.chengjiao_realty_info.setText(chengjiao.realty_name);
		holder.fanghao.setText(chengjiao.fanghao);
		holder.customerMobile.setText(chengjiao.customerMobile);
		holder.chengjiao_zongjia.setText(Util.amountFormat
				.format(chengjiao.zongjia));
		// Listeners are set again on every bind because a recycled view may still hold listeners
		// that captured another row's position.
		holder.zhankai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that Util.isDoubleClick flags as a double click are dropped, so one tap
				// sends only one message.
				if (Util.isDoubleClick())
					return;

				final Message msg = new Message();
				msg.what = 11;

				// Both args carry the same position, so the handler may read either one.
				msg.arg2 = msg.arg1 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isDoubleClick())
					return;

				final Message msg = new Message();
				msg.what = 1;

				msg.arg2 = msg.arg1 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.chengjiao_customer_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isDoubleClick())
					return;

				final Message msg = new Message();
				msg.what = 4;

				msg.arg2 = msg.arg1 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.layout_chengjiao_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isDoubleClick())
					return;

				final Message msg = new Message();
				msg.what = 2;

				msg.arg2 = msg.arg1 = position;
				parentHandler.handleMessage(msg);
			}
		});
		// The edit areas show for status 1 unless filingType is 1 and the stored login int is not
		// 0. A missing key defaults to 1, which hides them. Every other status hides them. Each
		// branch sets both views, because a recycled row keeps the last visibility it was given.
		if (chengjiao.status == 1) {
			if (chengjiao.filingType == 1) {
				if (loginshared.getInt("logininfor", 1) == 0) {
					holder.layout_option.setVisibility(View.VISIBLE);
					holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
				} else {
					holder.layout_option.setVisibility(View.GONE);
					holder.layout_chengjiao_edit.setVisibility(View.GONE);
				}
			} else {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
			}
		} else {
			holder.layout_option.setVisibility(View.GONE);
			holder.layout_chengjiao_edit.setVisibility(View.GONE);
		}
		// Status 2, 3 and 5 map to pending approval, 4 to finished and 1 to invalid. Other values
		// set no text here.
		if (status_type == -1) {
			holder.chengjiao_status.setVisibility(View.VISIBLE);
			if (chengjiao.status == 2 || chengjiao.status == 3
					|| chengjiao.status == 5) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_pending_approval);
			} else if (chengjiao.status == 4) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_finished);
			} else if (chengjiao.status == 1) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_invalid);
			}
		} else {
			holder.chengjiao_status.setVisibility(View.VISIBLE);
			if (chengjiao.status == 2 || chengjiao.status == 3
					|| chengjiao.status == 5) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_pending_approval);
			} else if (chengjiao.status == 4) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_finished);
			} else if (chengjiao.status == 1) {
				holder.chengjiao_status
						.setText(R.string.chengjiao_status_invalid);
			}
		}
		return view;
	}
}
