/*
 * Binds delivery addresses to rows with name, phone, address text and a default toggle, and turns
 * each tap into a Handler message for the owning screen. send drops the message when parentHandler
 * is unset, so the screen must set it before any tap has an effect. The adapter changes nothing in
 * the list itself: it only reports the action and the row's position.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.shop.ShopAddress;

import java.util.List;

/**
 * Delivery addresses of the points shop. Row actions go to parentHandler with the row's index in
 * arg1: what 1 edits, 2 deletes, 3 makes the address the default and 4 picks the row.
 */
public class ShopAddressAdapter extends BaseAdapter {

	/**
	 * Receives the row actions; while it is null, every tap does nothing.
	 */
	public Handler parentHandler;
	/**
	 * The screen's mode from its "type" extra: 1 is browse-only, where the screen ignores picks.
	 */
	public int type;
	private List<ShopAddress> list;
	private LayoutInflater inflater;

	public ShopAddressAdapter(Context context, List<ShopAddress> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_address_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.moren = (TextView) convertView.findViewById(R.id.moren);
			holder.edit = convertView.findViewById(R.id.edit);
			holder.delete = convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopAddress address = list.get(position);
		holder.name.setText(address.name);
		holder.phone.setText(address.phone);
		holder.address.setText(address.adress);
		holder.moren.setText(address.isDefault ? "默认地址" : "设为默认");
		// The selected state lets the toggle's drawable mark the default row, in addition to its
		// label.
		holder.moren.setSelected(address.isDefault);
		// Listeners are set again on each bind, so after recycling they capture this row's
		// position and address.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, position);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, position);
			}
		});
		holder.moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default address stays as it is.
				if (!address.isDefault) {
					send(3, position);
				}
			}
		});
		// A tap on the rest of the row sends a pick (4); the edit, delete and default views have
		// their own listeners, so taps on them send their own codes instead.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(4, position);
			}
		});
		return convertView;
	}

	/**
	 * Obtaining the message from the handler makes it the target; for example, deleting the third
	 * row sends what 2 with arg1 2.
	 */
	private void send(int what, int position) {
		if (parentHandler != null) {
			Message msg = parentHandler.obtainMessage(what);
			msg.arg1 = position;
			parentHandler.sendMessage(msg);
		}
	}

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		TextView moren;
		View edit;
		View delete;
	}
}
