/*
 * Sets a ListView's layout height to the sum of each row's measured height plus one divider per
 * row, so the list shows all rows without scrolling.
 */
package com.belvovia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // A one-row list keeps its current height, as does a list with no adapter.
        if (listAdapter.getCount() == 1) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0,0) passes UNSPECIFIED specs, so each row reports its natural height; for
            // example, three 40px rows with 1px dividers give 3×40 + 3×1 = 123.
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();// 累计计算的listItem的实际高度值
            totalHeight += listView.getDividerHeight();
        }
        // 获取ListView对应的LayoutParams
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        listView.setLayoutParams(params);
    }
}
