/*
 * Binds a list of Country entries to rows that show the country name and an image fetched through
 * the Universal Image Loader singleton with the app-wide display options. Each row is inflated
 * once and then recycled: its holder is stored as the view's tag, so later binds skip the
 * findViewById lookups.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.overseas.Country;
import com.belvovia.view.ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {
    public static class ViewHolderw {
        public TextView tv;
        public ImageViewPlus img;
    }
    private List<Country> countryList = new ArrayList<>();
    public Handler parentHandler;
    public int positionw;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * The list reference is kept as passed, so later changes to it appear only after
     * notifyDataSetChanged; a null list would make getCount throw.
     */
    public CountryAdapter(List<Country> countryList, Context context, int positionw) {
        this.countryList = countryList;
        this.context = context;
        this.positionw = positionw;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderw holder;
        if (convertView == null) {
            holder = new ViewHolderw();
            // With a null parent, the layout params declared on the item's root are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.country_item, null);
            holder.tv = (TextView)convertView.findViewById(R.id.tv);
            holder.img = (ImageViewPlus) convertView.findViewById(R.id.id_icon); // 头像
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderw) convertView.getTag();
        }
        holder.tv.setText(countryList.get(position).CountryName);
        // The image is requested on every bind, recycled rows included, so a reused row shows the
        // current country's image rather than the previous one.
        ImageLoader.getInstance().displayImage(countryList.get(position).image,holder.img, ZalteZaApp.options);
        return convertView;
    }
}
