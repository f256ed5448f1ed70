/*
 * Fills a two-row detail list for one crowdfunding project: row 0 shows the project's amounts and
 * a countdown, and row 1 shows payment totals and dates and also writes to views owned by the
 * hosting activity. Both rows cast the context to MyCrowdFundingDetailsActivity, and row 1 reads
 * its paycopies and status fields. Row 0 keeps its holder in topViewHolder so updateTimeView can
 * refresh the countdown later without a rebind; once time has run out or the project has ended,
 * that method posts a what=2 message to parHandler.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.external.activeandroid.util.Log;
import com.belvovia.R;
import com.belvovia.activity.CrowdFundingIntroductioinActivity;
import com.belvovia.activity.MyCrowdFundingDetailsActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.CrowdFundingInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的众筹项目的具体界面适配器
 *
 */

public class MyCrowdFundingDetailsAdapter extends BaseAdapter {

    private Context context;
    public CrowdFundingInfo crowdFundingInfo;
    /**
     * Null until row 0 is first bound, which is why updateTimeView checks it before touching
     * views.
     */
    public ViewHolder topViewHolder;
    /**
     * Optional receiver of the what=2 countdown-finished message; updateTimeView skips sending
     * when it is null.
     */
    public Handler parHandler;
    /**
     * Overwritten from activity.paycopies each time row 1 binds.
     */
    public long copies = 1;

    /**
     * Integer codes matched against activity.status, numbered like the string codes in
     * MyCrowdFundingAdapter.
     */
    public static int no_pay_earnest = 1;
    public static int pay_earnest = 2;
    public static int pay_all_money = 3;
    public static int overtime_pay_earnest = 4;
    public static int fail_pay_earnest = 5;
    public static int overtime_pay_all_money = 6;

    public MyCrowdFundingDetailsAdapter(Context context, CrowdFundingInfo crowdFundingInfo) {
        this.context = context;
        this.crowdFundingInfo = crowdFundingInfo;
    }

    @Override
    public int getCount() {
        // With no data the list is empty; otherwise it always has exactly a top row and a bottom
        // row.
        if (crowdFundingInfo == null) {
            return 0;
        }
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Row content comes from crowdFundingInfo, so the item is only a placeholder.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (getItemViewType(position) == 0) {
            viewHolder = new ViewHolder(context, parent, R.layout.crowd_funding_details_top, position);
            // The pattern keeps two decimals and at least one integer digit, e.g. 1234.5 gives
            // "1234.50", using the device locale's separator; payscale is multiplied by 100.0, so
            // 0.25 shows as "25.0".
            viewHolder.setText(R.id.fling_textView, new DecimalFormat("#####0.00").format(crowdFundingInfo.getStartMoney()))
                    .setText(R.id.payscale_textView, String.valueOf(crowdFundingInfo.getPayscale() * 100.0))
                    .setText(R.id.copies_textView, String.valueOf(crowdFundingInfo.getCopies()))
                    .setText(R.id.lastcopies_textView, String.valueOf(crowdFundingInfo.getLastCopies()));
            MyCrowdFundingDetailsActivity activity = (MyCrowdFundingDetailsActivity) context;
            // Kept so later updateTimeView calls can refresh this row's countdown.
            topViewHolder = viewHolder;
            updateTimeView();
        } else {
            viewHolder = new ViewHolder(context, parent, R.layout.crowd_funding_details_buttom, position);
            MyCrowdFundingDetailsActivity activity = (MyCrowdFundingDetailsActivity) context;
            viewHolder.setText(R.id.select_textText, "购买份数").setVisibility(R.id.textView1, View.GONE)
                    .setVisibility(R.id.textView2, View.GONE);
            copies = activity.paycopies;
            double startMoney = crowdFundingInfo.getStartMoney();
            DecimalFormat df = new DecimalFormat("#####0.00");

            // Total price is start money times copies, e.g. 100 × 3 gives "300.00".
            viewHolder.setText(R.id.pay_textView, "" + df.format(startMoney * copies));

            // From here startMoney holds the deposit per copy, payscale × start money, e.g. 0.25 ×
            // 100 = 25.
            startMoney = crowdFundingInfo.getPayscale() * startMoney;
            // Locale.US symbols force a '.' separator, which Double.parseDouble on the next line
            // needs whatever the device locale is.
            df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));

            // Formatting then parsing rounds to two decimals: 25 × 3 = 75 becomes "75.00" and then
            // 75.0, which is displayed as "75.0".
            double money = Double.parseDouble(df.format(startMoney * copies));
            viewHolder.setText(R.id.deposit_textView, "" + money);

