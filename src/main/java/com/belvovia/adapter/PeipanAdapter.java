/*
 * Fills a list view with one header row followed by one row per PeipanModle entry. Row 0 shows a
 * message chosen by the first entry's isHaveResult flag. Each later row shows entry position − 1:
 * its name, image, price split into a number and a unit, and its tag texts laid out in a
 * WrapLayout with paired colours. That index is kept in the shared field id and stored as the tag
 * of the row's button. Clicking the button opens NewRealtyBaoBeiCreateActivity with that entry's
 * id, name and image URL.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.PeipanModle;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.WrapLayout;

import java.util.ArrayList;
import java.util.List;

public class PeipanAdapter extends BaseAdapter {

    /**
     * Five tag background colours, matched index for index with the five text colours below; both
     * arrays are passed together to WrapLayout.setData.
     */
    int[] background = new int[]{
            Color.parseColor("#fee8eb"),
            Color.parseColor("#d9f1ec"),
            Color.parseColor("#ece0f2"),
            Color.parseColor("#d3e5f2"),
            Color.parseColor("#f5e9de")};
    int[] textColor = new int[]{
            Color.parseColor("#ff6b6a"), Color.parseColor("#1bbc9c"), Color.parseColor("#9a62b9"), Color.parseColor("#62a2cd"), Color.parseColor("#ff8746")
    };

    private List<PeipanModle> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Scratch list reused for every data row: getView clears it, fills it with that row's tag
     * texts and hands it to the WrapLayout.
     */
    List<String> content = new ArrayList<String>();

    private String message;

    /**
     * Data index of the row being bound, rewritten on every getView call, so click handlers read
     * the index from the button tag instead.
     */
    int id;

    public PeipanAdapter(Context context, List<PeipanModle> data, String message) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.message = message;


    }

    public void setData(List<PeipanModle> modle) {
        this.data = modle;
    }

    @Override
    public int getCount() {
        // The extra header row is counted only when there is data. Three entries give 4 (header
        // plus rows 1 to 3), while an empty list gives 0, so the header, which reads data.get(0),
        // is never requested for an empty list.
        if (data.size() > 0) {
            return data.size() + 1;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a marker rather than a data entry: "1" for the header row and "2" for any data
        // row.
        if (position == 0) {
            return "1";
        } else {
            return "2";
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Position 0 is the header, so data rows are shifted by one: position 3 binds data.get(2).
        // For the header, id is −1 and is only stored as a tag.
        id = position - 1;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.peipan_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.mianji = (TextView) convertView.findViewById(R.id.mianji);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.layout = (WrapLayout) convertView.findViewById(R.id.biaoxian);
            holder.baobeiButton = (ImageView) convertView.findViewById(R.id.baobei);
            holder.baobeiButton.setTag(id);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.xian = convertView.findViewById(R.id.xian);
            holder.danwei = (TextView) convertView.findViewById(R.id.danwei);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // The tag is refreshed here as well, so a recycled row's button carries the index of
            // the entry it now shows.
            holder.baobeiButton.setTag(id);
        }

        // The divider appears from the second data row on (position 2 and later); the header and
        // the first data row have none.
        if (position > 1) {
            holder.xian.setVisibility(View.VISIBLE);
        } else {
            holder.xian.setVisibility(View.GONE);

        }

        {
            if (position == 0) {
                holder.message.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                if (data.get(0).isHaveResult == true) {
                    holder.message.setText("匹配如下楼盘：");
                } else {
                    holder.message.setText("暂无匹配楼盘，推荐如下楼盘：");
                }

            } else {
                holder.message.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                // Drops the tags left by the previously bound row.
                content.clear();

                if (data.get(id).name != null) {
                    holder.title.setText(data.get(id).name);
                }
                if (data.get(id).imageUrl != null && !data.get(id).imageUrl.equals("")) {
                    OkUtils.setImag(context, data.get(id).imageUrl, holder.imageView, 160, 118);

                } else {
                    OkUtils.setImag(context, "http://", holder.imageView);
                }
                if (data.get(id).priceUnit != null) {
                    // Units are tested from longest to shortest because the shorter ones are
                    // substrings of the longer ones: "万元/m²" also contains "元/m²" and "元". If
                    // nothing matches, danwei keeps the recycled view's old text.
                    if (data.get(id).priceUnit.contains("万元/m²")) {
                        holder.danwei.setText("万元/m²");
                    } else if (data.get(id).priceUnit.contains("千元/m²")) {
                        holder.danwei.setText("千元/m²");
                    } else if (data.get(id).priceUnit.contains("元/m²")) {
                        holder.danwei.setText("元/m²");
                    } else if (data.get(id).priceUnit.contains("万元")) {
                        holder.danwei.setText("万元");
                    } else if (data.get(id).priceUnit.contains("千元")) {
                        holder.danwei.setText("千元");
                    } else if (data.get(id).priceUnit.contains("元")) {
                        holder.danwei.setText("元");
                    }

                    holder.mianji.setText(data.get(id).priceUnit);
                    // Except for the one special text compared here, unit and currency characters
                    // are stripped so only the number remains, in large type. For example,
                    // "3.5万元/m²" shows "3.5", with "万元/m²" in danwei. The special text is shown
                    // whole in smaller type.
                    if (!data.get(id).priceUnit.equals("价格待定")) {
                        holder.mianji.setText(data.get(id).priceUnit.replace("万", "").replace("千", "").replace("/m²", "").replace
                                ("元", "").replace("美","").replace("欧",""));
                        holder.mianji.setTextSize(22);
                    } else {
                        holder.mianji.setText(data.get(id).priceUnit);
                        holder.mianji.setTextSize(16);
                    }
                } else {
                    // Both fields are blanked so that a recycled row does not show the previous
                    // entry's price.
                    holder.danwei.setText("");
                    holder.mianji.setText("");
                }
                // Non-null fields are added in this fixed order, so a row shows between zero and
                // eight tags.
                if (data.get(id).objective != null) {
                    content.add(data.get(id).objective);
                }
                if (data.get(id).property != null) {
                    content.add(data.get(id).property);
                }
                if (data.get(id).returnPrice != null) {
                    content.add(data.get(id).returnPrice);
                }
                if (data.get(id).apartment != null) {
                    content.add(data.get(id).apartment);
                }
                if (data.get(id).area != null) {
                    content.add(data.get(id).area);
                }
                if (data.get(id).targetCategory != null) {
                    content.add(data.get(id).targetCategory);
                }
                if (data.get(id).customerAge != null) {
                    content.add(data.get(id).customerAge);
                }
                if (data.get(id).customerCome != null) {
                    content.add(data.get(id).customerCome);
                }
                holder.layout.setData(content, context, background, textColor);
                holder.baobeiButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Nothing opens when Util.persion returns false.
                        if (!Util.persion(context)) {
                            return;
                        }
                        Intent intent;
                        // The index comes from the clicked button's tag, set when this row was
                        // last bound, not from the id field that later getView calls overwrite.
                        int position =(Integer)v. getTag();
                        intent = new Intent(context, NewRealtyBaoBeiCreateActivity.class);
                        System.out.println("XXXXXXX====" + v.getTag() + "******" + data.get(position).name);
                        intent.putExtra("realty_id", "" + data.get(position).id);
                        intent.putExtra("realty_name", data.get(position).name);
                        intent.putExtra("url", data.get(position).imageUrl);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;

    }

    /**
     * Keeps the row's child views after the first inflate, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView message;
        public TextView title;
        public TextView mianji;
        public TextView danwei;
        public ImageView imageView;
        public WrapLayout layout;
        public ImageView baobeiButton;
        public LinearLayout contentLayout;
        public View xian;
    }
}
