/*
 * Binds appointment records to rows of the appoint_viewone_item layout, labels the buttons by
 * status and reports button taps to a Handler. setData supplies the list and the Handler together;
 * getCount returns 0 until it is called. The detail button opens AppointmentDetailActivity with
 * the contact name, phone, date and remarks. The cancel and finish buttons send Handler messages
 * with what 1 and 3, carrying the appointment id in a Bundle under "id". A row's listing fields
 * are filled only when the appointment has a listing.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.activity.AppointmentDetailActivity;
import com.veltetia.modle.Appoint;

import java.util.List;

public class ViewoneAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView. The click listeners capture listData rather than this holder,
	 * so each listener keeps acting on its own row.
	 */
	Viewhlder hlder = null;
	private Context context;
	private List<Appoint> data;
	private int type;
	private Handler handler;

	public ViewoneAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (data == null)
			return 0;
		return data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.appoint_viewone_item,
					null);
			hlder = new Viewhlder();
			hlder.yue_time = (TextView) convertView.findViewById(R.id.yue_time);
			hlder.yue_sure = (TextView) convertView.findViewById(R.id.yue_sure);
			hlder.name = (TextView) convertView.findViewById(R.id.name);
			hlder.recommend_info = (TextView) convertView
					.findViewById(R.id.recommend_info);
			hlder.housing_item_price = (TextView) convertView
					.findViewById(R.id.housing_item_price);
			hlder.view_address = (TextView) convertView
					.findViewById(R.id.view_address);
			hlder.text_canle = (TextView) convertView
					.findViewById(R.id.text_canle);
			hlder.realty_photo = (ImageView) convertView
					.findViewById(R.id.realty_photo);
			hlder.text_look = (TextView) convertView
					.findViewById(R.id.text_look);
			hlder.text_detail = (TextView) convertView
					.findViewById(R.id.text_detail);
			convertView.setTag(hlder);
		} else {
			hlder = (Viewhlder) convertView.getTag();
		}
		final Appoint listData = data.get(position);
		hlder.yue_time.setText(listData.date);
		hlder.yue_sure.setText(listData.status);
		// Only status "看房中" shows the second button and gives both buttons their viewing labels.
		// Any other status hides that button and uses the cancel-booking label. status must not be
		// null, since equals is called on it.
		if (listData.status.equals("看房中")) {
			hlder.text_look.setVisibility(View.VISIBLE);
			type = 1;
			hlder.text_canle.setText("取消看房");
			hlder.text_look.setText("完成看房");
		} else {
			hlder.text_canle.setText("取消预约");
			hlder.text_look.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind, so a recycled row acts on the appointment it now
		// shows.
		hlder.text_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AppointmentDetailActivity.class);
				intent.putExtra("name", listData.contactName);
				intent.putExtra("phone", listData.contactPhone);
				intent.putExtra("time", listData.date);
				intent.putExtra("remarks", listData.remarks);
				context.startActivity(intent);
			}
		});
		// Sends what=3 with the appointment id. The button can be tapped only when the status made
		// it visible.
		hlder.text_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				Bundle bundle = new Bundle();
				// 选中的预约记录ID
				bundle.putString("id", listData.id);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		// Sends what=1 with the appointment id, whatever the status.
		hlder.text_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				// 选中的预约记录ID
				bundle.putString("id", listData.id);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		// An appointment without a listing returns here, with its own buttons bound above. That
		// row's other texts and image keep whatever the recycled view last showed.
		if (listData.list == null) {
			return convertView;
		}
		hlder.name.setText(listData.list.name);
		hlder.recommend_info.setText(listData.list.area + "|"
				+ listData.list.floor);
		hlder.housing_item_price.setText(listData.list.rentType);
		// The rent price is set only when a money list exists; otherwise the text view keeps its
		// earlier content.
		if (listData.list.moneyList != null) {
			hlder.view_address.setText(listData.list.moneyList.rentPrice);
		}
		MyUtils.setImag(context, listData.list.url, hlder.realty_photo);
		return convertView;
	}

	public void setData(List<Appoint> data, Handler handler) {
		this.data = data;
		this.handler = handler;
	}

	public class Viewhlder {
		public ImageView realty_photo;
		public TextView yue_time;
		public TextView yue_sure;
		public TextView name;
		public TextView recommend_info;
		public TextView housing_item_price;
		public TextView view_address;
		public TextView text_canle;
		public TextView text_look;
		public TextView text_detail;
	}
}
