/*
 * Binds a list of ManagerDaiKan records to list rows and keeps one ViewHolder in each inflated
 * row's tag, so recycled rows skip the view lookups. Each row shows customer, property, visit time
 * and content, a running number and a status label. Which action areas a row shows depends on the
 * record's status, on the role flags of the user from ManagerUserDAO.getUser, on the static user
 * and authority objects in ManagerUserDAO, and on the public fields isAddlogs and iszhiyeguwen set
 * by the owner. Clicks are not acted on here. Each one becomes a Message with a code in what and
 * the row position in arg1 and arg2, and it goes straight to parentHandler, which must be set
 * before the first click. One shared time stamp drops any click that comes within a second of the
 * previous one.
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

import com.example.util.TextUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import java.util.List;

/**
 * 管理者带看记录列表
 */
public class ManagerDaiKanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public, and read again on every getCount and getView call, so the owner can edit it in
     * place; it must not be null.
     */
    public List<ManagerDaiKan> list;
    private Context context;
    /**
     * Fixed at construction; getView only compares it with -1.
     */
    private int status_type;
    /**
     * Gets every row click as a Message. handleMessage is called directly rather than posted, so
     * the handler runs inside the click callback.
     */
    public Handler parentHandler;


    public ManagerDaiKanAdapter(Context context, List<ManagerDaiKan> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        this.inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    /**
     * Only matters for distribution users, where true shows the writefollow button on every row.
     */
    public boolean isAddlogs;
    /**
     * When this is 1, the audit area stays hidden and the status picks the edit or chengjiao area
     * instead.
     */
    public int iszhiyeguwen;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root layout params of the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.new_manager_daikan_list_item, null);
            holder.num= (TextView) convertView.findViewById(R.id.num);
            holder.areadly= (ImageView) convertView.findViewById(R.id.areadly);
            holder.writefollow= (TextView) convertView.findViewById(R.id.writefollow);
            holder.layout_daikan_chengjiao = (LinearLayout) convertView.findViewById(R.id.layout_daikan_chengjiao);
            holder.daikan_item_layout = (LinearLayout) convertView.findViewById(R.id.daikan_item_layout);
            holder.layout_daikan_audit = (LinearLayout) convertView.findViewById(R.id.layout_daikan_audit);
            holder.layout_daikan_edit = (LinearLayout) convertView.findViewById(R.id.layout_daikan_edit);
            holder.daikan_customer_name = (TextView) convertView.findViewById(R.id.daikan_customer_name);
            holder.daikan_customer_phone = (TextView) convertView.findViewById(R.id.daikan_customer_phone);
            holder.daikan_realty_name = (TextView) convertView.findViewById(R.id.daikan_realty_name);
            holder.visit_time = (TextView) convertView.findViewById(R.id.visit_time);
            holder.visit_content = (TextView) convertView.findViewById(R.id.visit_content);
            holder.daikan_status = (TextView) convertView.findViewById(R.id.daikan_status);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.zhankai= (TextView) convertView.findViewById(R.id.zhankai);
            holder.view2=convertView.findViewById(R.id.view2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ManagerDaiKan daikan = list.get(position);
        holder.zhankai.setText(daikan.create_time);
        // Numbering is 1-based: position 0 shows "(1)".
        holder.num.setText("("+(position+1)+")");
        // A comma means several entries in id:name form. Only the name of the first one is shown,
        // plus a suffix, and the phone is blanked. For example "7:AA,9:BB" splits to "7:AA" and
        // then to "AA", which shows "AA  等". A value that is null, the text "null", empty, or
        // without a comma falls back to customer_name and customer_phone.
        if (daikan.customerIdsAndName != null && !daikan.customerIdsAndName.equals("null") && daikan.customerIdsAndName.length()>0 && daikan.customerIdsAndName.contains(",")) {
            String[] names = daikan.customerIdsAndName.split(",");
            String name = names[0].split(":")[1]+"  等";
            holder.daikan_customer_name.setText(name);
            holder.daikan_customer_phone.setText("");
        }else{
            holder.daikan_customer_name.setText(daikan.customer_name);
            holder.daikan_customer_phone.setText(daikan.customer_phone);
        }
        holder.daikan_realty_name.setText(daikan.realty_name);
        holder.visit_time.setText(daikan.visit_time);
        // An empty visit content shows "-" instead of leaving the text from a recycled row.
        if (TextUtil.isEmpty(daikan.visit_content)) {
            holder.visit_content.setText("-");
        } else {
            holder.visit_content.setText(daikan.visit_content);
        }

        // Listeners are set again on every bind, so the captured position always matches the row
        // being shown. Codes sent: writefollow 10086, the item body 5, audit and edit both 7,
        // chengjiao 8.
        holder.writefollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDoubleClick()){
                    return;
                }
                Message msg = new Message();
                msg.what = 10086;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.daikan_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isDoubleClick()){
                    return;
                }
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.layout_daikan_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isDoubleClick()){
                    return;
                }
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isDoubleClick()){
                    return;
                }
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isDoubleClick()){
                    return;
                }
                Message msg = new Message();
                msg.what = 8;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        // Every optional area is hidden first because rows are recycled. The rules below then
        // switch on only what this record allows, so a row never keeps the buttons of the record
        // it showed before.
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_daikan_audit.setVisibility(View.GONE);
        holder.layout_daikan_edit.setVisibility(View.GONE);
        holder.layout_daikan_chengjiao.setVisibility(View.GONE);
        holder.writefollow.setVisibility(View.GONE);
        holder.areadly.setVisibility(View.GONE);

        // The user is fetched again on every bind, and getUser must not return null because its
        // flags are read at once.
        final ManagerUser managerUser = ManagerUserDAO.getUser(context);
        // For any of these role flags, areadly appears only when isFollowup equals the given
        // literal. isFollowup must not be null here, since equals is called on it.
        if(managerUser.isDistributionUser || managerUser.isDistributionBrand || managerUser.isDistributionManager ||managerUser.aty_manager){
            if(daikan.isFollowup.equals("已跟进")){
                holder.areadly.setVisibility(View.VISIBLE);
            }
            if(managerUser.isDistributionUser){
                if(!isAddlogs){
                    holder.writefollow.setVisibility(View.GONE);
                }else{
                    holder.writefollow.setVisibility(View.VISIBLE);
                }
            }
        }


        // Audit needs all of the following: status 1, both static objects in ManagerUserDAO
        // present, both permission flags true, and iszhiyeguwen not equal to 1.
        if (daikan.status==1 && ManagerUserDAO.user != null && ManagerUserDAO.managerUserAuthories != null) {
            if (ManagerUserDAO.user.aty_customerViewCheck && ManagerUserDAO.managerUserAuthories.viewCheck) {
                if(iszhiyeguwen!=1) {
                    holder.layout_option.setVisibility(View.VISIBLE);
                    holder.layout_daikan_audit.setVisibility(View.VISIBLE);
                }
            }
        }
        if (daikan.status==3&&iszhiyeguwen == 1) {
            holder.layout_option.setVisibility(View.VISIBLE);
            holder.layout_daikan_audit.setVisibility(View.GONE);
            holder.layout_daikan_edit.setVisibility(View.VISIBLE);
        }

        // The label block below hides chengjiao again for status 4. So with iszhiyeguwen 1, status
        // 4 ends with layout_option visible and chengjiao hidden, and only statuses 2 and 5 keep
        // chengjiao.
        if ((daikan.status==2||daikan.status==5||daikan.status==4)&&iszhiyeguwen == 1) {
            holder.layout_option.setVisibility(View.VISIBLE);
            holder.layout_daikan_audit.setVisibility(View.GONE);
            holder.layout_daikan_edit.setVisibility(View.GONE);
            holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
        }


        // Status 1 uses a literal label, while statuses 2 to 5 use string resources.
        if (status_type == -1) {
            holder.daikan_status.setVisibility(View.VISIBLE);
            if (daikan.status==1) {
                holder.daikan_status.setText("待审核");
            } else if (daikan.status==2) {
                holder.daikan_status.setText(R.string.manager_daikan_status_ok);
            } else if (daikan.status==3) {
                holder.daikan_status.setText(R.string.manager_daikan_status_invalid);
            }else if (daikan.status==5) {
                holder.daikan_status.setText(R.string.manager_daikan_status_to_chengjiao);
            } else if (daikan.status==4) {
                holder.daikan_status.setText(R.string.manager_daikan_status_failure);
                // This runs after the visibility rules above, so it overrides the chengjiao area
                // shown for status 4.
                holder.layout_daikan_chengjiao.setVisibility(View.GONE);
            }
        } else {
            holder.daikan_status.setVisibility(View.VISIBLE);
            if (daikan.status==1) {
                holder.daikan_status.setText("待审核");
            } else if (daikan.status==2) {
                holder.daikan_status.setText(R.string.manager_daikan_status_ok);
            } else if (daikan.status==3) {
                holder.daikan_status.setText(R.string.manager_daikan_status_invalid);
            } else if (daikan.status==5) {
                holder.daikan_status.setText(R.string.manager_daikan_status_to_chengjiao);
            } else if (daikan.status==4) {
                holder.daikan_status.setText(R.string.manager_daikan_status_failure);
                holder.layout_daikan_chengjiao.setVisibility(View.GONE);
            }
        }


        return convertView;
    }
    /**
     * Starts at 0, so the first click always passes because the current time is far more than a
     * second past it.
     */
    private long preTime;
    /**
     * Milliseconds, compared against differences of System.currentTimeMillis values.
     */
    private int delaySecond=1000;
    /**
     * The stamp is stored even when a click is rejected, so steady tapping stays blocked. Taps at
     * t, t+600 and t+1200 let only the first through, since each gap is 600 ms measured from the
     * previous tap. One stamp serves all rows and buttons, so a tap on any row within a second of
     * a tap elsewhere is dropped.
     */
    public boolean isDoubleClick() {
        long curTimg = System.currentTimeMillis();
        boolean flag = curTimg - preTime < delaySecond;
        preTime = curTimg;
        return flag;
    }
    /**
     * getView fills these once per inflated row, and later binds reuse them through the view's
     * tag.
     */
    class ViewHolder {
        LinearLayout layout_daikan_chengjiao;
        LinearLayout daikan_item_layout;
        LinearLayout layout_daikan_audit;
        LinearLayout layout_daikan_edit;
        TextView daikan_id;
        TextView daikan_customer_name;
        TextView daikan_customer_phone;
        TextView baobei_brand;
        TextView daikan_failure_time;
        TextView daikan_realty_name;
        TextView visit_time;
        TextView visit_content;
        TextView daikan_status;
        TextView daikan_create_time;
        LinearLayout layout_option;
        LinearLayout daikan_failure_time_layout;
        ImageView daikan_customer_url;
        TextView zhankai;
        ImageView zhankaiimg;
        LinearLayout showviwe;
        ImageView areadly;
        TextView writefollow;
        TextView num;
        View view2;
    }
}
