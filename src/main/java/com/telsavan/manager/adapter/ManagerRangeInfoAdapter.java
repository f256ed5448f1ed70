/*
 * Lists ranked entries of one ManagerRangeDAO, each row showing its 1-based rank, a name and a
 * count. Tapping a row opens ManagerRangeDetailInfoActivity for that entry. The constructor picks
 * the item list from the DAO's kind (0, 1, otherwise 2), getCount and getItem read it, and getView
 * fills one of three row layouts chosen by the same kind. The tap passes the DAO's kind and time
 * and the entry's memberid as the extras "kinds", "times" and "memberId".
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.Model;
import com.telsavan.manager.activity.ManagerRangeDetailInfoActivity;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.telsavan.manager.model.ManagerRangeBaoBei;
import com.telsavan.manager.model.ManagerRangeChengjiao;
import com.telsavan.manager.model.ManagerRangeDaiKan;
import com.belvovia.R;

import java.util.List;

public class ManagerRangeInfoAdapter extends BaseAdapter {
    private Context context;
    private ManagerRangeDAO rangeDAO;
    private LayoutInflater inflater;
    public List<? extends Model> list;

    /**
     * The DAO must be non-null. Any kind other than 0 or 1 takes the Chengjiao list.
     */
    public ManagerRangeInfoAdapter(Context context, ManagerRangeDAO rangeDAO) {
        super();
        this.context = context;
        if (rangeDAO.kind == 0) {
            list = rangeDAO.rangeBaoBeis;
        } else if (rangeDAO.kind == 1) {
            list = rangeDAO.rangeDaiKans;
        } else {
            list = rangeDAO.rangeChengjiaos;
        }
        this.rangeDAO = rangeDAO;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The chosen DAO list must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow row order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (rangeDAO.kind == 0) {
            ViewHolderBaobei baobei = null;
            // A recycled view is reused whenever one is offered. Its tag is then cast to the
            // holder type of the current kind.
            if (convertView == null) {
                baobei = new ViewHolderBaobei();
                convertView = inflater.inflate(R.layout.manager_range_baobei_item, null);
                baobei.order = (TextView) convertView.findViewById(R.id.orders);
                baobei.name = (TextView) convertView.findViewById(R.id.broker);
                baobei.number = (TextView) convertView.findViewById(R.id.numbers);
                baobei.rangeInfo = (LinearLayout) convertView.findViewById(R.id.rangeInfo);
                convertView.setTag(baobei);
            } else {
                baobei = (ViewHolderBaobei) convertView.getTag();
            }
            final ManagerRangeBaoBei rangeBaoBei = (ManagerRangeBaoBei) list.get(i);
            // The rank is the 1-based position: item 0 shows "1".
            baobei.order.setText(String.valueOf(i + 1));
            baobei.name.setText(rangeBaoBei.name);
            // intValue() plus "" gives whole-number text and selects setText(CharSequence) rather
            // than the resource-id overload.
            baobei.number.setText(rangeBaoBei.number.intValue() + "");
            // Re-attached on each bind so the listener holds the entry now shown in this recycled
            // row.
            baobei.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads rangeDAO when the row is clicked, not when it is bound, so the kind
                    // and time sent are whatever the DAO holds at that moment.
                    Intent intent = new Intent(ManagerRangeInfoAdapter.this.context, ManagerRangeDetailInfoActivity.class);
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeBaoBei.memberid);
                    ManagerRangeInfoAdapter.this.context.startActivity(intent);
                }
            });
            Log.i("flag:", rangeDAO.kind + "");
        } else if (rangeDAO.kind == 1) {
            ViewHolderDaikan daikan = null;
            if (convertView == null) {
                daikan = new ViewHolderDaikan();
                convertView = inflater.inflate(R.layout.manager_range_daikan_item, null);
                daikan.order = (TextView) convertView.findViewById(R.id.orders);
                daikan.name = (TextView) convertView.findViewById(R.id.broker);
                daikan.number = (TextView) convertView.findViewById(R.id.numbers);
                // Kind 1 rows use the drangeInfo container as their click target.
                daikan.rangeInfo = (LinearLayout) convertView.findViewById(R.id.drangeInfo);
                convertView.setTag(daikan);
            } else {
                daikan = (ViewHolderDaikan) convertView.getTag();
            }
            final ManagerRangeDaiKan rangeDaiKan = (ManagerRangeDaiKan) list.get(i);
            daikan.order.setText(String.valueOf(i + 1));
            daikan.name.setText(rangeDaiKan.name);
            daikan.number.setText(rangeDaiKan.number.intValue() + "");
            daikan.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManagerRangeInfoAdapter.this.context, ManagerRangeDetailInfoActivity.class);
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeDaiKan.memberid);
                    ManagerRangeInfoAdapter.this.context.startActivity(intent);
                }
            });
            Log.i("flag:", rangeDAO.kind + "");
        } else if (rangeDAO.kind == 2) {
            ViewHolderChengjiao chengjiao = null;
            if (convertView == null) {
                chengjiao = new ViewHolderChengjiao();
                convertView = inflater.inflate(R.layout.manager_range_chengjiao_item, null);
                chengjiao.order = (TextView) convertView.findViewById(R.id.orders);
                chengjiao.name = (TextView) convertView.findViewById(R.id.broker);
                chengjiao.number = (TextView) convertView.findViewById(R.id.numbers);
                // Kind 2 rows use the crangeInfo container as their click target.
                chengjiao.rangeInfo = (LinearLayout) convertView.findViewById(R.id.crangeInfo);
                convertView.setTag(chengjiao);
            } else {
                chengjiao = (ViewHolderChengjiao) convertView.getTag();
            }
            final ManagerRangeChengjiao rangeChengjiao = (ManagerRangeChengjiao) list.get(i);
            chengjiao.order.setText(String.valueOf(i + 1));
            chengjiao.name.setText(rangeChengjiao.name);
            chengjiao.number.setText(rangeChengjiao.number.intValue() + "");
            Log.i("flag:", rangeDAO.kind + "");
            chengjiao.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManagerRangeInfoAdapter.this.context, ManagerRangeDetailInfoActivity.class);
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeChengjiao.memberid);
                    ManagerRangeInfoAdapter.this.context.startActivity(intent);
                }
            });
        } else {
            // No row is produced for a kind outside 0 to 2.
            return null;
        }
        return convertView;
    }

    public ManagerRangeDAO getRangeDAO() {
        return rangeDAO;
    }

    /**
     * Replaces only rangeDAO. list keeps the items chosen in the constructor, while getView and
     * the click extras read the new DAO's kind and time.
     */
    public void setRangeDAO(ManagerRangeDAO rangeDAO) {
        this.rangeDAO = rangeDAO;
    }

    /**
     * Caches the rank, name, count and click container of a row; the kind 1 and kind 2 holders
     * below have the same fields.
     */
    class ViewHolderBaobei {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }

    class ViewHolderDaikan {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }

    class ViewHolderChengjiao {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }
}
