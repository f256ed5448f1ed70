/*
 * Feeds a list with a header row followed by one row per Express entry of the public
 * linkageDetails field, each showing that entry's description and date. getCount stores the row
 * count in the count field, and getView reads it to find the last row, so getCount has to run
 * before getView, as a ListView does. Every entry row starts with gray styling. The first entry
 * row is then recolored blue and the last entry row shows its bottom section.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.model.ManagerLinkageDetails;
import com.belvovia.R;

public class ManagerLinkageDetailsAdapter extends BaseAdapter {
	private Context mContext;
	public ManagerLinkageDetails linkageDetails;
	public Handler parHandler;
	public int mtype;
	/**
	 * Keeps its last value while linkageDetails is null; starting at 0 keeps the list empty until
	 * details are assigned.
	 */
	int count = 0;

	private static final int TYPE_TOP = 0;
	private static final int TYPE_ITEM = 1;

	public ManagerLinkageDetailsAdapter(Context context, int type) {
		this.mContext = context;
		this.mtype = type;
	}

	@Override
	public int getCount() {
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() != null
					&& linkageDetails.getExpress().size() != 0) {
				// One header row plus one row per entry, e.g. 3 entries give 4 rows.
				count = linkageDetails.getExpress().size() + 1;
			} else {
				// Details without entries still show the header row alone.
				count = 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A throwaway placeholder; getView reads row data straight from linkageDetails.
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types only when entry rows exist; with just the header, only position 0 (TYPE_TOP)
		// is ever asked for.
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() != null
					&& linkageDetails.getExpress().size() != 0) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_TOP;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not handed to the holder, so each call builds the row from the position
		// and layout.
		ManagerViewHolder viewHolder = new ManagerViewHolder(mContext, parent,
				R.layout.manager_linkage_details_list_item, position);
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ITEM:
			// Gray defaults come first; the last-row and first-entry branches below override parts
			// of them.
			viewHolder.setBackgroundResource(R.id.id_buttom_line,
					R.color.referral_gray);
			viewHolder.setBackgroundResource(R.id.id_top_line,
					R.color.referral_gray);
			viewHolder.setBackgroundResource(R.id.id_circular,
					R.drawable.corners_gray_bg);
			viewHolder.setVisibility(R.id.id_line, View.VISIBLE);
			viewHolder.setVisibility(R.id.id_item_top_line, View.GONE);
			viewHolder.setVisibility(R.id.id_item_buttom_line, View.GONE);
			viewHolder.setTextColor(R.id.id_state, Color.rgb(191, 191, 191));
			viewHolder.setTextColor(R.id.id_time, Color.rgb(191, 191, 191));
			// Uses the count from the latest getCount, e.g. 4 rows make position 3 the last; a
			// single entry is both first and last, so both branches apply.
			if (position == count - 1) {
				viewHolder.setVisibility(R.id.id_buttom, View.VISIBLE);
				viewHolder.setVisibility(R.id.id_item_buttom_line, View.VISIBLE);
				viewHolder.setBackgroundResource(R.id.id_buttom_line,
						android.R.color.white);
				viewHolder.setVisibility(R.id.id_line, View.GONE);
			} else {
				viewHolder.setVisibility(R.id.id_buttom, View.GONE);
				viewHolder.setBackgroundResource(R.id.id_buttom_line,
						R.color.referral_gray);
			}
			// Position 1 is the first entry after the header and gets the blue text color rgb(23,
			// 182, 204).
			if (position == 1) {
				viewHolder.setBackgroundResource(R.id.id_top_line,
						android.R.color.white);
				viewHolder.setBackgroundResource(R.id.id_circular,
						R.drawable.corners_blue_bg);
				viewHolder.setVisibility(R.id.id_item_top_line, View.VISIBLE);
				viewHolder.setTextColor(R.id.id_state, Color.rgb(23, 182, 204));
				viewHolder.setTextColor(R.id.id_time, Color.rgb(23, 182, 204));
			} else {
				viewHolder.setBackgroundResource(R.id.id_top_line,
						R.color.referral_gray);
			}
			// Minus one because row 0 is the header, e.g. position 1 reads entry 0.
			ManagerLinkageDetails.Express express = linkageDetails
					.getExpress().get(position - 1);
			viewHolder.setText(R.id.id_state, express.getDes());
			viewHolder.setText(R.id.id_time, express.getCreateDate());
			break;
		case TYPE_TOP:
			// The header row hides the item list part of the shared layout.
			viewHolder.setVisibility(R.id.id_item_list, View.GONE);
			break;
		}
		return viewHolder.getConvertView();
	}

}
