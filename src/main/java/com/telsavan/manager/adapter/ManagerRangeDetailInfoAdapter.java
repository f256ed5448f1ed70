/*
 * Binds the detail rows of one ManagerRangeDetailDAO to an Android list view. The constructor
 * picks the item list from the DAO's kind; getCount and getItem read that list; getView inflates
 * or reuses one of three row layouts and fills it from the item at the given position. Rows of
 * kind 0 and 1 carry an expand toggle whose open state is stored on the item itself and redrawn
 * through notifyDataSetChanged. setRangeDetailDAO swaps the DAO and list together, but it does not
 * refresh the view, so the caller must still call notifyDataSetChanged for the new rows to appear.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.Model;
import com.telsavan.manager.dao.ManagerRangeDetailDAO;
import com.telsavan.manager.model.ManagerRangeDetailBaoBei;
import com.telsavan.manager.model.ManagerRangeDetailChengjiao;
import com.telsavan.manager.model.ManagerRangeDetailDaiKan;
import com.belvovia.R;

import java.util.List;

/**
 * Shows one detail list from a ManagerRangeDetailDAO, picked by its kind: 0 uses the BaoBei items,
 * 1 the DaiKan items, 2 the Chengjiao items. The list is chosen in the constructor and in
 * setRangeDetailDAO, but getView checks rangeDetailDAO.kind on every call. The two must agree or the casts in getView
 * fail.
 */
public class ManagerRangeDetailInfoAdapter extends BaseAdapter {

    /**
     * Used only to obtain the LayoutInflater in the constructor.
     */
    private Context context;
    /**
     * Its kind field chooses the getView branch on every call, so it must match the list chosen
     * with it.
     */
    private ManagerRangeDetailDAO rangeDetailDAO;
    private LayoutInflater inflater;
    /**
     * Holds the DAO's own list object, not a copy, so changes made to the DAO's list show up here
     * after notifyDataSetChanged.
     */
    public List<? extends Model> list;

    /**
     * The DAO must be non-null. Any kind other than 0 or 1 takes the Chengjiao list, so a kind of
     * 3 still gets a list here.
     */
    public ManagerRangeDetailInfoAdapter(Context context, ManagerRangeDetailDAO rangeDetailDAO) {
        super();
        this.context = context;
        if (rangeDetailDAO.kind == 0) {
            list = rangeDetailDAO.rangeDetailBaoBeis;
        } else if (rangeDetailDAO.kind == 1) {
            list = rangeDetailDAO.rangeDetailDaiKans;
        } else {
            list = rangeDetailDAO.rangeDetailChengjiaos;
        }
        this.rangeDetailDAO = rangeDetailDAO;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list chosen from the DAO must be non-null, or this throws and the list view cannot
        // be laid out.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order and are not tied to a particular
        // item.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (rangeDetailDAO.kind == 0) {
            ViewHolderDetailBaobei baobei = null;
            // A recycled view whose tag is a holder of another kind, such as a row left over after
            // setRangeDetailDAO changed the kind, is discarded and a fresh row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderDetailBaobei)) {
                baobei = new ViewHolderDetailBaobei();
                convertView = inflater.inflate(R.layout.manager_range_baobei_detail_item, null);
                baobei.baobei_id = (TextView) convertView.findViewById(R.id.range_id);
                baobei.baobei_create_time = (TextView) convertView.findViewById(R.id.range_create_time);
                baobei.baobei_status = (TextView) convertView.findViewById(R.id.range_status);
                baobei.baobei_customer_name = (TextView) convertView.findViewById(R.id.range_customer_name);
                baobei.baobei_customer_phone = (TextView) convertView.findViewById(R.id.range_customer_phone);
                baobei.baobei_realty_name = (TextView) convertView.findViewById(R.id.range_realty_name);
                baobei.baobei_plan_time = (TextView) convertView.findViewById(R.id.range_plan_time);
                baobei.baobei_ready_house_type = (TextView) convertView.findViewById(R.id.range_ready_house_type);
                baobei.baobei_person_num = (TextView) convertView.findViewById(R.id.range_person_num);
                baobei.baobei_other_content = (TextView) convertView.findViewById(R.id.range_other_content);
                baobei.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
                baobei.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
                baobei.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
                baobei.num = (TextView) convertView.findViewById(R.id.num);
                // The holder is kept on the row so later reuses skip the findViewById lookups.
                convertView.setTag(baobei);
            } else {
                baobei = (ViewHolderDetailBaobei) convertView.getTag();
            }
            // This cast holds only while list is the BaoBei list, which the constructor and
            // setRangeDetailDAO ensure for kind 0.
            ManagerRangeDetailBaoBei rangeDetailBaoBei = (ManagerRangeDetailBaoBei) list.get(position);
            baobei.baobei_id.setText(rangeDetailBaoBei.sn);
            // Shows the 1-based row number in brackets: position 0 gives "(1)", position 9 gives
            // "(10)".
            baobei.num.setText("(" + (position + 1) + ")");
            baobei.baobei_create_time.setText(rangeDetailBaoBei.createDate);
            // For groups of more than one customer, " 等" is appended to the name. A name longer
            // than 15 characters is first cut to its first 15, so a 20-character name shows 15
            // characters plus " 等". A single customer's name is shown whole.
            if (rangeDetailBaoBei.customerNum > 1) {
                if (rangeDetailBaoBei.customerName != null && rangeDetailBaoBei.customerName.length() > 15) {
                    baobei.baobei_customer_name.setText(rangeDetailBaoBei.customerName.substring(0, 15) + " 等");
                } else {
                    baobei.baobei_customer_name.setText(rangeDetailBaoBei.customerName + " 等");
                }
            } else {
                baobei.baobei_customer_name.setText(rangeDetailBaoBei.customerName);
            }

