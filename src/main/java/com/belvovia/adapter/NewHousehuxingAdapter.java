/*
 * Binds Photo entries to rows showing an image, an optional label, huxing and remark text, and a
 * price range assembled from price and mprice. Recycled rows keep their ViewHolderw in the tag.
 * Every text field is set on each bind, including to blank, so a reused row never keeps the
 * previous item's values.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.Photo;

import java.util.ArrayList;

public class NewHousehuxingAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Held by reference; all reads go straight to this list.
     */
    private ArrayList<Photo> list;
    public Handler parentHandler;
    public int positionw;
    

    public NewHousehuxingAdapter(ArrayList<Photo> photos, Context context) {
        this.context = context;
        this.list = photos;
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
        return position;
    }

    static public class ViewHolderw {

        public ImageView huxingtu;
        public TextView huxing;
        public TextView remark;
        public TextView price;
        public TextView label;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderw holder = null;
        final View view;
        // Child views are looked up only on inflation; after that, the tag must hold a
        // ViewHolderw.
        if (convertView == null) {
            holder = new ViewHolderw();
            view = inflater.inflate(R.layout.new_househuxing_adapter, null);
            holder.huxingtu = (ImageView) view.findViewById(R.id.huxingtu);
            holder.huxing = (TextView) view.findViewById(R.id.huxing);
            holder.remark = (TextView) view.findViewById(R.id.remark);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.label = (TextView) view.findViewById(R.id.label);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderw) view.getTag();
        }

        // Runs on every bind so that a recycled ImageView shows the current item's image.
        ImageLoader.getInstance().displayImage(list.get(position).url, holder.huxingtu, ZalteZaApp.options);

        // 标签
        if (TextUtils.isEmpty(list.get(position).label)||list.get(position).label.equals("null")) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(list.get(position).label);
        }

        // Blank values are set explicitly rather than skipped, so that a recycled row does not
        // keep old text.
        if (TextUtil.isEmpty(list.get(position).huxing)) {
            holder.huxing.setText("");
        } else {
            holder.huxing.setText(list.get(position).huxing);
        }

        if (TextUtil.isEmpty(list.get(position).remark)) {
            holder.remark.setText("");
        } else {
            holder.remark.setText(list.get(position).remark);
        }

        // 户型价格
        if (TextUtil.isEmpty(list.get(position).price) && TextUtil.isEmpty(list.get(position).mprice)) {
            holder.price.setText("价格待定");
        } else if(TextUtil.isEmpty(list.get(position).price) && !TextUtil.isEmpty(list.get(position).mprice)){
            holder.price.setText("0" + "~" + list.get(position).mprice + "万元");
        } else if(!TextUtil.isEmpty(list.get(position).price) && TextUtil.isEmpty(list.get(position).mprice)){
            holder.price.setText(list.get(position).price + "万元");
        } else if(!TextUtil.isEmpty(list.get(position).price) && !TextUtil.isEmpty(list.get(position).mprice)){
            holder.price.setText(list.get(position).price + "~" + list.get(position).mprice + "万元");
        }

        return view;
    }
}
