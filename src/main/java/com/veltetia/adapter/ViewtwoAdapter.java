/*
 * Binds appointment records to the same row layout as ViewoneAdapter. Each row shows the listing
 * name, area and floor, rent type, rent price, date and photo, and offers a detail button and a
 * sign-up button. The sign-up button is visible only for status "已完成". Tapping it shows a toast
 * when the appointment's rentStatus is true; otherwise it sends the Handler a what=2 message with
 * the listing id and rent type. setData supplies the list and the Handler together and must run
 * before the sign-up button is tapped.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.activity.AppointmentDetailActivity;
import com.veltetia.modle.Appoint;

import java.util.List;

public class ViewtwoAdapter extends BaseAdapter {
	Viewhlder hlder = null;
	private Context context;
	private List<Appoint> data;
	private Handler handler;
	public ViewtwoAdapter(Context context) {
		this.context = context;
		this.handler = handler;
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
			// The holder has no text_look field, so this adapter never touches that view of the
			// layout.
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
			hlder.text_detail = (TextView) convertView
					.findViewById(R.id.text_detail);
			convertView.setTag(hlder);
		} else {
			hlder = (Viewhlder) convertView.getTag();
		}

		final Appoint listData = data.get(position);
		
		hlder.yue_sure.setText(listData.status);
		// The constant is the receiver of equals, so a null status just hides the button.
		if ("已完成".equals(listData.status)) {
			hlder.text_canle.setVisibility(View.VISIBLE);
			hlder.text_canle.setText("立即签约");
		} else {
			hlder.text_canle.setVisibility(View.GONE);
		}
		hlder.text_canle.setText("立即签约");
		hlder.text_canle.setTextColor(Color.parseColor("#fd8238"));
		hlder.text_canle.setBackgroundResource(R.drawable.img_top_chen);
		// There is no null check here, unlike ViewoneAdapter: listData.list and its moneyList must
		// both be present for every row.
		hlder.name.setText(listData.list.name);
		hlder.recommend_info.setText(listData.list.area + "|"
				+ listData.list.floor);
		hlder.view_address.setText(listData.list.moneyList.rentPrice);
		hlder.yue_time.setVisibility(View.VISIBLE);
		hlder.yue_time.setText(listData.date);
		hlder.housing_item_price.setText(listData.list.rentType);
		MyUtils.setImag(context, listData.list.url, hlder.realty_photo);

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

		// Reads rentStatus and the listing when tapped, from the listData captured for this row at
		// bind time.
		hlder.text_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A listing that is already rented only shows a long toast and sends no message.
				if(listData.rentStatus){
					Toast.makeText(context, "该房源已出租,请选择其他房源", Toast.LENGTH_LONG).show();
				}
				else{
					
					// The Bundle carries the listing's id, not the appointment's, together with
					// its rentType.
					Message msg = handler.obtainMessage();
					msg.what = 2;
					Bundle bundle = new Bundle();
					// 选中的房源ID
					bundle.putString("id", listData.list.id);
					bundle.putString("rentType", listData.list.rentType);
					msg.setData(bundle);
					handler.sendMessage(msg);
				
				}
					
					
				
			}
		});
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
		public TextView text_detail;
	}
}
