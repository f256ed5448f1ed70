/*
 * Builds a Baidu map marker icon from an inflated baidumap_poi layout holding a background, a name
 * and a mianji text. create inflates a fresh view into static fields and returns one shared
 * instance. The setters and build therefore act on the most recently created view, so calls must
 * run in order: create, then the setters, then build. build renders that view into a
 * BitmapDescriptor through BitmapDescriptorFactory.fromView.
 */
package com.belvovia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.belvovia.R;

public class MyBitmapDescriptor {
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Single shared instance; the view fields below are static too, so each create call replaces
     * them for every holder of the instance.
     */
    private static MyBitmapDescriptor myBitmapDescriptor;
    private static   TextView name,mianji;
    private static LinearLayout   back_map;
    private static View view;
    private Context context;
 public static MyBitmapDescriptor create(Context context){
     view = LayoutInflater.from(context).inflate(R.layout.baidumap_poi, null);
     back_map = view.findViewById(R.id.back_map);
     name = view.findViewById(R.id.name);
     mianji = view.findViewById(R.id.mianji);
     // Only the first call allocates the instance; later calls reuse it but still re-inflate and
     // rebind the view.
     if (myBitmapDescriptor == null) {
         myBitmapDescriptor = new MyBitmapDescriptor();
     }
        return myBitmapDescriptor;
    }
    public MyBitmapDescriptor setBackMap(int src){
       back_map.setBackgroundResource(src);
        return myBitmapDescriptor;
    }
    public MyBitmapDescriptor setName(String text){
       name.setText(text);
        return myBitmapDescriptor;
    }
    public MyBitmapDescriptor setMianJi(String text){
        mianji.setText(text);
        return myBitmapDescriptor;
    }
    public BitmapDescriptor build(){
        bitmapDescriptor = BitmapDescriptorFactory
                .fromView(view);
        return bitmapDescriptor;
    }
    /**
     * Builds a Baidu LatLng, taking latitude first and longitude second.
     */
    public static LatLng getLatlng(double latitude, double longitude){
     return    new LatLng(latitude, longitude);
    }
}