            baobei.baobei_customer_phone.setText(rangeDetailBaoBei.customerPhone);
            baobei.baobei_realty_name.setText(rangeDetailBaoBei.productName);
            baobei.baobei_plan_time.setText(rangeDetailBaoBei.appointment);
            baobei.baobei_ready_house_type.setText(rangeDetailBaoBei.intention);
            // Concatenating with "" makes this setText(CharSequence). Passing the bare int would
            // call setText(int) and treat the count as a string resource id.
            baobei.baobei_person_num.setText(rangeDetailBaoBei.customerNum + "");
            baobei.baobei_other_content.setText(rangeDetailBaoBei.remark);
            // Re-shown on every bind, because this row may be a recycled view.
            baobei.baobei_status.setVisibility(View.VISIBLE);
            // Maps the five known status codes to string resources. The status must be non-null,
            // because equals is called on it.
            if (rangeDetailBaoBei.status.equals("pending")) {
                baobei.baobei_status.setText(R.string.manager_baobei_status_pending_approval);
            } else if (rangeDetailBaoBei.status.equals("valid")) {
                baobei.baobei_status.setText(R.string.manager_baobei_status_effective);
            } else if (rangeDetailBaoBei.status.equals("invalid")) {
                baobei.baobei_status.setText(R.string.manager_baobei_status_invalid);
            } else if (rangeDetailBaoBei.status.equals("expired")) {
                baobei.baobei_status.setText(R.string.manager_baobei_status_failure);
            } else if (rangeDetailBaoBei.status.equals("toview")) {
                baobei.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
            }
            // The open state is kept on the model item rather than on the view, so it survives row
            // recycling. Each bind sets both the visibility and the label and arrow from that
            // state.
            if (((ManagerRangeDetailBaoBei) list.get(position)).showview) {
                baobei.showviwe.setVisibility(View.VISIBLE);
                baobei.zhankai.setText("点击收起");
                baobei.zhankaiimg.setImageResource(R.drawable.shuangshang);
            } else {
                baobei.showviwe.setVisibility(View.GONE);
                baobei.zhankai.setText("点击展开");
                baobei.zhankaiimg.setImageResource(R.drawable.shuangxia);
            }
            // A new listener is attached on each bind so that it captures the current position;
            // otherwise a recycled row would keep toggling the item it showed before.
            baobei.zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((ManagerRangeDetailBaoBei) list.get(position)).showview) {
                        ((ManagerRangeDetailBaoBei) list.get(position)).showview = false;
                    } else {
                        ((ManagerRangeDetailBaoBei) list.get(position)).showview = true;
                    }
                    // Redraws all rows, so this row is bound again and picks up the flipped flag.
                    notifyDataSetChanged();
                }
            });
            Log.i("flag:", rangeDetailDAO.kind + "");
        } else if (rangeDetailDAO.kind == 1) {
            ViewHolderDetailDaikan daikan = null;
            // Same reuse rule as the kind 0 branch, tested against the DaiKan holder type.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderDetailDaikan)) {
                daikan = new ViewHolderDetailDaikan();
                convertView = inflater.inflate(R.layout.manager_range_daikan_detail_item, null);
                daikan.daikan_id = (TextView) convertView.findViewById(R.id.range_daikan_id);
                daikan.daikan_status = (TextView) convertView.findViewById(R.id.range_daikan_status);
                daikan.daikan_customer_name = (TextView) convertView.findViewById(R.id.range_daikan_customer_name);
                daikan.daikan_customer_phone = (TextView) convertView.findViewById(R.id.range_daikan_customer_phone);
                daikan.daikan_realty_name = (TextView) convertView.findViewById(R.id.range_daikan_realty_name);
                daikan.visit_time = (TextView) convertView.findViewById(R.id.range_visit_time);
                daikan.visit_content = (TextView) convertView.findViewById(R.id.range_visit_content);
                daikan.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
                daikan.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
                daikan.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
                daikan.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(daikan);
            } else {
                daikan = (ViewHolderDetailDaikan) convertView.getTag();
            }
            // Cast valid only while list is the DaiKan list chosen for kind 1.
            ManagerRangeDetailDaiKan rangeDetailDaiKan = (ManagerRangeDetailDaiKan) list.get(position);
            daikan.daikan_id.setText(rangeDetailDaiKan.sn);
            daikan.daikan_customer_name.setText(rangeDetailDaiKan.customerName);
            daikan.daikan_customer_phone.setText(rangeDetailDaiKan.customerPhone);
            daikan.daikan_realty_name.setText(rangeDetailDaiKan.productName);
            daikan.visit_time.setText(rangeDetailDaiKan.viewTime);
            daikan.visit_content.setText(rangeDetailDaiKan.remark);
            daikan.num.setText("(" + (position + 1) + ")");
            // The expand state lives in the item's iszhankai flag, with the same toggle and redraw
            // pattern as showview for kind 0.
            if (((ManagerRangeDetailDaiKan) list.get(position)).iszhankai) {
                daikan.showviwe.setVisibility(View.VISIBLE);
                daikan.zhankai.setText("点击收起");
                daikan.zhankaiimg.setImageResource(R.drawable.shuangshang);
            } else {
                daikan.showviwe.setVisibility(View.GONE);
                daikan.zhankai.setText("点击展开");
                daikan.zhankaiimg.setImageResource(R.drawable.shuangxia);
            }
            daikan.zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((ManagerRangeDetailDaiKan) list.get(position)).iszhankai) {
                        ((ManagerRangeDetailDaiKan) list.get(position)).iszhankai = false;
                    } else {
                        ((ManagerRangeDetailDaiKan) list.get(position)).iszhankai = true;
                    }
                    notifyDataSetChanged();
                }
            });

            // Maps five DaiKan status codes to their string resources. The status must be
            // non-null.
            if (rangeDetailDaiKan.status.equals("pending")) {
                daikan.daikan_status.setText(R.string.manager_daikan_status_pending_approval);
            } else if (rangeDetailDaiKan.status.equals("approved")) {
                daikan.daikan_status.setText(R.string.manager_daikan_status_ok);
            } else if (rangeDetailDaiKan.status.equals("refused")) {
                daikan.daikan_status.setText(R.string.manager_daikan_status_invalid);
            } else if (rangeDetailDaiKan.status.equals("todeal")) {
                daikan.daikan_status.setText(R.string.manager_daikan_status_to_chengjiao);
            } else if (rangeDetailDaiKan.status.equals("expired")) {
                daikan.daikan_status.setText(R.string.manager_daikan_status_failure);
            }

            Log.i("flag:", rangeDetailDAO.kind + "");
        } else if (rangeDetailDAO.kind == 2) {
            ViewHolderDetailChengjiao chengjiao = null;
            // Same reuse rule, tested against the Chengjiao holder type.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderDetailChengjiao)) {
                chengjiao = new ViewHolderDetailChengjiao();
                convertView = inflater.inflate(R.layout.manager_range_chengjiao_detail_item, null);
                chengjiao.chengjiao_id = (TextView) convertView.findViewById(R.id.range_chengjiao_id);
                chengjiao.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.range_chengjiao_customer_name);
                chengjiao.chengjiao_customer_phone = (TextView) convertView.findViewById(R.id.range_chengjiao_customer_phone);
                chengjiao.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.range_chengjiao_realty_info);
                chengjiao.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.range_chengjiao_zongjia);
                chengjiao.chengjiao_huxing = (TextView) convertView.findViewById(R.id.range_chengjiao_huxing);
                chengjiao.chengjiao_status = (TextView) convertView.findViewById(R.id.range_chengjiao_status);
                chengjiao.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(chengjiao);
            } else {
                chengjiao = (ViewHolderDetailChengjiao) convertView.getTag();
            }
            // Cast valid only while list is the Chengjiao list. These rows have no expand toggle.
            ManagerRangeDetailChengjiao rangeDetailChengjiao = (ManagerRangeDetailChengjiao) list.get(position);
            chengjiao.chengjiao_id.setText(rangeDetailChengjiao.sn);
            chengjiao.chengjiao_customer_name.setText(rangeDetailChengjiao.customerName);
            chengjiao.chengjiao_customer_phone.setText(rangeDetailChengjiao.customerPhone);
            chengjiao.chengjiao_realty_info.setText(rangeDetailChengjiao.productName);
            chengjiao.chengjiao_zongjia.setText(rangeDetailChengjiao.totalPrice);
            chengjiao.chengjiao_huxing.setText(rangeDetailChengjiao.apartment);
            chengjiao.num.setText("(" + (position + 1) + ")");
            // Maps four Chengjiao status codes to string resources. The status must be non-null.
            if (rangeDetailChengjiao.status.equals("pending")) {
                chengjiao.chengjiao_status.setText(R.string.manager_chengjiao_status_pending_approval_platform);
            } else if (rangeDetailChengjiao.status.equals("brandPending")) {
                chengjiao.chengjiao_status.setText(R.string.manager_chengjiao_status_pending_approval_agent);
            } else if (rangeDetailChengjiao.status.equals("refused")) {
                chengjiao.chengjiao_status.setText(R.string.manager_chengjiao_status_invalid);
            } else if (rangeDetailChengjiao.status.equals("completed")) {
                chengjiao.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
            }
            Log.i("flag:", rangeDetailDAO.kind + "");
        } else {
            // The list view has no row to show for this position when the kind is not 0, 1 or 2.
            return null;
        }
        return convertView;
    }

    /**
     * Returns the DAO whose kind currently drives getView.
     */
    public ManagerRangeDetailDAO getRangeDetaiDAO() {
        return rangeDetailDAO;
    }

    /**
     * Replaces the DAO and picks list again from the new DAO's kind, the same way the constructor
     * does, so getView and list agree.
     */
    public void setRangeDetailDAO(ManagerRangeDetailDAO rangeDetailDAO) {
        if (rangeDetailDAO.kind == 0) {
            list = rangeDetailDAO.rangeDetailBaoBeis;
        } else if (rangeDetailDAO.kind == 1) {
            list = rangeDetailDAO.rangeDetailDaiKans;
        } else {
            list = rangeDetailDAO.rangeDetailChengjiaos;
        }
        this.rangeDetailDAO = rangeDetailDAO;
    }

    /**
     * Caches the row views of the kind 0 layout. getView uses its class to tell whether a recycled
     * row belongs to this layout.
     */
    class ViewHolderDetailBaobei {
        TextView baobei_id;
        TextView baobei_create_time;
        TextView baobei_status;
        TextView baobei_customer_name;
        TextView baobei_customer_phone;
        TextView baobei_realty_name;
        TextView baobei_plan_time;
        TextView baobei_ready_house_type;
        TextView baobei_person_num;
        TextView baobei_other_content;
        ImageView zhankaiimg;
        LinearLayout showviwe;
        TextView zhankai;
        TextView num;
    }

    /**
     * Caches the row views of the kind 1 layout, including the expand toggle views.
     */
    class ViewHolderDetailDaikan {
        TextView daikan_id;
        TextView daikan_status;
        TextView daikan_customer_name;
        TextView daikan_customer_phone;
        TextView daikan_realty_name;
        TextView visit_time;
        TextView visit_content;
        ImageView zhankaiimg;
        LinearLayout showviwe;
        TextView zhankai;
        TextView num;
    }

    /**
     * Caches the row views of the kind 2 layout, which has no expand toggle.
     */
    class ViewHolderDetailChengjiao {
        TextView chengjiao_id;
        TextView chengjiao_customer_name;
        TextView chengjiao_customer_phone;
        TextView chengjiao_realty_info;
        TextView chengjiao_zongjia;
        TextView chengjiao_huxing;
        TextView chengjiao_status;
        TextView num;
    }
}
