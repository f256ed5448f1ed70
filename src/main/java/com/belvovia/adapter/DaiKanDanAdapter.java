/*
 * Shows a list of images, one per row, taken from an untyped ArrayList. Each element's toString
 * value is used as the image address for Universal Image Loader, together with the app-wide
 * display options. Rows are recycled through a holder stored as the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;

import java.util.ArrayList;

public class DaiKanDanAdapter extends BaseAdapter {
    public static class ViewHolderw {
        public ImageView tupian;
    }
    public Handler parentHandler;
    public int positionw;
    private ArrayList list;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * The raw list may hold any element type; it is kept by reference, so changes to it appear
     * after notifyDataSetChanged.
     */
    public DaiKanDanAdapter(ArrayList list, Context context) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderw holder;
        if (convertView == null) {
            holder = new ViewHolderw();
            // With a null parent, the item root's layout params are not applied.
            convertView = inflater.inflate(R.layout.daikandan_adapter, null);
            holder.tupian = (ImageView) convertView.findViewById(R.id.tupian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderw) convertView.getTag();
        }
        // toString on the element gives the address to load, so a null element throws
        // NullPointerException. A new request on each bind makes a reused row show this position's
        // image.
        ImageLoader.getInstance().displayImage(list.get(position).toString(), holder.tupian, ZalteZaApp.options);
        return convertView;
    }
}
