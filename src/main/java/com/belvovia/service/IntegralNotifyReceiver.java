/*
 * On each broadcast, this schedules a task-tip request through IntegralDao after a delay. When the
 * tip response arrives, it shows a dialog about earned integral unless that same tip was already
 * acknowledged. The DAO is built from the static context field, which must be set before the first
 * broadcast; the same context is used for preferences, the dialog and starting
 * TaskPackageActivity. The tip's id and createDate are held in fields between the response and the
 * button click, where they are saved to the integral preferences so the same tip is not shown
 * again.
 */
package com.belvovia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.dao.IntegralDao;
import com.belvovia.view.DialogView;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralNotifyReceiver extends BroadcastReceiver implements BusinessResponse {
    /**
     * Set from outside. The context parameter of onReceive is not used for the DAO, preferences or
     * dialog.
     */
    public static Context context;
    IntegralDao dao;
    Handler handler = new Handler();
    long notify = 0;
    String createDate = "";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (dao == null)
            dao = new IntegralDao(IntegralNotifyReceiver.context);
        dao.addResponseListener(this);
        // The delay is the time extra in milliseconds, defaulting to 2000 when the extra is
        // absent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dao.TaskTip();
            }
        }, intent.getIntExtra("time", 2000));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/integralTask/tip")) {
            System.out.println("@@@##INTEGRALTASKTIP===" + jo.toString());
            final SharedPreferences preferences = context.getSharedPreferences("integral", Context.MODE_PRIVATE);
            // optJSONObject gives null when data is missing or not an object, so a response without
            // data shows nothing.
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                notify = data.optLong("id");
                createDate = data.optString("createDate");
                // The dialog shows if either the id or the date differs from the saved pair, and
                // the defaults apply when nothing is saved yet. For example, if id 7 was saved
                // with the same date and id 8 arrives, the dialog shows.
                if (notify != preferences.getLong("notifyId", -1l) || !createDate.equals(preferences.getString("createDate", "asd"))) {
                    showDialog(preferences, data);
                }
            }
        }
    }

    private void showDialog(final SharedPreferences preferences, JSONObject data) {
        final DialogView dialog = new DialogView(context, R.layout.dialog_integral);
        dialog.setViewContent(R.id.title, data.optString("describle"));
        dialog.setViewContent(R.id.integral, data.optString("integral"));
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int id) {
                // Button id 1 only closes the dialog, while any other id also opens
                // TaskPackageActivity. Either way, the tip is then recorded.
                if (id == 1) {
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(context, TaskPackageActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
                // notify and createDate are read at click time, so if a later response overwrites
                // them before the click, the newer pair is stored.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("notifyId", notify);
                editor.putString("createDate", createDate);
                editor.commit();
            }
        });
        dialog.show();
    }

}
