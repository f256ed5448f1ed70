/*
 * Builds a three-column table by appending inflated row layouts to a LinearLayout. Each
 * constructor stores one of three beans and hides the container when that bean's list is empty.
 * setTile then adds a header row and returns this for chaining, and a fill method adds one row per
 * list entry. Only the constructor's bean is set, so the fill method must match it. setContextPay
 * and setContextPay1 need the PayBrokerageInfoBean form, setContext1 the PayBroKerageChargesBean
 * form and setContext the BrokerageDetialBean form; any other choice dereferences a null bean.
 */
package com.belvovia.activity.yongjin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.Util;

public class ExcelView {


    private final Context context;
    private LinearLayout view;
    /**
     * Exactly one of these three bean fields is assigned, by whichever constructor ran, and the
     * other two stay null.
     */
    private BrokerageDetialBean brokerageDetialBean;
    private PayBrokerageInfoBean brokerageInfoBean;
    private PayBroKerageChargesBean payBroKerageChargesBean;

    public ExcelView(LinearLayout view, Context context, PayBroKerageChargesBean payBroKerageChargesBean) {
        this.view = view;
        this.context = context;
        this.payBroKerageChargesBean = payBroKerageChargesBean;
        // A null list is treated like an empty one here. Visibility is decided only at
        // construction and is not revisited when rows are added later.
        if (payBroKerageChargesBean.getData().getCommissionLogList() == null || payBroKerageChargesBean.getData().getCommissionLogList().size() == 0) {
            view.setVisibility(View.GONE);
        } else
            view.setVisibility(View.VISIBLE);
    }

    public ExcelView(LinearLayout view, Context context, BrokerageDetialBean brokerageDetialBean) {
        this.view = view;
        this.context = context;
        this.brokerageDetialBean = brokerageDetialBean;
        if (brokerageDetialBean.getData().getCommissionLogList().size() == 0) {
            view.setVisibility(View.GONE);
        } else
            view.setVisibility(View.VISIBLE);
    }

    public ExcelView(LinearLayout view, Context context, PayBrokerageInfoBean brokerageInfoBean) {
        this.view = view;
        this.context = context;
        this.brokerageInfoBean = brokerageInfoBean;
        if (brokerageInfoBean.getData().getDealProductInfoList().size() == 0) {
            view.setVisibility(View.GONE);
        } else
            view.setVisibility(View.VISIBLE);
    }

    /**
     * The header's third cell gets the same bottom-border drawable as a fill row with Buttom true.
     * Rows are only appended, so calling this twice adds two headers.
     */
    public ExcelView setTile(String tv1, String tv2, String tv3) {
        View view = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
        TextView textView = (TextView) view.findViewById(R.id.line);
        textView.setText(tv1);
        TextView textView1 = (TextView) view.findViewById(R.id.line2);
        textView1.setText(tv2);
        TextView textView2 = (TextView) view.findViewById(R.id.line3);
        textView2.setText(tv3);
        textView2.setBackgroundResource(R.drawable.a8d8d8d_buttom);
        this.view.addView(view);//添加头部内容
        return this;
    }


    /**
     * With Buttom true, each product row gets a bottom border on its commission cell, and a final
     * excle_item1 row shows getDaijieCommission() beside a fixed label. With Buttom false, every
     * row gets right borders on its first two cells, the third cell's background is cleared, and
     * no total row is added. Amounts pass through Util.fomat.
     */
    public void setContextPay(boolean Buttom) {

        for (int i = 0; i < brokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
            TextView textView = (TextView) view.findViewById(R.id.line);
            textView.setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getProduct());
            TextView textView1 = (TextView) view.findViewById(R.id.line2);
            textView1.setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getRoomNo());
            TextView textView2 = (TextView) view.findViewById(R.id.line3);
            textView2.setText(Util.fomat(brokerageInfoBean.getData().getDealProductInfoList().get(i).getCommission()));

