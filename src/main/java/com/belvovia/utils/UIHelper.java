package com.belvovia.utils;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.activity.SelectTypeActivity;
import com.belvovia.model.ViewSelectTypeBundleBean;

public class UIHelper {

    /**
     * Starts SelectTypeActivity with the bean stored under the extra key bundleBean, which the
     * receiving activity must read back with that same key.
     */
    public static void showSelectType(Activity activity,ViewSelectTypeBundleBean bundleBean){
        Intent intent = new Intent(activity,SelectTypeActivity.class);
        intent.putExtra("bundleBean",bundleBean);
        activity.startActivity(intent);
    }



}
