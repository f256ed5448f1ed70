/*
 * Binds each crowdfunding order in crowdFundingList to a recycled list row, showing its text
 * fields and a payment control chosen by the order's status code string. Status "1" shows a pay
 * button, and every other status hides the button and shows a status label instead. Confirming the
 * pay dialog stores the order's serial in CrowdFundingDao.sn and posts a what=1 message carrying
 * the order to handler, so handler must be assigned before any row can be paid. Tapping the row
 * body opens the details screen with the order's id, numeric status, copies, serial and title.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.belvovia.R;
import com.belvovia.activity.MyCrowdFundingDetailsActivity;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.CrowdFunding;

import java.util.List;

public class MyCrowdFundingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Read by getCount and getView on every call, so it must be non-null before the list first
     * asks for its size; row positions index straight into it.
     */
    public List<CrowdFunding> crowdFundingList = null;
    public Context context;
    public int status_type = 1;

    /**
     * Not set by the constructor; the owner assigns it, and it receives the what=1 pay request
     * sent by the dialog's confirm button.
     */
    public Handler handler;

    /**
     * Codes are compared with equals against CrowdFunding.getStatus(); they are non-final statics,
     * so reassigning one changes matching for every instance.
     */
    public static String NO_PAY_EARNEST = "1";
    public static String PAY_EARNEST = "2";
    public static String PAY_ALL_MONEY = "3";
    public static String OVERTIME_PAY_EARNEST = "4";
    public static String FAIL_PAY_EARNEST = "5";
    public static String OVERTIME_PAY_ALL_MONEY = "6";


    public MyCrowdFundingAdapter(Context context, List<CrowdFunding> crowdFundingList, int status_type) {
        this.context = context;
        this.crowdFundingList = crowdFundingList;
        // Built once from the context and reused for every newly inflated row.
        inflater = LayoutInflater.from(context);
        this.status_type = status_type;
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
        // The id is just the position, so it does not follow an order if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_crowd_funding_list_item, parent, false);
            viewHolder.idTextView = (TextView) convertView.findViewById(R.id.id_textView);
            viewHolder.createTimeTextView = (TextView) convertView.findViewById(R.id.create_time_textView);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            viewHolder.copiesTextView = (TextView) convertView.findViewById(R.id.copies_textView);
            viewHolder.depositTextView = (TextView) convertView.findViewById(R.id.deposit_textView);
            viewHolder.detailPaymentBtn = (TextView) convertView.findViewById(R.id.detail_payment_btn);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            viewHolder.detailPaymentTextView = (TextView) convertView.findViewById(R.id.detail_payment_textView);
            viewHolder.paymentView = convertView.findViewById(R.id.payment_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CrowdFunding crowdFunding = crowdFundingList.get(position);
        viewHolder.nameTextView.setText(crowdFunding.getIntroduction());
        // Concatenating with an empty string makes the value text, so a numeric value is never
        // taken by setText as a string resource id.
        viewHolder.copiesTextView.setText(crowdFunding.getPaycopies() + "");
        viewHolder.createTimeTextView.setText(crowdFunding.getUniteorderDate());
        viewHolder.idTextView.setText(crowdFunding.getSn());
        viewHolder.depositTextView.setText(crowdFunding.getEarnest() + "");
        String status = crowdFunding.getStatus();
        // These resets clear state a recycled row may carry from another order before the status
        // decides the final layout.
        viewHolder.detailPaymentBtn.setVisibility(View.VISIBLE);
        viewHolder.paymentView.setVisibility(View.GONE);
        // Statuses 2 and 3 both read as paid and 4 to 6 as expired; the label set for status 1 is
        // hidden below in favour of the button.
        if (NO_PAY_EARNEST.equals(status)) {//未支付定金:1
            viewHolder.detailPaymentTextView.setText("待支付");
        } else if (PAY_EARNEST.equals(status)) {//预支付定金:2
            viewHolder.detailPaymentTextView.setText("已支付");
        } else if (PAY_ALL_MONEY.equals(status)) {//全款支付:3
            viewHolder.detailPaymentTextView.setText("已支付");
        } else if (OVERTIME_PAY_EARNEST.equals(status)) {//支付预付金额超时:4
            viewHolder.detailPaymentTextView.setText("已失效");
        } else if (FAIL_PAY_EARNEST.equals(status)) {//支付预付金额失败:5
            viewHolder.detailPaymentTextView.setText("已失效");
        } else if (OVERTIME_PAY_ALL_MONEY.equals(status)) {//支付全款超时:6
            viewHolder.detailPaymentTextView.setText("已失效");
        }

        // Exactly one of button and label ends up visible: "1" shows the button, and any other
        // value, including null or an unknown code, shows the label.
        if (!NO_PAY_EARNEST.equals(status)) {
            viewHolder.detailPaymentBtn.setVisibility(View.GONE);
            viewHolder.detailPaymentTextView.setVisibility(View.VISIBLE);
        } else {//未支付定金:1
            viewHolder.detailPaymentTextView.setVisibility(View.GONE);
            viewHolder.detailPaymentBtn.setVisibility(View.VISIBLE);
        }

        // The listener is attached on every bind so its closure captures this row's order rather
        // than the order a recycled row showed before.
        viewHolder.detailPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //待支付 dialog
                final MyDialog dialog = new MyDialog(context, context.getResources().getString(R.string.reminder), context.getResources().getString(R.string.cf_confirm_payment_tips));
                dialog.positive.setText(R.string.immediately_pay);
                dialog.negative.setText(R.string.cancel_pay);
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = new Message();
                        // Set before the message is sent, so the code handling message 1 can read
                        // the serial from CrowdFundingDao.sn as well as from the bundle.
                        CrowdFundingDao.sn = crowdFunding.getSn();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", crowdFunding);
                        message.setData(bundle);
                        message.what = 1;
                        handler.sendMessage(message);
                        dialog.dismiss();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCrowdFundingDetailsActivity.class);
                intent.putExtra("id", crowdFunding.getZcid());
                // The status string is parsed only when the row is tapped; a non-numeric status
                // throws NumberFormatException at that point.
                intent.putExtra("status", Integer.parseInt(crowdFunding.getStatus()));
                intent.putExtra("paycopies", crowdFunding.getPaycopies());
                intent.putExtra("sn", crowdFunding.getSn());
                intent.putExtra("title", crowdFunding.getIntroduction());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Cached as the row view's tag so rebinding skips the findViewById lookups.
     */
    class ViewHolder {
        TextView idTextView;
        TextView createTimeTextView;
        TextView nameTextView;
        TextView copiesTextView;
        TextView depositTextView;
        TextView detailPaymentBtn;
        LinearLayout linearLayout;
        TextView detailPaymentTextView;
        View paymentView;
    }

}