            int status = activity.status;
            //未支付定金:1,预支付定金：2,全款支付:3,支付定金超时:4,支付定金失败：5,支付全款超时:6
            activity.paymentTextView.setVisibility(View.VISIBLE);
            // Only the unpaid status shows the computed deposit, e.g. "￥75.0"; any other known
            // status hides the payment view, and an unknown status leaves it visible with the
            // money text unchanged.
            if (status == no_pay_earnest) {
                activity.moneyTextView.setText("￥" + money);
            } else if (status == pay_earnest) {
                activity.moneyTextView.setText("已支付预付金额");
                activity.paymentTextView.setVisibility(View.GONE);
            } else if (status == pay_all_money) {
                activity.moneyTextView.setText("已支付全额");
                activity.paymentTextView.setVisibility(View.GONE);
            } else if (status == overtime_pay_earnest) {
                activity.moneyTextView.setText("支付预付金额超时");
                activity.paymentTextView.setVisibility(View.GONE);
            } else if (status == fail_pay_earnest) {
                activity.moneyTextView.setText("支付预付金额失败");
                activity.paymentTextView.setVisibility(View.GONE);
            } else if (status == overtime_pay_all_money) {
                activity.moneyTextView.setText("支付全额超时");
                activity.paymentTextView.setVisibility(View.GONE);
            }

            //关闭时间设置
            viewHolder.setText(R.id.fullAmountTime_textView, crowdFundingInfo.getFullAmountTime());
            viewHolder.setText(R.id.endDate_textView, crowdFundingInfo.getEndDate());

            // Replaces the "购买份数" text set above with the copy count.
            viewHolder.setText(R.id.select_textText, activity.paycopies + "");

            viewHolder.setOnClickListener(R.id.id_projec_introduction_linearLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_to_introduction = new Intent(context, CrowdFundingIntroductioinActivity.class);
                    // The whole info object travels as an extra, so CrowdFundingInfo must be
                    // Serializable or Parcelable.
                    intent_to_introduction.putExtra("crowdFundingInfo", crowdFundingInfo);
                    context.startActivity(intent_to_introduction);
                }
            });
        }
        return viewHolder.getConvertView();
    }

    /**
     * 计算每项时间的差值
     */
    private long timeDifference(String year, String month, String day) {
        // Builds an end-of-day timestamp, yyyy-MM-dd 23:59:59 in the default time zone, and
        // subtracts now in milliseconds; the result is negative after that moment, and an
        // unparsable date is logged and yields 0.
        Date date = null;
        Date currentDate = new Date();
        String dateString = year + "-" + month + "-" + day + " 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            Log.e("telsavan", e.getMessage());
        }
        long difference = 0;
        if (date != null) {
            difference = date.getTime() - currentDate.getTime();
        }
        return difference;
    }

    /**
     * 更新时间
     */
    public void updateTimeView() {
        // remainTime is in milliseconds and is split into days, hours, minutes and seconds, e.g.
        // 90061000 gives 1, 1, 1, 1; 1000*60*60*24 = 86400000 still fits in an int.
        long remainTime = crowdFundingInfo.getRemainTime();
        // The countdown shows only while time remains and the status is not "已结束"; otherwise the
        // end label takes its place.
        if (remainTime > 0 && !"已结束".equals(crowdFundingInfo.getStatus())) {
            long day = remainTime / (1000 * 60 * 60 * 24);
            long hour = remainTime / (1000 * 60 * 60) - day * 24;
            long minute = remainTime / (1000 * 60) - day * 24 * 60 - hour * 60;
            long second = remainTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
            if (topViewHolder != null) {
                topViewHolder.setVisibility(R.id.time_linearLayout, View.VISIBLE)
                        .setVisibility(R.id.end_textView, View.GONE)
                        .setText(R.id.day_textView, day + "")
                        .setText(R.id.hour_textView, hour + "")
                        .setText(R.id.minute_textView, minute + "")
                        .setText(R.id.second_textView, second + "");
            }
        } else {
            if (topViewHolder != null) {
                topViewHolder.setVisibility(R.id.time_linearLayout, View.GONE)
                        .setVisibility(R.id.end_textView, View.VISIBLE);
                // The end label's text is replaced only for "已关闭"; other ended states keep
                // whatever text the layout or an earlier bind left there.
                if ("已关闭".equals(crowdFundingInfo.getStatus())) {
                    topViewHolder.setText(R.id.end_textView, "已关闭");
                }
            }
            // Sent on every call in the ended state, even before the top row exists, so the
            // handler can see repeated what=2 messages.
            Message message = new Message();
            message.what = 2;
            if (parHandler != null) {
                parHandler.sendMessage(message);
            }
        }
    }
}
