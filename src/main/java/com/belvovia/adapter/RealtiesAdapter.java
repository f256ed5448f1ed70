/*
 * Binds a list of Realties to reusable rows and turns taps into Message objects passed straight to
 * parentHandler.handleMessage, so the owning screen handles them on the calling thread. getView
 * fills a ViewHolder-backed row and first resets each piece of per-row state it changes, because a
 * recycled row still shows the previous item. The per-row more button opens one bottom Dialog,
 * built on first use and kept in the dialog field, whose action rows are rewired to the current
 * item each time it opens. The constructor does not set parentHandler, so the owner must assign it
 * before any tap.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Realties;
import com.belvovia.utils.DensityUtil;

import java.util.List;

public class RealtiesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly by getCount, getItem and getView, so the adapter always reflects whatever list
     * object this field holds.
     */
    public List<Realties> list;
    /**
     * Receives what codes 10 for a row tap, 2 from the dialog's first row, and 1 or 9 from its
     * second row; arg1 and arg2 both carry the row position.
     */
    public Handler parentHandler;
    /**
     * Built once by showMore and reused for every row; tv_houseName and tv_sc point into its
     * content view and are only set after that first build.
     */
    Dialog dialog;
    TextView tv_houseName, tv_sc;
    private boolean baobeiIsVisible = true;

    public RealtiesAdapter(Context context, List<Realties> list, boolean baobeiIsVisible) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.baobeiIsVisible = baobeiIsVisible;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is nothing to recycle; otherwise the holder stored
        // in the tag is reused and every field below is overwritten.
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.newhouselist_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final Realties realty = list.get(position);
        if (position + 1 == list.size()) {
            holder.vi_line.setVisibility(View.INVISIBLE);
        } else {
            holder.vi_line.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(realty.realty_url, holder.im_houseImg, ZalteZaApp.options_head1);
        holder.tv_housename.setText(realty.realty_name);
        // recommend_info counts as missing when it is null, empty or the literal text "null", and
        // a fixed placeholder is shown instead.
        if (realty.recommend_info != null && !"null".equals(realty.recommend_info) && !"".equals(realty.recommend_info)) {
            holder.tv_address.setText(realty.recommend_info);
        } else {
            holder.tv_address.setText("暂无售楼数据");
        }
        // Tags are added as new views on every bind, so old ones from a recycled row must be
        // cleared first or they would pile up.
        holder.li_tags.removeAllViews();
        int paddingDp = 3;
        int paddingPx = DensityUtil.dip2px(context, paddingDp);
        int tag_right_marginDp = 5;
        int tag_right_margin = DensityUtil.dip2px(context, tag_right_marginDp);
        // Hidden first to reset a recycled row; if both remark4 and customerFillingprice are
        // non-empty, the second label wins. A null field is not equal to "", so null also shows
        // the badge.
        holder.view_reward_noticel.setVisibility(View.GONE);
        if (!"".equals(realty.remark4)) {
            holder.view_reward_noticel.setVisibility(View.VISIBLE);
            holder.youjiang.setText("带看有奖");
        }
        if (!"".equals(realty.customerFillingprice)) {
            holder.view_reward_noticel.setVisibility(View.VISIBLE);
            holder.youjiang.setText("报备有奖");
        }
        // realty_area must not be null here, since length() is called on it directly.
        if (realty.realty_area.length() != 0) {
            holder.realty_area.setVisibility(View.VISIBLE);
            holder.realty_area.setText(realty.realty_area);
        } else {
            holder.realty_area.setVisibility(View.GONE);
        }
        // Commas become separators, e.g. "住宅,商铺" is shown as "住宅 | 商铺".
        if (!"".equals(realty.house_type)) {
            TextView tag = new TextView(context);
            tag.setTextSize(10);
            tag.setText(realty.house_type.replace(",", " | "));
            tag.setBackgroundResource(R.drawable.houstype);
            tag.setTextColor(0xff7ec6ff);
            tag.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            LinearLayout.LayoutParams layout_tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_tagParams.setMargins(tag_right_margin, 0, 0, 0);
            tag.setLayoutParams(layout_tagParams);
            holder.li_tags.addView(tag);
        }
        if (realty.land_type.length() != 0) {//land_type
            TextView tag = new TextView(context);
            tag.setTextSize(10);
            tag.setText(realty.land_type.replace(",", " | "));//land_type
            tag.setBackgroundResource(R.drawable.land_type);
            tag.setTextColor(0xff83e0de);
            tag.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            LinearLayout.LayoutParams layout_tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_tagParams.setMargins(tag_right_margin, 0, 0, 0);
            tag.setLayoutParams(layout_tagParams);
            holder.li_tags.addView(tag);
        } else {
            TextView tag = new TextView(context);
            tag.setTextSize(10);
            tag.setText("");
            tag.setTextColor(0xff83e0de);
            tag.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            LinearLayout.LayoutParams layout_tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_tagParams.setMargins(tag_right_margin, 0, 0, 0);
            tag.setLayoutParams(layout_tagParams);
            holder.li_tags.addView(tag);
        }
        // Names longer than 6 characters become their first 5 plus "...", e.g. an 8-character
        // brand shows 5 characters and the dots; a name of exactly 6 is shown whole.
        if (!TextUtil.isEmpty(realty.developer_brand)) {
            TextView tag = new TextView(context);
            tag.setTextSize(10);
            if (realty.developer_brand.length() > 6) {
                tag.setText(realty.developer_brand.substring(0, 5) + "...");
            } else {
                tag.setText(realty.developer_brand);
            }
            tag.setBackgroundResource(R.drawable.fb9d0a);
            tag.setTextColor(0xfffb9d0a);
            tag.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            LinearLayout.LayoutParams layout_tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_tagParams.setMargins(tag_right_margin, 0, 0, 0);
            tag.setLayoutParams(layout_tagParams);
            tag.setSingleLine(true);
            tag.setEllipsize(TextUtils.TruncateAt.END);
            holder.li_tags.addView(tag);
        }
        // Reset so a recycled row does not keep an old unit when none of the chains below match.
        holder.danwei.setText("");
        // The number is kept by stripping unit characters, e.g. "3.5万元/m²" shows "3.5" at 22sp;
        // "价格待定" is shown unchanged at the smaller 16sp.
        if (!realty.priceUnit.equals("价格待定")) {
            holder.tv_price.setText(realty.priceUnit.replace("万", "").replace("千", "").replace("元", "").replace("美", "").replace("欧", "").replace("/m²", ""));
            holder.tv_price.setTextSize(22);
        } else {
            holder.tv_price.setText(realty.priceUnit);
            holder.tv_price.setTextSize(16);
        }
        // danwei1 is hidden here, and the branches below only change its text.
        holder.danwei1.setVisibility(View.GONE);
        // Longer units are tested first, so "2万元/m²" matches the first branch rather than the
        // plain "元/m²" one.
        if (realty.priceUnit.contains("万元/m\u00b2")) {
            holder.danwei.setText("万元/m\u00b2");
            holder.danwei1.setText("¥");
        } else if (realty.priceUnit.contains("千元/m\u00b2")) {
            holder.danwei.setText("千元/m\u00b2");
            holder.danwei1.setText("¥");
        } else if (realty.priceUnit.contains("元/m\u00b2")) {
            holder.danwei.setText("元/m\u00b2");
            holder.danwei1.setText("¥");
        } else if (realty.priceUnit.contains("万元")) {
            holder.danwei.setText("万元");
            holder.danwei1.setText("¥");
        } else if (realty.priceUnit.contains("千元")) {
            holder.danwei.setText("千元");
            holder.danwei1.setText("¥");
        } else if (realty.priceUnit.contains("元")) {
            holder.danwei.setText("元");
            holder.danwei1.setText("¥");
        }
        //美元
        if (realty.priceUnit.contains("万美元/m\u00b2")) {
            holder.danwei.setText("万美元/m\u00b2");
            holder.danwei1.setText("$");
        } else if (realty.priceUnit.contains("千美元/m\u00b2")) {
            holder.danwei.setText("千美元/m\u00b2");
            holder.danwei1.setText("$");
        } else if (realty.priceUnit.contains("美元/m\u00b2")) {
            holder.danwei.setText("美元/m\u00b2");
            holder.danwei1.setText("$");
        } else if (realty.priceUnit.contains("万美元")) {
            holder.danwei.setText("万美元");
            holder.danwei1.setText("$");
        } else if (realty.priceUnit.contains("千美元")) {
            holder.danwei.setText("千美元");
            holder.danwei1.setText("$");
        } else if (realty.priceUnit.contains("美元")) {
            holder.danwei.setText("美元");
            holder.danwei1.setText("$");
        }
        //欧元
        if (realty.priceUnit.contains("万欧元/m\u00b2")) {
            holder.danwei.setText("万欧元/m\u00b2");
            holder.danwei1.setText("€");
        } else if (realty.priceUnit.contains("千欧元/m\u00b2")) {
            holder.danwei.setText("千欧元/m\u00b2");
            holder.danwei1.setText("€");
        } else if (realty.priceUnit.contains("欧元/m\u00b2")) {
            holder.danwei.setText("欧元/m\u00b2");
            holder.danwei1.setText("€");
        } else if (realty.priceUnit.contains("万欧元")) {
            holder.danwei.setText("万欧元");
            holder.danwei1.setText("€");
        } else if (realty.priceUnit.contains("千欧元")) {
            holder.danwei.setText("千欧元");
            holder.danwei1.setText("€");
        } else if (realty.priceUnit.contains("欧元")) {
            holder.danwei.setText("欧元");
            holder.danwei1.setText("€");
        }
        holder.tv_dk.setText(realty.customerViewCount);
        // A fresh listener is set on every bind so the captured position matches the item now
        // shown in this recycled row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 10;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // When Util.isadmin(context) is true, the tap returns without opening the dialog.
        holder.im_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isadmin(context)) {
                    return;
                }
                showMore(realty.canFiling, realty.iscollect, position, realty.realty_name);
            }
        });
        return view;
    }

    /**
     * Fills the shared dialog for one item and rewires its action rows; position is what the owner
     * later uses to find the item in list.
     */
    private void showMore(final boolean isFiling, final boolean iscollect, final int position, final String title) {
        // Built only once; the li_3 close row and the two TextView lookups do not depend on the
        // item, so they are not repeated.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog_bottom);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setContentView(R.layout.newhouselist_coll_dialog);
            dialog.findViewById(R.id.li_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_houseName = (TextView) dialog.findViewById(R.id.tv_houseName);
            tv_sc = (TextView) dialog.findViewById(R.id.tv_sc);
        }
        // Title and collect label are refreshed on every call because the same dialog serves every
        // row.
        tv_houseName.setText(title);
        if (iscollect) {
            tv_sc.setText("取消收藏");
        } else {
            tv_sc.setText("收藏");
        }

        // Replaced on each call so the listener captures this call's flags and position, not those
        // of the row that first opened the dialog.
        dialog.findViewById(R.id.li_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When isFiling is false, an admin returns early without sending, otherwise what 2
                // is sent; when true, only a toast is shown. An admin's early return also skips
                // the dismiss below.
                if (!isFiling) {
                    if (Util.isadmin(context)) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                } else {
                    Util.showToastView(context, "该房源不能报备");
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.li_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The collect state passed in picks the code: 9 when already collected, 1 when
                // not.
                if (iscollect) {//取消收藏
                    Message msg = new Message();
                    msg.what = 9;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                } else {//收藏
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Caches the row's child views after one findViewById pass per inflated row, so rebinding does
     * no lookups.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView im_houseImg;
        public TextView tv_housename;
        public TextView tv_siShare;
        public TextView tv_address;
        public LinearLayout li_tags;
        public ImageView im_more;
        public TextView tv_price;
        public TextView tv_dk;
        public View vi_line;
        public TextView danwei, danwei1;
        public FrameLayout view_reward_noticel;
        public TextView youjiang;
        public TextView realty_area;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.realty_area = (TextView) rootView.findViewById(R.id.realty_area);
            this.im_houseImg = (ImageView) rootView.findViewById(R.id.im_houseImg);
            this.tv_housename = (TextView) rootView.findViewById(R.id.tv_housename);
            this.tv_siShare = (TextView) rootView.findViewById(R.id.tv_siShare);
            this.tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            this.li_tags = (LinearLayout) rootView.findViewById(R.id.li_tags);
            this.im_more = (ImageView) rootView.findViewById(R.id.im_more);
            this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            this.tv_dk = (TextView) rootView.findViewById(R.id.tv_dk);
            this.vi_line = rootView.findViewById(R.id.vi_line);
            this.view_reward_noticel = (FrameLayout) rootView.findViewById(R.id.view_reward_noticel);
            this.youjiang = (TextView) rootView.findViewById(R.id.youjiang);
            this.danwei = (TextView) rootView.findViewById(R.id.danwei);
            this.danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
        }
    }
}
