/*
 * Binds ManagerChengJiao transaction records to rows built from new_manager_chengjiao_list_item.
 * It fills in room, customer, mobile, property and formatted total price, and decides per row
 * whether the follow-up marker, the write-follow-up link and the audit buttons appear. Each
 * tappable view builds a Message with the row position as arg1 and arg2 and passes it straight to
 * parentHandler, which the owner must set. The audit buttons appear only when the item's status
 * matches the current user's role flags and the permission data held in ManagerUserDAO. Every tap
 * goes through one per-adapter double-click timer.
 */
package com.telsavan.manager.adapter;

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

import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import java.util.List;

/**
 * 交易管理列表适配器
 *
 */
public class ManagerChengJiaoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and read on every getCount and getView call. Any change needs notifyDataSetChanged
     * before the list redraws.
     */
    public List<ManagerChengJiao> list;
    private LayoutInflater inflater;
    public Handler parentHandler;
    /**
     * Only compared against -1 and 5 when choosing the status label. Both paths produce the same
     * text.
     */
    private int status_type;

    public ManagerChengJiaoAdapter(Context context, List<ManagerChengJiao> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
            inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_manager_chengjiao_list_item, null);
            holder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.layout_option = (LinearLayout) convertView
                    .findViewById(R.id.layout_option);
            holder.layout_chengjiao_audit = (LinearLayout) convertView
                    .findViewById(R.id.layout_chengjiao_audit);
            holder.areadly = (ImageView) convertView.findViewById(R.id.areadly);
            holder.writefollow = (TextView) convertView.findViewById(R.id.writefollow);
            holder.chengjiao_customer_name = (TextView) convertView
                    .findViewById(R.id.chengjiao_customer_name);
            holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
            holder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
            holder.customerMobile = (TextView) convertView.findViewById(R.id.customerMobile);
            holder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ManagerChengJiao item = list.get(position);

        //填写跟进
        holder.writefollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                Message msg = new Message();
                // Code 10086 marks a write-follow-up tap. The item tap uses 1, the expand text
                // uses 11 and the audit button uses 7, so the handler must keep these values in
                // step.
                msg.what = 1 + 10085;
                msg.arg1 = position;
                msg.arg2 = position;
                // Called directly instead of being posted, so the owner's handler runs
                // synchronously inside the click on the UI thread.
                parentHandler.handleMessage(msg);
            }
        });
        //展开
        holder.zhankai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.num.setText("(" + (position + 1) + ")");
        holder.fanghao.setText(item.fanghao);
        // The zhankai view shows the record's create_time and also serves as the expand control
        // that sends code 11.
        holder.zhankai.setText(item.create_time);
        // customerIdsAndName holds comma-separated "id:name" pairs. When there is more than one,
        // the first name plus "等" is shown. For example, "3:X,4:Y" shows "X  等". Otherwise
        // customer_name is used.
        if (item.customerIdsAndName != null && !item.customerIdsAndName.equals("null") && item.customerIdsAndName.length() > 0 && item.customerIdsAndName.contains(",")) {
            String a = item.customerIdsAndName.split(",")[0].split(":")[1] + "  等";
            holder.chengjiao_customer_name.setText(a);
        } else {
            holder.chengjiao_customer_name.setText(item.customer_name);
        }

        holder.customerMobile.setText(item.customerMobile);
        holder.chengjiao_realty_info.setText(item.realty_name);
        // The total price is formatted through ManagerUtil.amountFormat, so the displayed style is
        // set there, not in this adapter.
        holder.chengjiao_zongjia.setText(ManagerUtil.amountFormat.format(item.zongjia));

        holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_chengjiao_audit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDoubleClick())
                    return;
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        // Resets all role-dependent views before each bind. Recycled rows would otherwise keep the
        // buttons and marker of the item they showed before.
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_chengjiao_audit.setVisibility(View.GONE);
        holder.writefollow.setVisibility(View.GONE);
        holder.areadly.setVisibility(View.GONE);
        ManagerUser mUser = ManagerUserDAO.getUser(context);
        // Only distribution users, distribution brands, distribution managers and aty managers can
        // see the follow-up marker. Of these, only distribution users also get the write-follow-up
        // link.
        if (mUser.isDistributionUser || mUser.isDistributionBrand || mUser.isDistributionManager || mUser.aty_manager) {
            if (item.isFollowup.equals("已跟进")) {
                holder.areadly.setVisibility(View.VISIBLE);
            }
            if (mUser.isDistributionUser) {
                holder.writefollow.setVisibility(View.VISIBLE);
            }

        }
        // Status 2 shows the audit buttons for platform, area or abroad-platform admins, and only
        // if the dealCheck authority is loaded and true.
        if ((item.status == 2) && ((ManagerUserDAO.getUser(context).isPlatformAdmin)
                || (ManagerUserDAO.getUser(context).isAreaAdmin)
                || (ManagerUserDAO.getUser(context).isAbroadPlatformAdmin))) {
            if (ManagerUserDAO.managerUserAuthories != null && ManagerUserDAO.managerUserAuthories.dealCheck) {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
            }
        }

        // A developer admin sees the audit buttons for status-2 items whose filingType is 1, and
        // this path does not check dealCheck. For example, a status-2 item with filingType 2 shows
        // no buttons to a developer admin.
        if ((item.status == 2) && ManagerUserDAO.getUser(context).isDeveloperAdmin) {
            if (item.filingType == 1) {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
            }
        }
        // Status 3 shows the audit buttons to agent admins or abroad developer admins, and only
        // when the user's aty_customerDealCheck and the dealCheck authority are both true.
        if ((item.status == 3) && ((ManagerUserDAO.getUser(context).isAgentAdmin)
                || (ManagerUserDAO.getUser(context).isAbroadDevelopersAdmin))) {
            //监管方人员。自己待机构审核操作待审核订单
            if ((ManagerUserDAO.user.aty_customerDealCheck)) {
                if (ManagerUserDAO.managerUserAuthories != null && ManagerUserDAO.managerUserAuthories.dealCheck) {
                    holder.layout_option.setVisibility(View.VISIBLE);
                    holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
                }
            }
        }
        // The status label is always made visible. Codes 4, 1, 2 and 3 each set their own text,
        // and any other code sets no text in this method.
        if ((status_type == -1) || (status_type == 5)) {
            holder.chengjiao_status.setVisibility(View.VISIBLE);
            if (item.status == 4) {
                holder.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
            }
            if (item.status == 1) {
                holder.chengjiao_status.setText("审核不通过");
            }
            if (item.status == 2) {
                holder.chengjiao_status.setText("待平台审核");
            }
            if (item.status == 3) {
                holder.chengjiao_status.setText("待机构审核");
            }
        } else {
            holder.chengjiao_status.setVisibility(View.VISIBLE);
            if (item.status == 4) {
                holder.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
            }
            if (item.status == 1) {
                holder.chengjiao_status.setText("审核不通过");
            }
            if (item.status == 2) {
                holder.chengjiao_status.setText("待平台审核");
            }
            if (item.status == 3) {
                holder.chengjiao_status.setText("待机构审核");
            }
        }

        return convertView;
    }

    private int delaySecond = 1000;//控制时间，即两次点击的时间间隔，此处是1秒
    private long preTime;//防止多次点击

    /**
     * A tap counts as repeated when it comes under 1000 ms after the last tap on any row or button
     * of this adapter. preTime is updated even when a tap is rejected, so steady taps every 600 ms
     * are all dropped after the first. The first tap always passes because preTime starts at 0.
     */
    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - preTime < delaySecond;
        preTime = now;
        return isDouble;
    }

    /**
     * Holds each row's child views, looked up once at inflation and kept as the view's tag for
     * reuse.
     */
    class ViewHolder {
        TextView chengjiao_id;
        LinearLayout chengjiao_layout;
        TextView chengjiao_customer_name, chengjiao_realty_info, chengjiao_zongjia, chengjiao_status, writefollow;
        ImageView chengjiao_customer_url, areadly;
        LinearLayout layout_option, layout_chengjiao_audit;
        LinearLayout showviwe;
        TextView num, zhankai;
        View view2;
        ImageView zhankaiimg;
        TextView chengjiao_deal_date, fanghao, customerMobile, chengjiao_huxing;
    }
}
