/*
 * A ViewPager subclass that, from either constructor, inflates a layout holding two labels and a
 * list, then fills the list with three fixed strings through an inner adapter. The inflated root
 * is kept in the public field view and also returned by initview. The adapter reads the shared
 * list li directly rather than a copy, so its row count and row text follow whatever li holds.
 */
package com.belvovia.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专车 代金券 viewpager
 */
public class Taxipager extends ViewPager {

    public TextView number,look;
    public ListView listView;
    public List<String> li = new ArrayList<>();
    private Myadapter Myadapter;
    public View view;

    public Taxipager(Context context) {
        super(context);
        initview();
    }


    public Taxipager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    /**
     * Must run before initdate, because initdate looks up the child views inside view. Calling it
     * again replaces view and appends three more entries, so li would then hold six: a, b, c, a,
     * b, c.
     */
    public View initview() {
        view = View.inflate(getContext(), R.layout.wt_liquan_viewpager, null);
        initdate();
        return view;
    }

    private void initdate() {
        number = (TextView) view.findViewById(R.id.changer_number);
        look = (TextView) view.findViewById(R.id.look_quan);
        listView = (ListView) view.findViewById(R.id.fragment_list);
        // These fixed strings mean a new pager's list shows the rows a, b and c.
        li.add("a");
        li.add("b");
        li.add("c");
        Myadapter = new Myadapter();
        listView.setAdapter(Myadapter);
    }

    private class Myadapter extends BaseAdapter {

        private TextView textView;

        @Override
        public int getCount() {
            // li is set at its declaration, so the zero branch matters only if a caller sets the
            // public field to null.
            return li == null ? 0 : li.size();
        }

        /**
         * Every position reports no item object and the same id 0. The rows come straight from li
         * in getView instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when none is recycled; the row text is set on every
            // call, so a recycled convertView shows this position's entry.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.wt_list_item, null);
            }
            textView = (TextView) convertView.findViewById(R.id.date);
            textView.setText(li.get(position));
            return convertView;
        }
    }
}
