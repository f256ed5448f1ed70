/*
 * Shows one row per Trip with its image, a visit count and a city name, and reuses inflated rows
 * through a holder stored in the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.trip.Trip;

import java.util.ArrayList;
import java.util.List;

public class HotPostionAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by whatever the constructor receives.
     */
    private List<Trip> tripList=new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public HotPostionAdapter(List<Trip> tripList, Context context) {
        this.tripList=tripList;
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tripList.size();
    }

    @Override
    public Object getItem(int position) {
        return tripList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{

        TextView cityname;
        TextView count;
        ImageView img;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is none to recycle; its child views are looked up
        // once and kept in the tag, so recycled rows skip findViewById.
        if(convertView==null){

            viewHolder=new ViewHolder();
            view=layoutInflater.inflate(R.layout.hot_postion_item,null);
            viewHolder.cityname=(TextView) view.findViewById(R.id.city_name);
            viewHolder.count=(TextView) view.findViewById(R.id.count);
            viewHolder.img=(ImageView) view.findViewById(R.id.img);

            view.setTag(viewHolder);

        }else{

            viewHolder= (ViewHolder) convertView.getTag();
            view=convertView;

        }
        Trip trip=tripList.get(position);
        // The image comes from the shared ImageLoader with the app-wide options_head1 display
        // settings, and the count text appends a fixed suffix to numberBrowse.
        ImageLoader.getInstance().displayImage(trip.imageScale1, viewHolder.img, ZalteZaApp.options_head1);
        viewHolder.count.setText(trip.numberBrowse +"人去过");
        // A city written as "X-Y" is shown on two lines, X above Y; with more dashes, as in
        // "A-B-C", only A and B are shown, and a name without a dash is shown whole.
        String  ss[]=trip.sojournCity.split("-");
        if(ss.length>1){
            viewHolder.cityname.setText(ss[0] + "\n" + ss[1]);
        }else{
            viewHolder.cityname.setText(trip.sojournCity);
        }


        return view;

    }
}
