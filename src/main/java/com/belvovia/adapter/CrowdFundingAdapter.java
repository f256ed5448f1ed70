/*
 * Shows crowdfunding projects as list rows, each with a round progress bar, status, end date,
 * expected return as a percentage and remaining copies. A tap on a row's layout is passed to
 * whoever set the public handler as a Message with what = 1 and a Bundle carrying the project id
 * under "id" and its introduction under "title". If no handler is set, taps do nothing. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.CrowdFunding;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

/**
 * @描述 众筹项目列表适配器
 */
public class CrowdFundingAdapter extends BaseAdapter {
	/**
	 * Assigned by the owner after construction; while it is null, row taps are ignored.
	 */
	public Handler handler;
	public List<CrowdFunding> crowdFundingList;
	private LayoutInflater inflater;
	public Context context;

	public CrowdFundingAdapter(Context context, List<CrowdFunding> crowdFundingList) {
		this.context = context;
		this.crowdFundingList = crowdFundingList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return crowdFundingList.size();
	}

	@Override
	public Object getItem(int position) {
		return crowdFundingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if ( convertView == null ) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching it keeps the item's layout params and
			// leaves it to the ListView to add the row.
			convertView = inflater.inflate(R.layout.crowd_funding_list_item, parent,false);
			holder.bar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
			holder.endTimeTextView = (TextView) convertView.findViewById( R.id.endTime_text_view );
			holder.profitTextView = (TextView) convertView.findViewById( R.id.profit_text_view );
			holder.nameTextView = (TextView) convertView.findViewById( R.id.name_text_view );
			holder.copiesTextView = (TextView) convertView.findViewById( R.id.copies_text_view );
			holder.linearLayout = (LinearLayout) convertView.findViewById( R.id.line_layout );
			holder.stauTextView = (TextView) convertView.findViewById( R.id.staus_text_view );
			convertView.setTag( holder );
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch below overwrites this value of 50 before the row is drawn.
		holder.bar.setProgress(50); //设置当前进度
		final CrowdFunding crowdFunding = crowdFundingList.get( position );
		if ( crowdFunding.getSchedule() != null ){
			// Float.parseFloat throws NumberFormatException when the schedule string is not
			// numeric, and the exception escapes this bind.
			Float schedule = Float.parseFloat( crowdFunding.getSchedule() );
			// A negative schedule is drawn as a full bar: "-1" shows 100, "35.5" shows 35.5, and a
			// null schedule shows 0.
			if ( schedule < 0 ){
				holder.bar.setProgress( 100f );
			} else {
				holder.bar.setProgress( schedule );
			}
		} else {
			holder.bar.setProgress( 0f );
		}
		holder.nameTextView.setText( crowdFunding.getIntroduction() );
		holder.stauTextView.setText( crowdFunding.getStatus() );
		holder.endTimeTextView.setText( crowdFunding.getEndDate() ); // 结束时间
		// A forecast income of 8.5 is shown as "8.5%".
		holder.profitTextView.setText( crowdFunding.getForecastIncome() + "%"  ); // 预计年化收益
		// Concatenating with "" turns the number into text, because TextView.setText given an int
		// would treat it as a string resource id.
		holder.copiesTextView.setText( "" + crowdFunding.getLastCopies() ); // 剩余份数
		// A new listener is set on each bind, replacing the one left from the row's previous item,
		// and it captures this row's crowdFunding so the tap reports the right project.
		holder.linearLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( handler != null ){
					// 点击列表进入众筹详细页面
					Message message = new Message();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putLong("id",crowdFunding.getId());
					bundle.putString("title",crowdFunding.getIntroduction());
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView endTimeTextView; // 时间
		TextView profitTextView; // 收益
		TextView copiesTextView; // 份数
		TextView nameTextView; // 项目名称
		TextView stauTextView; // 项目状态标识
		RoundProgressBar bar; // 进度
		LinearLayout linearLayout;
	}
}
