/*
 * Shows a list of AccountDetail entries as rows of taxi_view_account_item with remark, creation
 * time, operation, balance and an amount whose color tells outlay from income. Rows are recycled
 * through a ViewHolder kept as the row view's tag, so views are looked up only when a row is first
 * inflated. getCount follows the list size, while getItem and getItemId return null and 0, so
 * callers take entries from their own list by position.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.taxi.entity.AccountDetail;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterAccountDetail extends BaseAdapter implements Constant {


	/**
	 * getView fills only remarkTV, timeTxt, amountTxt, operateTv and balanceTv; the other fields
	 * stay null.
	 */
	static class ViewHolder {
		public LinearLayout reserveDriverLayout;
		public TextView remarkTV;
		public TextView operateTv;
		public Button cancelBtn;
		public ImageView callImage;
		public TextView timeTxt;
		public TextView amountTxt;
		public TextView balanceTv;
		public LinearLayout cancelCollectLayout, callCollectDriverLayout;
	}

	private LayoutInflater layout;
	private java.util.List<AccountDetail> list;
	private Context context;
	private ListView listView;

	/**
	 * The caller's list is kept by reference, so later changes to it show once the adapter is told
	 * the data changed.
	 */
	public AdapterAccountDetail(Context aContext, List<AccountDetail> list,
			ListView listView) {
		layout = LayoutInflater.from(aContext);
		this.list = list;
		context = aContext;
		this.listView = listView;
		
	}

	@Override
	public int getCount() {
		return list.size();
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
		final ViewHolder holder;
		// A new row is inflated without a parent only when there is no view to recycle; recycled
		// rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout.inflate(
					R.layout.taxi_view_account_item, null);

			holder.remarkTV = (TextView) convertView
					.findViewById(R.id.remarkTV);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.timeTxt);
			holder.amountTxt = (TextView) convertView
					.findViewById(R.id.amountTxt);
			holder.operateTv = (TextView) convertView
					.findViewById(R.id.operateTv);
			holder.balanceTv = (TextView) convertView
					.findViewById(R.id.balanceTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		AccountDetail taxi = list.get(position);

		holder.remarkTV.setText(taxi.getRemark());
		holder.timeTxt.setText(taxi.getCreateTime());
		holder.operateTv.setText(taxi.getOperate());
		// The overage value is shown with a fixed character appended.
		holder.balanceTv.setText(taxi.getOverage() + "\u052a");
		// Outlay wins over income. If both are null, the amount is left blank.
		if(taxi.getOutlay() != null){
			holder.amountTxt.setText(taxi.getOutlay() + "");
			holder.amountTxt.setTextColor(context.getResources().getColor(R.color.orange_font_color));
		}else if(taxi.getIncome() != null){
			holder.amountTxt.setText(taxi.getIncome() + "");
			holder.amountTxt.setTextColor(context.getResources().getColor(R.color.green_font_color));
		}else{
			// A blank amount does not reset the text color, so a recycled row keeps the color it
			// had last.
			holder.amountTxt.setText("");
		}
		return convertView;
	}

}
