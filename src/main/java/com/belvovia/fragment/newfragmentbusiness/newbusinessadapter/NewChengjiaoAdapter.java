/*
 * Binds a list of ChengJiao records to list rows built from new_chengjiao_item, reusing recycled
 * rows through a ViewHolder kept as the row tag. Each bind fills the texts and toggles the
 * expandable panel from the record's isshowview flag. It decides whether the edit action appears
 * from status, filingType and an int stored under "logininfor" in the "logininfor"
 * SharedPreferences file. Clicks on the expand label, the whole row, the customer area and the
 * edit button become Messages with what codes 11, 1, 4 and 2, with the row position in both arg1
 * and arg2, passed directly to parentHandler.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class NewChengjiaoAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 泛型链表
     */
    public List<ChengJiao> list;
    /**
     * 状态类型
     */
    private int status_type;
    /**
     * Must be assigned by the owner before any click, because every listener calls handleMessage
     * on it directly, so messages run synchronously and are not queued.
     */
    public Handler parentHandler;
    /**
     * 是否是置业顾问
     */
    public int iszhiyeguwen;
    /**
     * 共享属性
     */
    private SharedPreferences loginshared;

    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public NewChengjiaoAdapter(Context context, List<ChengJiao> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        inflater = LayoutInflater.from(context);
        // The preferences object is opened once, but getInt is called on every bind, so a changed
        // stored value takes effect the next time rows are redrawn.
        loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for a newly inflated row and cached in the holder;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_chengjiao_item, null);
            holder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);

            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.layout_chengjiao_edit = (LinearLayout) convertView.findViewById(R.id.layout_chengjiao_edit);

            holder.chengjiao_customer_url = (LinearLayout) convertView.findViewById(R.id.chengjiao_customer_url);
            holder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
            holder.chengjiao_deal_date = (TextView) convertView.findViewById(R.id.chengjiao_deal_date);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.zhankaiImage = (ImageView) convertView.findViewById(R.id.zhankaiimg);
            holder.showview = (LinearLayout) convertView.findViewById(R.id.showviwe);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
            holder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
            holder.chengjiao_huxing = (TextView) convertView.findViewById(R.id.chengjiao_huxing);
            holder.chengjiao_id = (TextView) convertView.findViewById(R.id.chengjiao_id);
            holder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.chengjiaofanghao = (TextView) convertView.findViewById(R.id.chengjiaofanghao);
            holder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
            holder.chengjiaofanghao = (TextView) convertView.findViewById(R.id.chengjiaofanghao);
            holder.chengjiao_customer_phone = (TextView) convertView.findViewById(R.id.chengjiao_customer_phone);
            holder.chengjiao_failure_time = (TextView) convertView.findViewById(R.id.chengjiao_failure_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChengJiao chengJiao = list.get(position);
        // The phone is always the record's customerMobile, even for multi-customer records where
        // only the name is shortened.
        holder.chengjiao_customer_phone.setText(chengJiao.customerMobile);
        holder.chengjiao_id.setText(chengJiao.sn);
        holder.num.setText("(" + (position + 1) + ")");

        // Same rule as the name text for reports: a missing, empty or "null" value means a single
        // customer. Otherwise the first comma-separated entry is split at ':' and its second piece
        // is shown with "  等". For example, "12:A,15:B" gives "A  等".
        if (chengJiao.customerIdsAndName != null && !chengJiao.customerIdsAndName.equals("null") && chengJiao.customerIdsAndName.length() > 0) {
            if (chengJiao.customerIdsAndName.contains(",")) {
                String[] array = CommonUtils.getMyArray(",", chengJiao.customerIdsAndName);
                String array2[] = CommonUtils.getMyArray(":", array[0]);
                holder.chengjiao_customer_name.setText(array2[1] + "  等");
            } else {
                holder.chengjiao_customer_name.setText(chengJiao.customer_name);
            }
        } else {
            holder.chengjiao_customer_name.setText(chengJiao.customer_name);
        }

        holder.chengjiao_deal_date.setText(chengJiao.create_time);
        holder.chengjiao_huxing.setText(chengJiao.huxing);
        holder.chengjiao_realty_info.setText(chengJiao.realty_name);
        holder.chengjiaofanghao.setText(chengJiao.fanghao);
        holder.chengjiao_failure_time.setText(chengJiao.limit_time);
        // The total price goes through the shared Util.amountFormat formatter instead of being
        // shown raw.
        holder.chengjiao_zongjia.setText(Util.amountFormat.format(chengJiao.zongjia));

        // Expanded rows show the panel with the "collapse" label and up-arrow image and hide
        // view2; collapsed rows do the opposite. Both states are set explicitly because rows are
        // recycled.
        if (chengJiao.isshowview) {
            holder.showview.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangshang);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showview.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);
        }
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 11;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });

        // Tapping anywhere on the row sends what code 1; the customer area sends 4 and the edit
        // button sends 2. Listeners are re-attached per bind so the captured position is current.
        holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });

        holder.chengjiao_customer_url.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 4;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });
        // 修改成交
        holder.layout_chengjiao_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });
        // The edit action shows only for status 1. With filingType 1, it also needs the stored
        // "logininfor" int to be 0; a missing key defaults to 1 and hides it. Any other filingType
        // shows it for status 1.
        if (chengJiao.status == 1) {
            if (chengJiao.filingType == 1) {
                if (loginshared.getInt("logininfor", 1) == 0) {
                    holder.layout_option.setVisibility(View.VISIBLE);
                    holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
                } else {
                    holder.layout_option.setVisibility(View.GONE);
                    holder.layout_chengjiao_edit.setVisibility(View.GONE);
                }
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_option.setVisibility(View.GONE);
            holder.layout_chengjiao_edit.setVisibility(View.GONE);
        }
        holder.chengjiao_status.setVisibility(View.VISIBLE);
        holder.businesstype.setVisibility(View.GONE);
        // Codes 2, 3 and 5 share the pending label, 4 is finished and 1 is invalid. For any other
        // status the text is not set here, so the view keeps whatever it showed before.
        if (chengJiao.status == 2 || chengJiao.status == 3 || chengJiao.status == 5) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);
        } else if (chengJiao.status == 4) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_finished);
        } else if (chengJiao.status == 1) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
        }
        return convertView;
    }


    /**
     * Per-row cache of child views, created with the row and reattached through the view tag on
     * reuse.
     */
    class ViewHolder {

        /**
         * 成交记录详细信息
         */
        LinearLayout chengjiao_layout;
        /**
         * 更多操作
         */
        LinearLayout layout_option;
        /**
         * 成交单录入
         */
        LinearLayout layout_chengjiao_edit;
        /**
         * 客户信息
         */
        LinearLayout chengjiao_customer_url;
        /**
         * 客户名
         */
        TextView chengjiao_customer_name;
        /**
         * 成交日期
         */
        TextView chengjiao_deal_date, chengjiaofanghao;

        /**
         * 项目信息
         */
        TextView chengjiao_realty_info;
        /**
         * 总价
         */
        TextView chengjiao_zongjia;
        /**
         * 户型
         */
        TextView chengjiao_huxing;
        /**
         * 成交编号
         */
        TextView chengjiao_id;
        /**
         * 审核状态
         */
        TextView chengjiao_status, chengjiao_customer_phone, chengjiao_failure_time;

        /**
         * Expandable detail panel, visible only when the record's isshowview is true.
         */
        LinearLayout showview;
        /**
         * 业绩类型
         */
        TextView businesstype;
        TextView num; // 序号
        /**
         * Gets the up- or down-arrow background depending on isshowview.
         */
        ImageView zhankaiImage;
        /**
         * Its label switches between expand and collapse text; a click sends what code 11.
         */
        TextView zhankai;
        /**
         * Shown only while the row is collapsed.
         */
        View view2;
    }
}
