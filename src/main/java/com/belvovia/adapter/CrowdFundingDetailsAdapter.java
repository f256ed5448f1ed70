/*
 * Renders a crowdfunding detail screen as a two-row list: row 0 holds the project's fixed figures
 * and a countdown, and row 1 holds the purchase section with copy selection, total amount and
 * deposit. The adapter shares the chosen copies count and the top row's holder across calls, and
 * the public updateTimeView refreshes the countdown through that holder, so it can be called
 * repeatedly from outside. Row 1 writes the deposit into moneyTextView of the hosting
 * CrowdFundingDetailsActivity, so the context must be that activity. Choosing copies opens an
 * OptionPicker whose result recomputes both amounts. When time has run out or the status is not
 * running, a Message with what = 2 goes to parHandler if one is set.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.belvovia.R;
import com.belvovia.activity.CrowdFundingDetailsActivity;
import com.belvovia.activity.CrowdFundingIntroductioinActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.CrowdFundingInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 众筹详情适配器
 */
public class CrowdFundingDetailsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Copies chosen in the picker, starting at 1. The start amount is multiplied by this for the
	 * total and the deposit, and the value is kept across rebinds of row 1.
	 */
	public long copies = 1; // 份数
	public CrowdFundingInfo crowdFundingInfo;
	/**
	 * Holder of the most recently built top row, kept so updateTimeView can change the countdown
	 * without a rebind; it is null until row 0 is first bound.
	 */
	public ViewHolder topViewHolder;
	/**
	 * Optional receiver of the what = 2 message sent when the project is not running or its time
	 * is up.
	 */
	public Handler parHandler;

	public CrowdFundingDetailsAdapter(Context context, CrowdFundingInfo crowdFundingInfo) {
		this.context = context;
		this.crowdFundingInfo = crowdFundingInfo;
	}

	@Override
	public int getViewTypeCount() {
		// Matches getItemViewType: position 0 is type 0 and every other position is type 1.
		return 2; // 两种ItemView布局样式
	}

	@Override
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				return 0;
			default:
				return 1;
		}
	}

	@Override
	public int getCount() {
		// With no info there is nothing to show; once info is set there are always exactly two
		// rows.
		if (crowdFundingInfo == null){
			return 0;
		} else {
			return 2;
		}
	}

	@Override
	public Object getItem(int position) {
		// The rows have no backing items, so a fresh placeholder object is returned.
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		int type = getItemViewType(position);
		final ViewHolder holder;
		switch (type) {
			case 0: // 顶部项目基本信息
				// The top row is built anew on each bind and stored in topViewHolder, so later
				// countdown ticks write into the row currently on screen.
				holder = new ViewHolder(context, parent, R.layout.crowd_funding_details_top, position);
				// The pattern "#####0.00" always gives at least one integer digit and exactly two
				// decimals: 1500 becomes "1500.00" and 0.5 becomes "0.50".
				holder.setText( R.id.fling_textView, new DecimalFormat("#####0.00").format(crowdFundingInfo.getStartMoney()) ); // 起份金额
				// The payscale fraction is shown as a percentage: 0.5 displays as "50.0".
				holder.setText( R.id.payscale_textView, String.valueOf(crowdFundingInfo.getPayscale() * 100)); // 保证金比例
				holder.setText( R.id.copies_textView, String.valueOf(crowdFundingInfo.getCopies()) ); // 总份数
				holder.setText( R.id.lastcopies_textView, String.valueOf(crowdFundingInfo.getLastCopies()) ); // 剩余份数
				topViewHolder = holder;
				// Called right after the holder is stored, so a freshly bound top row shows the
				// countdown or the end state at once.
				updateTimeView();
				return holder.getConvertView();
			default: // 众筹列表
				holder = new ViewHolder(context, parent, R.layout.crowd_funding_details_buttom, position);
				holder.setText( R.id.limitedCopies_textView, String.valueOf( crowdFundingInfo.getLimitedCopies() ) ); // 最大份数
				double fling = crowdFundingInfo.getStartMoney();
				// A start amount of 1000 with 3 copies gives "3000.00".
				String p = new DecimalFormat("#####0.00").format( fling * copies ); // 总金额
				holder.setText( R.id.pay_textView, p ); // 总金额

				// The deposit is start amount × payscale × copies: 1000 × 0.5 × 3 gives "1500.00".
				String bond = new DecimalFormat("#####0.00").format( fling * crowdFundingInfo.getPayscale() * copies ); // 保证金
				holder.setText( R.id.deposit_textView, bond ); // 保证金
				// The activity's money text is set only while purchasing is shown and copies
				// remain; the cast throws ClassCastException if the context is any other class.
				if ( crowdFundingInfo.isShowShoppingBnt() && crowdFundingInfo.getLastCopies() != 0){
					((CrowdFundingDetailsActivity) context).moneyTextView.setText("￥" + bond);
				}
				holder.setText( R.id.fullAmountTime_textView, crowdFundingInfo.getFullAmountTime() ); // 满额时间
				holder.setText( R.id.endDate_textView, crowdFundingInfo.getEndDate() ); // 结束时间
				holder.setText( R.id.select_textText, String.valueOf( copies ) ); // 已选份数
				// The picker can be opened only under the same condition; otherwise the count
				// stays at its current value.
				if ( crowdFundingInfo.isShowShoppingBnt() && crowdFundingInfo.getLastCopies() != 0){
					holder.setOnClickListener( R.id.select_textText, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectCopies( holder, parent );
						}
					});
				}

				holder.setOnClickListener(R.id.id_projec_introduction_linearLayout, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, CrowdFundingIntroductioinActivity.class);
						// The whole info object travels as an extra, which requires
						// CrowdFundingInfo to be Serializable or Parcelable.
						intent.putExtra("crowdFundingInfo",crowdFundingInfo);
						context.startActivity(intent);
					}
				});
				return holder.getConvertView();
		}
	}

	/**
	 * Reads the remaining time in milliseconds from the info. It either shows the end state or
	 * splits that time into days, hours, minutes and seconds. It needs crowdFundingInfo to be
	 * non-null, and while no top row has been bound it only updates nothing but the handler
	 * message.
	 */
	public void updateTimeView(){
		// 众筹结束时间显示
		long remainTime = crowdFundingInfo.getRemainTime(); // 剩余时间
		// The end state applies when the time is at or below zero, or when the status is not
		// started, ended or closed. If the time is up but the status is something else,
		// end_textView is made visible with whatever text it already had.
		if ( remainTime <= 0 || "未开始".equals(crowdFundingInfo.getStatus()) || "已结束".equals(crowdFundingInfo.getStatus()) || "已关闭".equals(crowdFundingInfo.getStatus())){
			if ( topViewHolder != null ){
				topViewHolder.setVisibility( R.id.time_linearLayout ,View.GONE);
				topViewHolder.setVisibility( R.id.end_textView ,View.VISIBLE) ;
				if ( "未开始".equals(crowdFundingInfo.getStatus()) ){
					topViewHolder.setText(R.id.end_textView,"未开始");
				} else  if ( "已结束".equals(crowdFundingInfo.getStatus()) ){
					topViewHolder.setText(R.id.end_textView,"已结束");
				} else  if ( "已关闭".equals(crowdFundingInfo.getStatus()) ){
					topViewHolder.setText(R.id.end_textView,"已关闭");
				}
			}

			// Sent on every call in this state, even before a top row exists, so repeated ticks
			// send repeated what = 2 messages.
			Message message = new Message();
			message.what = 2;
			if ( parHandler != null ){
				parHandler.sendMessage( message );
			}

		} else {
			// Worked example: 90061000 ms gives day 1; hour 25 − 24 = 1; min 1501 − 1440 − 60 = 1;
			// ss 90061 − 86400 − 3600 − 60 = 1. The int product 86400000 fits in an int.
			long day = remainTime / (1000 * 60 * 60 * 24);
			long hour = remainTime / (1000 * 60 * 60) - day * 24;
			long min = remainTime / (60 * 1000) - day * 24 * 60 - hour * 60;
			long ss = remainTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

			if ( topViewHolder != null ){
				topViewHolder.setText(R.id.day_textView, String.valueOf(day));
				topViewHolder.setText(R.id.hour_textView, String.valueOf(hour));
				topViewHolder.setText(R.id.minute_textView, String.valueOf(min));
				topViewHolder.setText(R.id.second_textView, String.valueOf(ss));
				topViewHolder.setVisibility( R.id.time_linearLayout ,View.VISIBLE);
				topViewHolder.setVisibility( R.id.end_textView ,View.GONE);
			}
		}
	}

	/**
	 * Offers the choices 1 to min(remaining copies, limited copies), raised to 1 when that is zero
	 * or less. For example, 5 remaining with a limit of 3 gives "1", "2", "3".
	 */
	private void selectCopies( final ViewHolder holder, final ViewGroup parent ){
		List<String> options = new ArrayList<String>();
		long maxCopies = crowdFundingInfo.getLastCopies();
		if ( maxCopies > crowdFundingInfo.getLimitedCopies() ){
			maxCopies = crowdFundingInfo.getLimitedCopies();
		}
		if ( maxCopies <= 0 ){
			maxCopies = 1;
		}
		// 可选份数不超过剩余份数和最大份数
		for (int i = 1; i <= maxCopies; i++) {
			options.add(i + "");
		}
		final TextView selectTextView = holder.getView(R.id.select_textText);
		OptionPicker picker = new OptionPicker((Activity) context, options);
		picker.setAnimationStyle(R.style.AnimationPicker);
		// Preselects the current count: the text "3" becomes index 2. This relies on the text
		// always holding a number within the options, which holds because it is only ever set from
		// copies.
		picker.setSelectedIndex( Integer.parseInt( selectTextView.getText().toString() ) - 1 );
		picker.setTextSize(12); // 设置字体大小
		picker.setTitleText("选择份数");   // 设置标题
		picker.setTopLineColor(Color.parseColor("#dcdcdc")); // 设置头部横线颜色
		picker.setCancelTextColor(context.getResources().getColor(R.color.blue1)); // 设置取消按钮文本颜色
		picker.setSubmitTextColor(context.getResources().getColor(R.color.blue1)); // 设置确定按钮文本颜色
		picker.setLineColor(context.getResources().getColor(R.color.select_line_color)); // 设置分隔线颜色
		picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY); // 设置字体颜色 高亮颜色 其他颜色
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				// The picker index starts at 0, so index 2 means 3 copies. The total and deposit
				// are then recomputed as in getView, and the activity's money text is updated
				// without the check, because this listener only exists when purchasing is enabled.
				CrowdFundingDetailsAdapter.this.copies = Long.valueOf(String.valueOf(index)) + 1; // 选择的份数
				selectTextView.setText(copies + ""); // 设置份数显示
				double fling = crowdFundingInfo.getStartMoney();
				String p = new DecimalFormat("#####0.00").format( fling * copies ); // 总金额
				holder.setText( R.id.pay_textView, p ); // 总金额
				String bond = new DecimalFormat("#####0.00").format( fling * crowdFundingInfo.getPayscale() * copies ); // 保证金
				holder.setText( R.id.deposit_textView, bond ); // 保证金
				((CrowdFundingDetailsActivity) context).moneyTextView.setText("￥" + bond);
			}
		});
		picker.show();
	}
}
