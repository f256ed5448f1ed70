/*
 * Adapts a list of Key objects to rows for a list view. getCount and getItem read the list
 * directly. getView inflates key_list_item only when no recycled row is offered, caches its two
 * TextViews in a ViewHolder tag, then fills them from the Key at that position.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.modle.Key;

import java.util.List;

/**
 * The user's keys: the name of each key and the address it opens.
 */
public class KeyListAdapter extends BaseAdapter {

    /**
     * Held by reference as given, so changes to the caller's list appear after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<Key> list;
    private LayoutInflater inflater;

    public KeyListAdapter(Context context, List<Key> list) {
        this.list = list;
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
        // Ids are only positions, so they do not stay with a key when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.key_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Key key = list.get(position);
        holder.name.setText(key.name);
        holder.address.setText(key.addr);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView address;
    }
}
