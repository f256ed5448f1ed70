/*
 * Binds ManagerDistribution entries to list rows, each showing an admin name and a count, and
 * turns taps on parts of a row into activity starts. The whole row and the yewu area open
 * ManagerDistributionDetailActivity with "name" and "id" extras. The jigou area opens
 * ManagerDistributionServeOrganizeListActivity with a "userId" extra. The comehere area calls
 * PermissionsUtils.request with location and passes it a listener that opens
 * ManagerDistributionHistoryActivity. The single context both inflates rows and starts activities,
 * and it must be a FragmentActivity for the comehere path. showPopWindow builds a small menu with
 * the same two detail targets, placed above or below an anchor depending on the row's position.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telsavan.manager.activity.ManagerDistributionDetailActivity;
import com.telsavan.manager.activity.ManagerDistributionHistoryActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.model.ManagerDistribution;
import com.belvovia.R;
import com.belvovia.utils.PermissionsUtils;

import java.util.ArrayList;

public class ManagerDistributionListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's list, which is used as passed
     * and must not be null.
     */
    private ArrayList<ManagerDistribution> listDistributions = new ArrayList<ManagerDistribution>();


    public ManagerDistributionListAdapter(Context context, ArrayList<ManagerDistribution> listDistributions) {
        this.mContext = context;
        this.listDistributions = listDistributions;

    }

    @Override
    public int getCount() {
        return listDistributions.size();
    }

    @Override
    public Object getItem(int position) {
        return listDistributions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent only when there is no recycled row, and the holder is then
            // kept in the tag.
            convertView = View.inflate(mContext,
                    R.layout.newmanager_activity_distribution_list_item, null);
            holder.llDistributionItem = (LinearLayout) convertView.findViewById(R.id.llDistributionItem);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvServeNum = (TextView) convertView.findViewById(R.id.tvServeNum);
            holder.jigou = (LinearLayout) convertView.findViewById(R.id.jigou);
            holder.yewu = (LinearLayout) convertView.findViewById(R.id.yewu);
            holder.comehere = (LinearLayout) convertView.findViewById(R.id.comehere);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ManagerDistribution distribution = listDistributions.get(position);
        holder.tvName.setText(distribution.adminName);
        holder.tvServeNum.setText(distribution.count);

        // This listener uses the entry captured at bind time. The yewu and jigou listeners instead
        // call listDistributions.get(position) at click time, so they read whatever sits at that
        // index when the tap happens.
        holder.llDistributionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
                intent.putExtra("name", distribution.adminName);
                intent.putExtra("id", distribution.adminId);
                mContext.startActivity(intent);

            }
        });
        holder.yewu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
                intent.putExtra("name", listDistributions.get(position).adminName);
                intent.putExtra("id", listDistributions.get(position).adminId);
                mContext.startActivity(intent);

            }
        });
        holder.jigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ManagerDistributionServeOrganizeListActivity.class);
                intent.putExtra("userId", listDistributions.get(position).adminId);
                mContext.startActivity(intent);
            }
        });
        holder.comehere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter's context to be a FragmentActivity, otherwise the tap
                // throws ClassCastException. The message explains the location request, and
                // navigation happens only inside the listener passed here.
                PermissionsUtils.request((FragmentActivity) mContext, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ManagerDistributionHistoryActivity.class);
                        intent.putExtra("id", distribution.adminId);
                        mContext.startActivity(intent);
                    }
                }, PermissionsUtils.location);
            }
        });
        return convertView;
    }

    /**
     * A position within the last two rows picks the "up" layout and places the menu above the
     * anchor. For example, with 10 items, positions 8 and 9 open upward and position 7 drops down.
     * With one item the threshold is -1, so position 0 opens upward.
     */
    private void showPopWindow(View v, final int position) {
        View view = null;

        if (position >= listDistributions.size() - 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.manager_serve_organize_list_popwindow_up, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.manager_serve_organize_list_popwindow, null);
        }
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvBusiness = (TextView) view.findViewById(R.id.tvBusiness);
        TextView tvOrganize = (TextView) view.findViewById(R.id.tvOrganize);

        tvBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
                intent.putExtra("name", listDistributions.get(position).adminName);
                intent.putExtra("id", listDistributions.get(position).adminId);
                mContext.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvOrganize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ManagerDistributionServeOrganizeListActivity.class);
                intent.putExtra("userId", listDistributions.get(position).adminId);
                mContext.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setFocusable(true);
        // setAlpha works on a 0 to 255 scale, so 100 makes the current background partly
        // transparent before the next line replaces it.
        popupWindow.getBackground().setAlpha(100);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景，点击外部时才能消失
        popupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击

        // 获取自身的长宽高
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();

        // 获取锚点控件的位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // showAtLocation takes screen coordinates, while showAsDropDown takes offsets from the
        // anchor. Take an anchor 1080 wide with its top at 1500 and a popup 300 by 200. The upward
        // case puts x at 1080-300-20=760 from the screen's left and y at 1500-200+20=1320. The
        // drop-down case shifts x by 760 from the anchor's left and overlaps the anchor's bottom
        // by 20.
        if (position >= listDistributions.size() - 2) {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                    (v.getWidth()) - popupWidth - 20,
                    (location[1]) - popupHeight + 20);
        } else {
            popupWindow.showAsDropDown(v,
                    v.getWidth() - popupWidth - 20, -20);
        }

    }


    /**
     * Holds the views found once per inflated row, reused through the row's tag.
     */
    class ViewHolder {
        LinearLayout llDistributionItem;
        TextView tvName;
        TextView tvServeNum;
        LinearLayout jigou;
        LinearLayout yewu;
        LinearLayout comehere;
    }

}