            if (Buttom) {

                textView2.setBackgroundResource(R.drawable.a8d8d8d_buttom);
            } else {

                textView.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView1.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView2.setBackgroundResource(0);

            }

            this.view.addView(view);
        }
        if (Buttom) {
            View view = LayoutInflater.from(context).inflate(R.layout.excle_item1, null);
            TextView textView = (TextView) view.findViewById(R.id.line);
            textView.setText("合并结佣总额");
            textView.setBackgroundResource(R.drawable.a8d8d8d_right);
            TextView textView1 = (TextView) view.findViewById(R.id.line2);
            textView1.setText(Util.fomat(brokerageInfoBean.getData().getDaijieCommission()));
            textView1.setBackgroundResource(0);
            this.view.addView(view);
        }
    }

    /**
     * Adds the same product rows as setContextPay but ignores Buttom and adds no total row. Rows
     * keep the layout's default backgrounds except the last, which gets right borders on its first
     * two cells and none on the third; for a list of three, only index 2 is restyled.
     */
    public void setContextPay1(boolean Buttom) {

        for (int i = 0; i < brokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
            TextView textView = (TextView) view.findViewById(R.id.line);
            textView.setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getProduct());
            TextView textView1 = (TextView) view.findViewById(R.id.line2);
            textView1.setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getRoomNo());
            TextView textView2 = (TextView) view.findViewById(R.id.line3);
            textView2.setText(Util.fomat(brokerageInfoBean.getData().getDealProductInfoList().get(i).getCommission()));
            if (i == brokerageInfoBean.getData().getDealProductInfoList().size() - 1) {
                textView.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView1.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView2.setBackgroundResource(0);
            }
            this.view.addView(view);
        }
    }

    /**
     * Fills from the PayBroKerageChargesBean log list with the formatted settled commission, the
     * create value up to its first space, and the status. Buttom chooses the border styling as in
     * setContextPay, without a total row.
     */
    public void setContext1(boolean Buttom) {
        for (int i = 0; i < payBroKerageChargesBean.getData().getCommissionLogList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
            TextView textView = (TextView) view.findViewById(R.id.line);
            textView.setText(Util.fomat(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getJiesuanCommission()));
            TextView textView1 = (TextView) view.findViewById(R.id.line2);
            // split(" ")[0] keeps the text before the first space, so "a b" gives "a". A value
            // with no space is kept whole, and a null value throws.
            textView1.setText(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getCreate().split(" ")[0]);
            TextView textView2 = (TextView) view.findViewById(R.id.line3);

            textView2.setText(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getStatus());
            if (Buttom) {
                textView2.setBackgroundResource(R.drawable.a8d8d8d_buttom);
            } else {
                textView.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView1.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView2.setBackgroundResource(0);

            }
            this.view.addView(view);
        }
    }

    /**
     * Same row content and Buttom styling as setContext1, but read from the BrokerageDetialBean
     * log list.
     */
    public void setContext(boolean Buttom) {
        for (int i = 0; i < brokerageDetialBean.getData().getCommissionLogList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
            TextView textView = (TextView) view.findViewById(R.id.line);
            textView.setText(Util.fomat(brokerageDetialBean.getData().getCommissionLogList().get(i).getJiesuanCommission()));
            TextView textView1 = (TextView) view.findViewById(R.id.line2);
            textView1.setText(brokerageDetialBean.getData().getCommissionLogList().get(i).getCreate().split(" ")[0]);
            TextView textView2 = (TextView) view.findViewById(R.id.line3);

            textView2.setText(brokerageDetialBean.getData().getCommissionLogList().get(i).getStatus());


            if (Buttom) {
                textView2.setBackgroundResource(R.drawable.a8d8d8d_buttom);
            } else {
                textView.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView1.setBackgroundResource(R.drawable.a8d8d8d_right);
                textView2.setBackgroundResource(0);

            }
            this.view.addView(view);
        }
    }
}
