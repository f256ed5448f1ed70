/*
 * Static placeholder fragment that inflates the shared empty-list header layout with no parent and
 * puts a fixed message into its text view. A tab with no records still shows a prompt instead of a
 * blank page.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;

public class EmptyFragment  extends Fragment {

    private TextView nodata;
    private ImageView noimage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listivew_nodata_header,null);
        nodata = (TextView) view.findViewById(R.id.no_data);
        noimage = (ImageView) view.findViewById(R.id.noimage);
        nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
        return view;
    }
}
