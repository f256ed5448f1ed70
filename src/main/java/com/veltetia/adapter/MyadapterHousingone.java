/*
 * Shows a list of AdressBean region names, one text view per row, and highlights the row whose
 * index equals pos.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.modle.AdressBean;

import java.util.List;

/**
 * 一級Adapter
 * @param <T>
 */
public class MyadapterHousingone<T> extends BaseAdapter {
    /**
     * Overwritten on each getView, so it holds the text view of the row bound last.
     */
    public TextView parent_text_item;
    private Context context;
    /**
     * 一级的名字，
     */
    private List<AdressBean> Data;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted. A change
     * shows only when rows are bound again.
     */
    public int  pos=-1;
    public MyadapterHousingone(Context context) {
        this.context = context;
    }
    public MyadapterHousingone(Context context,List<AdressBean> Data) {
        this.context = context;
        this.Data = Data;
    }
    /**
     * Data must come from here or from the constructor before the list is shown, because getCount
     * reads it without a null check.
     */
    public void setData(List<AdressBean> Data) {
        this.Data = Data;
    }
    @Override
    public int getCount() {
        return Data.size();
    }
    @Override
    public Object getItem(int position) {
        return Data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= View.inflate(context, R.layout.housing_adress_list_item, null);
        }
         // Looked up on every bind, because no holder is kept in the view's tag.
         parent_text_item = (TextView) convertView.findViewById(R.id.parent_text_item);
        // Both branches set the background and the text colour, so a recycled row that was
        // highlighted loses its highlight.
        if(pos==position){
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            parent_text_item.setTextColor(Color.parseColor("#fd8238"));
        }else{
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            parent_text_item.setTextColor(Color.parseColor("#919191"));
        }
        parent_text_item.setText(Data.get(position).getRegionName());
        return convertView;
    }
}
