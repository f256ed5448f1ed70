/*
 * Each ManagerServeOrganize is bound to a recycled row through a ViewHolder, and the row's two
 * action buttons are turned into Handler messages for the screen. The status color, the action
 * label and both location texts are worked out again from businessStatus and the coordinates on
 * every bind, so a recycled row never keeps another organization's look. The list is held by
 * reference, so after the screen changes it, notifyDataSetChanged must be called.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsavan.manager.model.ManagerServeOrganize;
import com.belvovia.R;

import java.util.List;

/**
 * Organizations served by one distribution manager: name, contact, business status and whether
 * a location was uploaded. Row actions go to parentHandler with the row's index in arg1:
 * what 1 switches the business status (在营 / 注销), what 2 uploads the location.
 */
public class ManagerDistributionServeOrganizeListAdapter extends BaseAdapter {

	/**
	 * The distribution manager whose organizations are listed (the screen's "userId" extra).
	 */
	public String userId;
	/**
	 * The owning screen sets this after construction. While it is null, taps on either button are
	 * dropped without effect.
	 */
	public Handler parentHandler;
	/**
	 * This is the caller's list, not a copy. getCount and getView read it directly, so any change
	 * in its size must be followed by notifyDataSetChanged before the next layout.
	 */
	private List<ManagerServeOrganize> list;
	private LayoutInflater inflater;

	public ManagerDistributionServeOrganizeListAdapter(Context context, List<ManagerServeOrganize> list) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its seven views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manager_serve_organize_list_item, parent, false);
			holder = new ViewHolder();
			holder.brandName = (TextView) convertView.findViewById(R.id.brandName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.tvBusiness = (TextView) convertView.findViewById(R.id.tvBusiness);
			holder.dingwei = (TextView) convertView.findViewById(R.id.dingwei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ManagerServeOrganize organize = list.get(position);
		holder.brandName.setText(organize.brandName);
		holder.name.setText(organize.adminName);
		holder.phone.setText(organize.adminTel);
		holder.status.setText(organize.businessStatus);
		// This is an exact string match. Any other status, null included, counts as in business: a
		// null status gives color 0xFF17B6CC and the action label 注销.
		boolean cancelled = "注销".equals(organize.businessStatus);
		holder.status.setTextColor(cancelled ? 0xFFFA4600 : 0xFF17B6CC);
		// The action offers the other status.
		holder.tvBusiness.setText(cancelled ? "恢复在营" : "注销");
		// Both coordinates must be non-null and non-empty. For example, a set latitude with
		// longitude "" still counts as not uploaded.
		boolean located = organize.latitude != null && !"".equals(organize.latitude)
				&& organize.longitude != null && !"".equals(organize.longitude);
		holder.address.setText(located ? "已上传位置" : "未上传位置");
		holder.dingwei.setText(located ? "更新位置" : "上传位置");
		// Listeners are replaced on every bind because the view may have been recycled from
		// another position. The final position is captured so that each message carries this row's
		// index as of its last bind.
		holder.tvBusiness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, position);
			}
		});
		holder.dingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, position);
			}
		});
		return convertView;
	}

	private void send(int what, int position) {
		if (parentHandler != null) {
			Message msg = parentHandler.obtainMessage(what);
			msg.arg1 = position;
			parentHandler.sendMessage(msg);
		}
	}

	class ViewHolder {
		TextView brandName;
		TextView name;
		TextView phone;
		TextView status;
		TextView address;
		TextView tvBusiness;
		TextView dingwei;
	}
}
