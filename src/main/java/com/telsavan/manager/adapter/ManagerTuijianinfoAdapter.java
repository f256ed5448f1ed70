/*
 * Lists recommendation status entries as a vertical timeline below a header row. Position 0 is the
 * header, with its item block hidden, and each later position p shows entry p-1 of tuijianinfos
 * with its remark and creation date. Position 1 is highlighted in blue and shows its top
 * connector. The last position shows the bottom section and hides the dashed line. getCount stores
 * its result in count, and getView then uses count to find the last row.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.model.ManagerTuijianinfo;
import com.belvovia.R;

import java.util.List;

public class ManagerTuijianinfoAdapter extends BaseAdapter {
	private static final int TYPE_TOP = 0;
	private static final int TYPE_ITEM = 1;
	private Context mContext;
	public List<ManagerTuijianinfo> tuijianinfos;
	public int mtype;
	public Handler parHandler;

	/**
	 * Set by getCount; it stays at 0, or at its previous value, while tuijianinfos is null.
	 */
	int count = 0;

	public ManagerTuijianinfoAdapter(Context context, int type) {
		mContext = context;
		mtype = type;
	}

	@Override
	public int getCount() {
		if (tuijianinfos != null) {
			if (tuijianinfos.size() == 0) {
				count = 1;
			} else {
				// One extra row is added for the header, so 3 entries give a count of 4 and
				// positions 0 to 3.
				count = tuijianinfos.size() + 1;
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
		// An empty list has only the header row, so one view type is enough.
		if (tuijianinfos == null || tuijianinfos.size() == 0) {
			return 1;
		} else {
			return 2;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call, since convertView is not passed to it.
		ManagerViewHolder holder = new ManagerViewHolder(mContext, parent, R.layout.manager_linkage_details_list_item,
				position);
		if (getItemViewType(position) == TYPE_ITEM) {
			// Sets the baseline styling for a middle row first; the last-row and first-row checks
			// below then override parts of it.
			holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray)//底部底线颜色
					.setBackgroundResource(R.id.id_top_line, R.color.referral_gray)//顶部底线颜色
					.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg)//状态标记
					.setVisibility(R.id.id_line, View.VISIBLE)//虚线可见
					.setVisibility(R.id.id_item_top_line, View.GONE)//顶部顶线
					.setVisibility(R.id.id_item_buttom_line, View.GONE)//底部顶线
					.setTextColor(R.id.id_state, Color.rgb(191, 191, 191))//底部文字颜色
					.setTextColor(R.id.id_time, Color.rgb(191, 191, 191));//底部文字颜色

			// With 3 entries count is 4, so position 3 is the bottom row. With a single entry,
			// position 1 is both the top and the bottom row and gets both treatments.
			if (position == count - 1) {//底部
				holder.setVisibility(R.id.id_buttom, View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE)
						.setBackgroundResource(R.id.id_buttom_line, android.R.color.white)
						.setVisibility(R.id.id_line, View.GONE);
			} else {
				holder.setVisibility(R.id.id_buttom, View.GONE).setBackgroundResource(R.id.id_buttom_line,
						R.color.referral_gray);
			}

			if (position == 1) {//顶部
				holder.setBackgroundResource(R.id.id_top_line, android.R.color.white)
						.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg)
						.setVisibility(R.id.id_item_top_line, View.VISIBLE)
						.setTextColor(R.id.id_state, Color.rgb(23, 182, 204))
						.setTextColor(R.id.id_time, Color.rgb(23, 182, 204));
			} else {
				holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
			}
			// The index is offset by one because position 0 is the header.
			ManagerTuijianinfo tuijianinfo = tuijianinfos.get(position - 1);
			holder.setText(R.id.id_state, tuijianinfo.getRmk());
			holder.setText(R.id.id_time, tuijianinfo.getCreateDate());
		}else{
			holder.setVisibility(R.id.id_item_list, View.GONE);
		}
		return holder.getConvertView();
	}

}
