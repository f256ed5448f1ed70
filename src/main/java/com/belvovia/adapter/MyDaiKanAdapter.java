/*
 * Renders a list of DaiKan records with a serial number, customer, property, visit details and
 * action bars that depend on status. getView builds a ViewHolder once per inflated row and reuses
 * it through the view tag, then rebinds every field and listener for the current position. Clicks
 * are not handled here. Each one builds a Message whose what names the action and whose arg1 and
 * arg2 both carry the position, and passes it straight to parentHandler.handleMessage, so the
 * handler runs at once on the click's thread instead of through its queue. parentHandler must be
 * assigned before any row is clicked.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.DaiKan;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyDaiKanAdapter extends BaseAdapter {

    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    /**
     * Stored as the caller's own list object; changes the caller makes show after
     * notifyDataSetChanged.
     */
    public List<DaiKan> list; // 代勘列表内容
    /**
     * Receives every row action; the constructor leaves it unset.
     */
    public Handler parentHandler;
    /**
     * A value of -1 shows the status label on each row; any other value hides it.
     */
    private int status_type; // 代勘状态

    public MyDaiKanAdapter(Context context, List<DaiKan> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        // 创建视图容器并设置上下文
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取list_item布局文件的视图
        ViewHolder vh = null;
        // Views are inflated and looked up only for new rows; recycled rows take the holder stored
        // in their tag.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters of the item layout are
            // not resolved against the list.
            convertView = inflater.inflate(R.layout.my_daikan_list_item, null);
            vh.daikan_item_layout = (LinearLayout) convertView.findViewById(R.id.daikan_item_layout);
            vh.daikan_customer_info = (LinearLayout) convertView.findViewById(R.id.daikan_customer_info);
            vh.layout_daikan_edit = (LinearLayout) convertView.findViewById(R.id.layout_daikan_edit);
            vh.layout_daikan_chengjiao = (LinearLayout) convertView.findViewById(R.id.layout_daikan_chengjiao);
            vh.layout_daikan_view_image = (LinearLayout) convertView.findViewById(R.id.layout_daikan_view_image);
            vh.baobei_brand = (LinearLayout) convertView.findViewById(R.id.band);
            vh.layout_daikan_limit_time = (LinearLayout) convertView.findViewById(R.id.layout_daikan_limit_time);
            vh.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            vh.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
            vh.view2 = convertView.findViewById(R.id.view2);
            vh.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
            vh.daikan_customer_name = (TextView) convertView.findViewById(R.id.daikan_customer_name);
            vh.daikan_customer_phone = (TextView) convertView.findViewById(R.id.daikan_customer_phone);
            vh.daikan_realty_name = (TextView) convertView.findViewById(R.id.daikan_realty_name);
            vh.visit_time = (TextView) convertView.findViewById(R.id.visit_time);
            vh.visit_content = (TextView) convertView.findViewById(R.id.visit_content);
            vh.daikan_id = (TextView) convertView.findViewById(R.id.daikan_id);
            vh.daikan_status = (TextView) convertView.findViewById(R.id.daikan_status);
            vh.daikan_create_time = (TextView) convertView.findViewById(R.id.daikan_create_time);
            vh.daikan_limit_time = (TextView) convertView.findViewById(R.id.daikan_limit_time);
            vh.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            vh.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        DaiKan daiKan = list.get(position);
        // The brand bar is hidden on every row.
        vh.baobei_brand.setVisibility(View.GONE);
        // ishowview keeps each record's expanded state on the record itself, so it survives view
        // recycling. Expanded shows the detail block with a collapse label and up arrow and hides
        // view2; collapsed does the reverse.
        if (daiKan.ishowview) {
            vh.showviwe.setVisibility(View.VISIBLE);
            vh.zhankai.setText("点击收起");
            vh.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
            vh.view2.setVisibility(View.GONE);
        } else {
            vh.showviwe.setVisibility(View.GONE);
            vh.zhankai.setText("点击展开");
            vh.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
            vh.view2.setVisibility(View.VISIBLE);
        }
        // Serial numbers start at 1: position 0 shows '1'.
        vh.num.setText(position + 1 + "");
        vh.daikan_id.setText(daiKan.sn);
        vh.daikan_create_time.setText(daiKan.create_time);
        vh.daikan_limit_time.setText(daiKan.limit_time);

        // Expand or collapse tap sends what 11; this adapter never toggles ishowview itself, so
        // the change shows only after the handler updates the record and the list is redrawn.
        vh.zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // 客户姓名，手机
        if (daiKan.customerIdsAndName != null && !daiKan.customerIdsAndName.equals("null")
                && daiKan.customerIdsAndName.length() > 0 && daiKan.customerIdsAndName.contains(",")) {
            // A value with a comma stands for several customers: the second ':' field of the first
            // piece becomes the name with '  等' appended, and the phone is blanked. A null value,
            // the literal text 'null', an empty value or a value without a comma falls back to the
            // single customer name and phone fields.
            String customerIdsAndNames[] = CommonUtils.getMyArray(",", daiKan.customerIdsAndName);
            String customerNames[] = CommonUtils.getMyArray(":", customerIdsAndNames[0]);
            String customerName = customerNames[1]+"  等";
            vh.daikan_customer_name.setText(customerName);
            vh.daikan_customer_phone.setText("");
        } else {
            vh.daikan_customer_name.setText(daiKan.customer_name);
            vh.daikan_customer_phone.setText(daiKan.customer_phone);
        }

        vh.daikan_realty_name.setText(daiKan.realty_name);
        vh.visit_time.setText(daiKan.visit_time);

        vh.visit_content.setText(daiKan.visit_content);

        /******************************** 代勘选项 status为3，显示编辑按钮 ********************************/
        vh.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {

            // The edit button sends what 1; below it is made visible only for status 3.
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }

        });


        /******************************* 代勘选项 status为2 或者 5，显示设置成交按钮 ********************************/
        vh.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {

            // The set-as-deal button sends what 3; it is visible for status 2, and for status 5
            // unless filingType is 1.
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }

        });

        // A tap on the whole item sends what 5.
        vh.daikan_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }

        });

        // The view-images button sends what 4.
        vh.layout_daikan_view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = position;
                msg.arg2 = position;
                // 更新父组件Handler状态
                parentHandler.handleMessage(msg);
            }
        });

        // 隐藏操作栏
        vh.layout_option.setVisibility(View.GONE);
        // 隐藏图片等待时间栏
        vh.layout_daikan_limit_time.setVisibility(View.GONE);

        // Every bar that depends on status starts hidden, so a recycled row never keeps bars from
        // its previous record. The branches below turn on only what each status needs, and a
        // status outside 1 to 5 leaves them all hidden.
        vh.layout_daikan_chengjiao.setVisibility(View.GONE);
        vh.layout_daikan_edit.setVisibility(View.GONE);
        // Status 3 gets the option bar with edit. Status 2 gets the option bar, the limit-time bar
        // and the deal button. Statuses 1 and 4 get only the limit-time bar. Status 5 gets the
        // option bar and the deal button unless filingType is 1.
        if (daiKan.status == 3) {
            // 显示操作栏
            vh.layout_option.setVisibility(View.VISIBLE);
            // 隐藏图片等待时间栏
            vh.layout_daikan_limit_time.setVisibility(View.GONE);

            vh.layout_daikan_edit.setVisibility(View.VISIBLE);
        } else if (daiKan.status == 2) {
            // 显示操作栏
            vh.layout_option.setVisibility(View.VISIBLE);
            // 显示图片等待时间栏
            vh.layout_daikan_limit_time.setVisibility(View.VISIBLE);
            // 显示设为成交按钮
            vh.layout_daikan_chengjiao.setVisibility(View.VISIBLE);

        } else if (daiKan.status == 1) {
            // 显示图片等待时间栏
            vh.layout_daikan_limit_time.setVisibility(View.VISIBLE);
        } else if (daiKan.status == 5) {
            // 显示操作栏
            if (daiKan.filingType == 1){
                // With filingType 1, both stay hidden, matching the reset above.
                vh.layout_option.setVisibility(View.GONE);
                vh.layout_daikan_chengjiao.setVisibility(View.GONE);
            }else {
                vh.layout_option.setVisibility(View.VISIBLE);
                // 显示设为成交按钮
                vh.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
            }
        } else if (daiKan.status == 4) {
            // 显示图片等待时间栏
            vh.layout_daikan_limit_time.setVisibility(View.VISIBLE);
        }

        // Only with status_type -1 does each row show its own status text, which is set for
        // statuses 1 to 5.
        if (status_type == -1) {
            // 显示当前代勘的状态
            vh.daikan_status.setVisibility(View.VISIBLE);
            // 修改代勘状态
            if (daiKan.status == 1) {
                vh.daikan_status.setText(R.string.daikan_status_pending_approval);
            } else if (daiKan.status == 2) {
                vh.daikan_status.setText(R.string.daikan_status_ok);
            } else if (daiKan.status == 3) {
                vh.daikan_status.setText(R.string.daikan_status_invalid);
            } else if (daiKan.status == 5) {
                vh.daikan_status.setText(R.string.daikan_status_to_chengjiao);
            } else if (daiKan.status == 4) {
                vh.daikan_status.setText(R.string.daikan_status_failure);
            }
        } else {
            vh.daikan_status.setVisibility(View.GONE);
        }

        // Returns the newly inflated or recycled row, now bound to this position.
        return convertView;
    }

    // 容器的键值类，便于单条Item渲染
    class ViewHolder {
        /**
         * These views belong to one row; they are found once at inflation and kept in the row's
         * tag.
         */
        LinearLayout daikan_item_layout;
        LinearLayout daikan_customer_info;
        LinearLayout layout_daikan_edit; // 编辑按钮
        LinearLayout layout_daikan_chengjiao; // 设置成交按钮
        LinearLayout layout_daikan_view_image; // 查看图片动作
        LinearLayout layout_daikan_limit_time; // 有效期栏
        LinearLayout layout_option; // 操作栏
        TextView zhankai; // 收缩
        /**
         * This detail block is shown only while the record is expanded.
         */
        LinearLayout showviwe;
        /**
         * Shown only while the record is collapsed.
         */
        View view2;
        ImageView zhankaiimg;
        /**
         * Bound to R.id.band and hidden on every bind.
         */
        LinearLayout baobei_brand;
        TextView num; // 序号
        TextView daikan_customer_name; // 客户名
        TextView daikan_customer_phone; // 客户手机号
        TextView daikan_realty_name; // 报备楼盘名
        TextView visit_time; // 拜访时间
        TextView visit_content; // 拜访内容
        TextView daikan_id;// 报备编号
        TextView daikan_status; // 报备状态
        TextView daikan_create_time; // 创建时间

        TextView daikan_limit_time;// 有效期时间
    }
}
