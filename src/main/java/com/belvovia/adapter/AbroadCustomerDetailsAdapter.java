/*
 * Lists one customer filing: row 0 is a header with names, phones, product, area, remarks, number
 * and status, and every later row is one of the filing's progress entries, drawn as a timeline.
 * Callers set the public filing and type fields before the list asks for rows. getCount recomputes
 * count, and getView uses it to find the last timeline row. The header's phone buttons open a
 * confirm dialog before dialing.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.LinkageDetails;
import com.belvovia.utils.IntentUtil;

/**
 * 境外找房详情发布人的客户信息
 *
 */
public class AbroadCustomerDetailsAdapter extends BaseAdapter {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    /**
     * Set by getCount and read by getView to recognise the last row.
     */
    int count=0;
    public AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
    public Handler parHandler;
    /**
     * A type of 1 hides the initiator call button in the header.
     */
    public int type;
    public AbroadCustomerDetailsAdapter(Context mContext ) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are reported only when the filing has at least one progress entry.
        if (abroadLandMyCustomerFiling!=null){
            if (abroadLandMyCustomerFiling.getExpress()!=null&&abroadLandMyCustomerFiling.getExpress().size()!=0){
                return 2;
            }else {
                return 1;
            }
        }else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_TOP;
        }else{
            return TYPE_ITEM;
        }
    }
    @Override
    public int getCount() {
        // Rows are the entries plus the header, e.g. 3 entries give 4 rows; with no filing, count
        // keeps its previous value, which starts at 0.
        if(abroadLandMyCustomerFiling!=null){
            if (abroadLandMyCustomerFiling.getExpress()!=null&&abroadLandMyCustomerFiling.getExpress().size()!=0){
                count=abroadLandMyCustomerFiling.getExpress().size()+1;
            }else {
                count=1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row 0 uses the header layout and every other row uses the timeline layout.
        int layoutId = getItemViewType(position)==TYPE_TOP?R.layout.my_abroad_customer_details_top_list_item:R.layout.abroad_details_list_item;
        final ViewHolder holder= new ViewHolder(mContext, parent, layoutId,position);
        if (getItemViewType(position)==TYPE_ITEM){
            // Default timeline styling uses gray lines, a gray dot and gray text, with the
            // separator shown; the first and last rows override parts of it below.
            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray).setBackgroundResource(R.id.id_top_line,R.color.referral_gray).
                    setBackgroundResource(R.id.id_circular,R.drawable.corners_gray_bg).setVisibility(R.id.id_line,View.VISIBLE).setVisibility(R.id.id_item_top_line, View.GONE).setVisibility(R.id.id_item_buttom_line,View.GONE).setTextColor(R.id.id_state,Color.rgb(145,145,145)).
                    setTextColor(R.id.id_time,Color.rgb(145,145,145));
            // The last row (count - 1) shows the bottom section and its end line, whitens the
            // lower connector and hides the separator.
            if (position==count-1){
                holder.setVisibility(R.id.id_buttom,View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE).setBackgroundResource(R.id.id_buttom_line, android.R.color.white).setVisibility(R.id.id_line,View.GONE);
            }else {
                holder.setVisibility(R.id.id_buttom,View.GONE).setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
            }
            // Row 1 is the newest-positioned entry: its upper connector is white, and its dot and
            // text are blue.
            if (position==1){
                holder.setBackgroundResource(R.id.id_top_line, android.R.color.white).
                        setBackgroundResource(R.id.id_circular,R.drawable.corners_blue_bg).
                        setVisibility(R.id.id_item_top_line, View.VISIBLE).
                        setTextColor(R.id.id_state,Color.rgb(23,182,204)).
                        setTextColor(R.id.id_time,Color.rgb(23,182,204));
            }else {
                holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
            }
            // Row n shows entry n - 1, so row 1 maps to entry 0.
            LinkageDetails.Express express=abroadLandMyCustomerFiling.getExpress().get(position-1);
            holder.setText(R.id.id_state,express.getDes()).setText(R.id.id_time,express.getCreateDate());
        }else if(getItemViewType(position)==TYPE_TOP){
            if (type==1){
                holder.setVisibility(R.id.phonecall,View.GONE);
            }else {
                holder.setVisibility(R.id.phonecall,View.VISIBLE);
            }
            holder.setOnClickListener(R.id.phonecall, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty initiator number does nothing; otherwise the user confirms before
                    // the call.
                    if(!TextUtil.isEmpty(abroadLandMyCustomerFiling.getInitiatorMobile())){
                        confirmCall(abroadLandMyCustomerFiling.getInitiatorMobile(),"是否拨打发起人电话");
                    }
                }
            });
            holder.setOnClickListener(R.id.phonecall_jjr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtil.isEmpty(abroadLandMyCustomerFiling.getMobile())){
                        confirmCall(abroadLandMyCustomerFiling.getMobile(),"是否拨打客户电话");
                    }
                }
            });
            holder.setText(R.id.id_name, abroadLandMyCustomerFiling.getName()).setText(R.id.menber, abroadLandMyCustomerFiling.getInitiatorName()).setText(R.id.menberphone, abroadLandMyCustomerFiling.getInitiatorMobile()).setText(R.id.id_mobile, abroadLandMyCustomerFiling.getMobile()).setText(R.id.id_date, abroadLandMyCustomerFiling.getCreateTime());
            // A null, empty or literal "null" product name shows "暂无".
            if (abroadLandMyCustomerFiling.getProductName()!=null&&!"".equals(abroadLandMyCustomerFiling.getProductName())&&!"null".equals(abroadLandMyCustomerFiling.getProductName())){
                holder.setText(R.id.id_area,abroadLandMyCustomerFiling.getProductName());
            }else {
                holder.setText(R.id.id_area,"暂无");
            }
            // The status is shown wrapped in parentheses.
            holder.setText(R.id.id_area1, abroadLandMyCustomerFiling.getAreaName()).setText(R.id.id_remark, abroadLandMyCustomerFiling.getRemarks())
                    .setText(R.id.id_danhao, abroadLandMyCustomerFiling.getSn()).setText(R.id.id_status, "(" + abroadLandMyCustomerFiling.getStatus() + ")");
        }
        return holder.getConvertView();
    }

    /**
     * The positive button dials the number and then closes the dialog; the negative button only
     * closes it.
     */
    public void confirmCall(final String phone, String msg) {
        final MyDialog dialog = new MyDialog(mContext, "提示", msg);
        dialog.setIcon(mContext.getResources()
                .getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.callPhoneNumber(phone);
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
}
