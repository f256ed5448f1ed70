/*
 * One shared instance sends AMap input-tip queries asynchronously; its callback turns each tip
 * into a PositionEntity with coordinates 0,0 and the query's city, then replaces the rows of the
 * adapter given last. mCity and mAdapter are overwritten by each call, so when requests overlap,
 * an earlier reply is labelled with the latest city and goes to the latest adapter.
 */
package com.belvovia.taxicall.task;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips (AMap) for the destination being typed, shown in the suggestion list. A tip has no
 * coordinates; picking it searches it as a POI.
 */
public class InputTipTask implements Inputtips.InputtipsListener {

    private static final String TAG = "TAXI_PASSENGER";
    private static InputTipTask mInputTipTask;
    private final Context mContext;
    private RecomandAdapter mAdapter;
    private String mCity;

    private InputTipTask(Context context, RecomandAdapter adapter) {
        // The application context is kept, so the long-lived instance holds no activity.
        mContext = context.getApplicationContext();
        mAdapter = adapter;
    }

    /**
     * One task for the app; the adapter given last receives the tips.
     */
    public static InputTipTask getInstance(Context context, RecomandAdapter adapter) {
        if (mInputTipTask == null) {
            mInputTipTask = new InputTipTask(context, adapter);
        }
        // Replaced on every call, even when the instance already exists.
        mInputTipTask.mAdapter = adapter;
        return mInputTipTask;
    }

    public void searchTips(String keyWord, String city) {
        // A blank keyword sends nothing and leaves both the list and mCity as they are.
        if (keyWord == null || keyWord.trim().length() == 0) {
            return;
        }
        mCity = city;
        try {
            InputtipsQuery query = new InputtipsQuery(keyWord, city);
            Inputtips inputtips = new Inputtips(mContext, query);
            inputtips.setInputtipsListener(this);
            inputtips.requestInputtipsAsyn();
        } catch (Exception e) {
            // A failure here is only logged; the list keeps its old rows.
            Log.e(TAG, "input tips unavailable: " + e.getMessage());
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int code) {
        // A failed code or a null list leaves the adapter unchanged.
        if (!RouteTask.isSuccess(code) || tips == null) {
            Log.e(TAG, "input tips failed: " + code);
            return;
        }
        List<PositionEntity> entities = new ArrayList<PositionEntity>();
        for (Tip tip : tips) {
            // Coordinates 0,0 mark a row without a position, which a picker searches as a place
            // before using it.
            entities.add(new PositionEntity(0, 0, tip.getName(), mCity));
        }
        if (mAdapter != null) {
            // The whole list is replaced, not appended to.
            mAdapter.setData(entities);
            mAdapter.notifyDataSetChanged();
        }
    }
}
