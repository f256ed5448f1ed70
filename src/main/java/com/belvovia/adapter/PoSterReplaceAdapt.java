/*
 * Binds a list of Realty entries to list rows, one row per entry in list order, and reuses
 * inflated rows through a ViewHolder kept in the view's tag. Each row shows the entry's name and
 * price text, plus its recommendation text or a fallback message. It also shows an image loaded
 * through ImageLoader with the app's shared options. The bottom line is visible only on the last
 * row, and the report and collect controls are hidden on every row.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.Realty;

import java.util.List;

/**
 * 类 描 述：楼盘适配器
 */
public class PoSterReplaceAdapt extends BaseAdapter {
    public List<Realty> list;
    private LayoutInflater inflater;
    private Context context;

    public PoSterReplaceAdapt(Context context, List<Realty> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.newlist_realty_itrm, null);
            holder.realty_list_item_layout = (LinearLayout) convertView.findViewById(R.id.realty_list_item_layout);
            holder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
            holder.view_reward_notice = (ImageView) convertView.findViewById(R.id.view_reward_notice);
            holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
            holder.view_dizhi = (TextView) convertView.findViewById(R.id.view_dizhi);
            holder.land_type = (TextView) convertView.findViewById(R.id.land_type2);
            holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
            holder.view_number = (TextView) convertView.findViewById(R.id.view_number);
            holder.realty_price = (TextView) convertView.findViewById(R.id.realty_price);
            holder.layout_baobei = (LinearLayout) convertView.findViewById(R.id.layout_baobei);
            holder.layout_collect = (LinearLayout) convertView.findViewById(R.id.layout_collect);
            holder.iscollect = (ImageView) convertView.findViewById(R.id.iscollect);
            holder.house_type2 = (TextView) convertView.findViewById(R.id.house_type2);
            holder.line = convertView.findViewById(R.id.Line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Realty realty = this.list.get(position);

        // Only the last row shows the line: with four entries, position 3 gives 3 + 1 == 4.
        if (position + 1 == this.list.size()) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        // Picks the filled or empty collect image from the entry's iscollect flag; the icon itself
        // is hidden a few lines below.
        if (realty.iscollect == true) {
            holder.iscollect.setBackgroundResource(R.drawable.sc);
        } else {
            holder.iscollect.setBackgroundResource(R.drawable.meisc);

        }
        // A recommendation counts as missing when it is null, empty, or the literal text "null";
        // the fallback message is shown instead.
        if (realty.recommend_info != null && !"null".equals(realty.recommend_info) && !"".equals(realty.recommend_info)) {
            holder.view_dizhi.setText(realty.recommend_info);
        } else {
            holder.view_dizhi.setText("暂无售楼数据");
        }

        holder.realty_name.setText(realty.name);
        holder.realty_price.setText(realty.priceUnit);
        // Loads the image through the shared ImageLoader instance, using the app-wide display
        // options from ZalteZaApp.
        ImageLoader.getInstance().displayImage(realty.url, holder.realty_url, ZalteZaApp.options);
        // The report layout and collect icon are hidden on every row, whatever the entry holds.
        holder.layout_baobei.setVisibility(View.GONE);
        holder.iscollect.setVisibility(View.GONE);
        String str_realty_id = realty.id;
        return convertView;
    }

    class ViewHolder {
        // 楼盘列表条目布局
        LinearLayout realty_list_item_layout;
        // 报备LinearLayout，收藏LinearLayout
        LinearLayout layout_baobei, layout_collect;
        // 楼盘名称，推荐信息，楼盘地区，楼盘价格，楼盘类型，楼盘户型，浏览量
        TextView realty_name, view_dizhi, realty_area, realty_price, land_type, house_type2, view_number;
        // 楼盘列表户型图，楼盘是否在售图片
        ImageView realty_url, view_reward_notice;
        /**
         * Divider made visible only under the last row.
         */
        View line;

        /**
         * Collect icon whose background follows Realty.iscollect.
         */
        ImageView iscollect;
    }

}
