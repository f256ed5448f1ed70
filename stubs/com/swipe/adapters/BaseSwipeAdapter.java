// Stand-in for the AndroidSwipeLayout library's BaseSwipeAdapter: builds a row once with
// generateView, fills it with fillValues on every use, and closes a reused row's swipe.
package com.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** Id of the SwipeLayout inside the row. */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        } else {
            View swipe = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).close();
            }
        }
        fillValues(position, v);
        return v;
    }

    /** The library's spelling of notifyDataSetChanged: the list redraws its rows. */
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }
}
