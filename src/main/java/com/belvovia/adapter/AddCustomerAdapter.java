/*
 * Shows a list of customers, each taken from a colon-separated string in ids, in one of two row
 * layouts chosen by iszhiyeguwen. When iszhiyeguwen is 1, the row shows the name and phone with a
 * call icon and an action button. The caller sets isShowPhone, isUseBtn and ischengjiao to decide
 * the button's label and visibility, and a button click is passed to parentHandler. For any other
 * value, the row shows only the name, and tapping it opens MyCustomerDetailsActivity for that
 * customer's id. In both modes the call and SMS icons use the customer's phone field.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.IntentUtil;

public class AddCustomerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Each entry is split on ":". Part 0 is the id passed to the details screen, part 1 the name
	 * shown in both layouts, and part 2 the phone number used for calling and texting, so every
	 * entry needs at least three parts.
	 */
	public String[] ids;
	/**
	 * Must be set before a button is tapped in mode 1, because the click handler calls it without
	 * a null check.
	 */
	public Handler parentHandler;
	public int iszhiyeguwen;
	@Override
	public int getCount() {
		// The row count is the array length, so ids must not be null.
		return ids.length;
	}
	/**
	 * 2 shows the call icon and hides the button; 1 hides the call icon; 0 shows the call icon;
	 * any other value leaves visibility untouched.
	 */
	public int isShowPhone;
	public int ischengjiao;
	public int isUseBtn;
	@Override
	public Object getItem(int index) {
		// Returns the split fields rather than the raw string.
		return CommonUtils.getMyArray(":", ids[index]);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public AddCustomerAdapter(Context context, String[] ids, int iszhiyeguwen) {
		super();
		this.context = context;
		this.ids = ids;
		this.iszhiyeguwen = iszhiyeguwen;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		LinearLayout customerKey;
		TextView name;
		LinearLayout customerKey1;
		TextView customerPhone;
		TextView customerName1;
		ImageView customer_call_phone;
		ImageView customer_send_msg;
		TextView btn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		// A null convertView means a new row is inflated and its holder stored in the tag;
		// otherwise the holder is read back from the recycled view.
		if (convertView == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.add_customer_list_item, null);
			holder.customerKey = (LinearLayout) v.findViewById(R.id.customerKey);
			holder.name = (TextView) v.findViewById(R.id.customerName);
			holder.customerKey1 = (LinearLayout) v.findViewById(R.id.customerKey1);
			holder.customerPhone = (TextView) v.findViewById(R.id.customerPhone);
			holder.customerName1 = (TextView) v.findViewById(R.id.customerName1);
			holder.customer_call_phone = (ImageView) v.findViewById(R.id.customer_call_phone);
			holder.customer_send_msg = (ImageView) v.findViewById(R.id.customer_send_msg);
			holder.btn = (TextView) v.findViewById(R.id.btn);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this position's fields.
		final String[] tmpArr1 = CommonUtils.getMyArray(":", ids[position]);
		holder.name.setText(tmpArr1[1]);

		holder.customerName1.setText(tmpArr1[1]);
		holder.customerPhone.setText(tmpArr1[2]);

		if (iszhiyeguwen == 1) {

			holder.customerKey1.setVisibility(View.VISIBLE);
			holder.customerKey.setVisibility(View.GONE);
			if(isShowPhone == 2){
				holder.customer_call_phone.setVisibility(View.VISIBLE);
				holder.btn.setVisibility(View.GONE);
			}
			if (isShowPhone == 1) {
				holder.btn.setText("补齐");
				holder.customer_call_phone.setVisibility(View.GONE);
				// isUseBtn == 1 hides the button whatever label it was given.
				if(isUseBtn == 1){
					holder.btn.setVisibility(View.GONE);
				}
			} else if (isShowPhone == 0) {
				holder.btn.setText("修改");
				if(isUseBtn == 1){
					holder.btn.setVisibility(View.GONE);
				}
				holder.customer_call_phone.setVisibility(View.VISIBLE);
				// ischengjiao == 123 overrides the label and hides the button.
				if (ischengjiao == 123) {
					holder.btn.setText("拨打");
					holder.btn.setVisibility(View.GONE);
				}
			}
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = msg.arg2 = position;
					// Calls handleMessage directly, so the parent handles the click synchronously
					// on the UI thread instead of through the message queue; arg1 and arg2 both
					// carry the row position.
					parentHandler.handleMessage(msg);
				}
			});
		} else {
			holder.customerKey.setVisibility(View.VISIBLE);
			holder.customerKey1.setVisibility(View.GONE);
		}

		holder.customer_call_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.callPhoneNumber(tmpArr1[2]);
			}
		});

		holder.customer_send_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.sendSms(tmpArr1[2]);
			}
		});

		holder.customerKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (iszhiyeguwen == 1) {
					return;
				}
				// A null or blank id opens nothing.
				if (tmpArr1[0] == null || tmpArr1[0].trim().length() <= 0) {
					return;
				}
				Intent mIntent = new Intent(context, MyCustomerDetailsActivity.class);
				mIntent.putExtra("id", tmpArr1[0]);
				mIntent.putExtra("read_only", 1);
				if (iszhiyeguwen == 1) {
					mIntent.putExtra("iszhiyeguwen", iszhiyeguwen);
				}
				context.startActivity(mIntent);
			}
		});
		return v;

	}

}
