package com.veltetia.activity;

import android.content.Intent;

import com.belvovia.activity.ProductMapActivity;

/**
 * Shows where a rental flat is: the extras "lat" and "longt" (text) place a marker labelled with
 * "name", the bottom panel shows "name" and "address", the user's own position is shown as well
 * (the callers ask for the location permission first), and "导航" hands the place to the Baidu Map
 * app. The rental twin of the agent side's property map, on its screen.
 */
public class MapLocation extends ProductMapActivity {

    @Override
    protected void readPlace(Intent intent) {
        name = show(intent.getStringExtra("name"));
        address = show(intent.getStringExtra("address"));
        setPoint(intent.getStringExtra("lat"), intent.getStringExtra("longt"));
    }

    @Override
    protected String titleText() {
        return "位置";
    }
}
