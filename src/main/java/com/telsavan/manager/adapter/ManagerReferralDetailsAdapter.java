/*
 * Shows a referral's progress entries as a timeline. Row 0 is a header whose item list is hidden.
 * Each following row shows one entry from the express array of referralDetails. The first entry is
 * highlighted, and the last entry draws the closing bottom piece. getCount recomputes the count
 * field, which getView later uses to find the last row.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.model.ManagerReferralDetails;
import com.belvovia.R;

public class ManagerReferralDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private static final int TYPE_TOP = 0;  
	private static final int TYPE_ITEM = 1;
	private int mtype,select;
	public ManagerReferralDetails referralDetails;
	/**
	 * Holds the last value computed by getCount. It stays 0 until referralDetails is set and
	 * getCount runs.
	 */
	int count = 0;
	public ManagerReferralDetailsAdapter(Context mContext,int type) {
		this.mContext = mContext;
		this.mtype = type;
	}
	

	@Override
	public int getCount() {
		// With no details, the previous count is returned unchanged. For example, three entries
		// give 4 rows, and positions 1 to 3 map to entries 0 to 2.
		if (referralDetails!=null) {
			  if (referralDetails.getExpress()==null || referralDetails.getExpress().length==0) {
				  count = 1;
			} else {
				  count = referralDetails.getExpress().length+1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types are declared only when entry rows can exist. With no entries, only
		// position 0 of type TYPE_TOP is shown, which fits a single type.
		if (referralDetails!=null) {
			  if (referralDetails.getExpress()==null || referralDetails.getExpress().length==0) {
				 return 1;
			} else {
				 return 2;
			}
		}
		return 1;
	}



	
	@Override
	public int getItemViewType(int position) { 
		return position == 0 ? TYPE_TOP : TYPE_ITEM;  
	} 
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ManagerViewHolder holder = new ManagerViewHolder(mContext, parent,
				R.layout.manager_referral_details_list_item, position);
		if (getItemViewType(position) == TYPE_ITEM) {
			    holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray).setBackgroundResource(R.id.id_top_line,R.color.referral_gray).setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg).setVisibility(R.id.id_line, View.VISIBLE).setVisibility(R.id.id_item_top_line, View.GONE).setVisibility(R.id.id_item_buttom_line, View.GONE).setTextColor(R.id.id_state, Color.rgb(191,191,191)).setTextColor(R.id.id_time, Color.rgb(191,191,191));
				// Position count-1 is the final entry. With count 4 that is position 3, which
				// shows the bottom block and hides the joining line.
				if (position == (count-1)) {
					 holder.setVisibility(R.id.id_buttom, View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE).setBackgroundResource(R.id.id_buttom_line, android.R.color.white).setVisibility(R.id.id_line, View.GONE);
				} else {
					 holder.setVisibility(R.id.id_buttom,	View.GONE).setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
				}
				// Position 1 is the first entry. It is drawn with the blue circle and highlight
				// colour instead of gray, and with no line above it.
				if (position == 1 ) {
					holder.setBackgroundResource(R.id.id_top_line, android.R.color.white).setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg).setVisibility(R.id.id_item_top_line, View.VISIBLE).setTextColor(R.id.id_state, Color.rgb(23,182,204)).setTextColor(R.id.id_time, Color.rgb(23,182,204));
				}	else {
					holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
				}
				// each entry is "time~state"
				String[] express = referralDetails.getExpress()[position-1].split("~");
				// An entry without a "~" leaves the state and time texts as they were laid out.
				if (express.length>=2) {
					 holder.setText(R.id.id_state, express[1]);
					 holder.setText(R.id.id_time, express[0]);
				}
		} else {
			holder.setVisibility(R.id.id_item_list, View.GONE);
		}
		return holder.getConvertView();
	}


}
