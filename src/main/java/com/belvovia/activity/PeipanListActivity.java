/*
 * Lists matched properties that are passed in as JSON through the launching intent. Tapping an
 * item opens HousesmainActivity for that property. The "重新匹配" button closes the screen with result
 * code 200. onLoadMore asks IntegralDao for the next page, and OnMessageResponse appends the
 * reply's items to the same list the adapter shows.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.adapter.PeipanAdapter;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.PeipanModle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//配盘列表
public class PeipanListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView listView;
    private IntegralDao dao;
    private PeipanAdapter adapter;
    /**
     * dataListAll holds every loaded item and backs the adapter, while dataList holds only the
     * most recent page.
     */
    private List<PeipanModle> dataList, dataListAll;
    /**
     * Read from paginated.isMore in each payload. Nothing in this class reads it back.
     */
    private int isMore = 0;
    TextView resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peipan_list);

        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ((TextView) findViewById(R.id.top_view_text)).setText("配盘列表");
        findViewById(R.id.top_view_add_customer_finish_button).setVisibility(View.VISIBLE);
        resume = (TextView) findViewById(R.id.top_right_customer_finish_text);
        resume.setText("重新匹配");

        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 200 tells the caller that the user asked for a new match rather than just
                // going back.
                setResult(200);
                finish();

            }
        });
        if (dao == null) {
            dao = new IntegralDao(this);
            dao.addResponseListener(this);
        }
        listView = (XListView) findViewById(R.id.list);
        listView.setXListViewListener(this, 0);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();

        // Expects an object holding a "data" array of items and a "paginated" object with isMore.
        // A parse failure is printed, which leaves dataListAll null and the list without an
        // adapter.
        String info = getIntent().getStringExtra("data");
        System.out.println("PeipanList=====" + info);
        try {
            JSONObject ob = new JSONObject(info);
            JSONArray arr = ob.optJSONArray("data");
            dataListAll = new Gson().fromJson(arr.toString(), new TypeToken<List<PeipanModle>>() {
            }.getType());
            isMore = ob.optJSONObject("paginated").optInt("isMore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataListAll != null) {
            adapter = new PeipanAdapter(this, dataListAll, "");
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not data rows, so position 2 maps to index 0 of
                // dataListAll.
                if (position < 2) {
                    return;
                }
                Intent intent = new Intent(PeipanListActivity.this, HousesmainActivity.class);
                System.out.println("realty_id====" + dataListAll.get(position - 2).id);
                System.out.println("realty_id==imageUrl==" + dataListAll.get(position - 2).imageUrl);
                intent.putExtra("realty_id", dataListAll.get(position - 2).id + "");
                intent.putExtra("realty_url", dataListAll.get(position - 2).imageUrl);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        // page starts at 1, matching the intent's data, so the first call requests page 2 with
        // IntelligentActivity.params.
        dao.getPeipan(++page, "", "", "", IntelligentActivity.params);
    }

    int page = 1;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Stops the list's loading indicator before parsing, so it stops even if parsing fails.
        listView.stopLoadMore();
        try {
            JSONArray arr = jo.optJSONArray("data");
            dataList = new Gson().fromJson(arr.toString(), new TypeToken<List<PeipanModle>>() {
            }.getType());
            isMore = jo.optJSONObject("paginated").optInt("isMore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends to the existing list instead of replacing it, so earlier pages stay visible.
        dataListAll.addAll(dataList);
        adapter.setData(dataListAll);
        adapter.notifyDataSetChanged();
    }
}
