/*
 * Runs an asynchronous AMap POI search for a keyword in a city and puts the places found into the
 * given RecomandAdapter, replacing its rows. search checks the keyword and starts the query.
 * onPoiSearched turns each place that has a point into a PositionEntity and refreshes the list.
 * The adapter is the only state it changes.
 */
package com.belvovia.taxicall.task;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Places (AMap POIs) matching a keyword in a city, with coordinates, shown in the suggestion
 * list.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

    private static final String TAG = "TAXI_PASSENGER";
    private final Context mContext;
    private final RecomandAdapter mAdapter;

    public PoiSearchTask(Context context, RecomandAdapter adapter) {
        mContext = context.getApplicationContext();
        mAdapter = adapter;
    }

    /**
     * The first page (20 places) of the search.
     */
    public void search(String keyWord, String city) {
        // A null or blank keyword starts no search, so the list keeps its current rows.
        if (keyWord == null || keyWord.trim().length() == 0) {
            return;
        }
        // An empty city, as callers send before a fix, is passed on unchanged.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        query.setPageNum(1);
        try {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            Log.e(TAG, "poi search unavailable: " + e.getMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // On a failed code or a missing result, the adapter keeps its earlier rows.
        if (!RouteTask.isSuccess(code) || result == null || result.getPois() == null) {
            Log.e(TAG, "poi search failed: " + code);
            return;
        }
        List<PositionEntity> entities = new ArrayList<PositionEntity>();
        for (PoiItem item : result.getPois()) {
            LatLonPoint point = item.getLatLonPoint();
            // Places without a point are skipped, so every row added has coordinates and picking
            // it returns at once instead of being searched again.
            if (point == null) {
                continue;
            }
            entities.add(new PositionEntity(point.getLatitude(), point.getLongitude(),
                    item.getTitle(), item.getCityName()));
        }
        // setData replaces the whole list, so an empty result clears it.
        mAdapter.setData(entities);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Single-item lookups are never started here, so this callback stays empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
