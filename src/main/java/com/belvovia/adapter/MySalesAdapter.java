/*
 * Shows a list of sales records, one row per Sales entry, with the property image, name, deal
 * date, room, area and total price. getView inflates a row only when the list offers no view to
 * reuse, and keeps its child views in a ViewHolder stored as the row's tag so recycled rows skip
 * the lookups. Tapping a row opens MyChengJiaoInfoActivity for that record's id.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.model.Sales;

import java.util.List;

public class MySalesAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
    /**
     * Public and read on every call, so after replacing or changing it, notifyDataSetChanged must
     * be called; a null list makes getCount throw.
     */
    public List<Sales> list;

    public MySalesAdapter(Context context, List<Sales> list) {
        this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and caches its views in the tag, while a recycled row
		// reads them back; every field below is therefore set on each call, overwriting the
		// previous record.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_sales_list_item, null);


            viewHolder.sales_item_layout=(LinearLayout)convertView.findViewById(R.id.sales_item_layout);
			viewHolder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
			viewHolder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
			viewHolder.deal_date = (TextView) convertView.findViewById(R.id.deal_date);
			viewHolder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
			viewHolder.mianji = (TextView) convertView.findViewById(R.id.mianji);
			viewHolder.zongjia = (TextView) convertView.findViewById(R.id.zongjia);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        final Sales sales = list.get(position);
        // The literal string "null" is treated like a missing name, and the text is cleared.
        if (sales.realty_name != null && !sales.realty_name.equals("null")) {
            viewHolder.realty_name.setText(sales.realty_name);
		} else {
            viewHolder.realty_name.setText("");
		}
        viewHolder.deal_date.setText(sales.deal_date);
        // String concatenation shows a null field as the text null.
        viewHolder.fanghao.setText("房号：" + sales.fanghao);
        viewHolder.mianji.setText("面积：" + sales.mianji);
        viewHolder.zongjia.setText("¥" + sales.totalPrice);

        // Loaded through the shared ImageLoader using the app-wide options object.
        ImageLoader.getInstance().displayImage(sales.realty_url, viewHolder.realty_url, ZalteZaApp.options);

        viewHolder.sales_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyChengJiaoInfoActivity.class);
                intent.putExtra("chengjiao_id", sales.id);
                // NEW_TASK lets startActivity succeed when the adapter was given a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
		return convertView;

	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	class ViewHolder {
				ImageView realty_url;
		TextView realty_name;
		TextView deal_date;
		TextView fanghao;
		TextView mianji;
		TextView zongjia;
        LinearLayout sales_item_layout;

	}

}
