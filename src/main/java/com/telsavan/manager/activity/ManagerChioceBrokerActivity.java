/*
 * Shows a pull-to-refresh list of brokers for the id passed in the launching intent, and returns
 * the broker the user picks. onCreate reads the id, registers the activity with the broker DAO and
 * asks for page 1 with an empty keyword. The DAO's reply arrives in OnMessageResponse, which
 * points list at the DAO's broker list and binds a fresh adapter. Picking a row, either through
 * the list's item click or through the row's own name layout, puts the broker id and name in a
 * result intent with code 33 and finishes. The page field is changed only by the refresh callbacks
 * and is read once, at startup.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.dao.ManagerBrokerDAO;
import com.telsavan.manager.model.ManagerBroker;
import com.telsavan.manager.model.ManagerTuijian;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* 选择经纪人 */
public class ManagerChioceBrokerActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView listbroker;
    private List<ManagerBroker> list = new ArrayList<ManagerBroker>();
    private ImageView back;
    private TextView title;
    /**
     * ids holds the query id parsed from the intent. id2 is scratch space that every row binding
     * and every click overwrites, so it holds only the last broker touched.
     */
    private long ids, id2;
    public ManagerBrokerDAO brokerDao;
    private Myadapter myadapter;
    public ManagerCommonAdapter<ManagerTuijian> adapter;

    private String tuiid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_chiocebroke);
        // 获取传递过来的查询id
        Intent intent = getIntent();
        tuiid = intent.getStringExtra("id");
        // Long.valueOf throws NumberFormatException when the "id" extra is absent or is not a
        // whole number, so the launching intent must carry a numeric string.
        ids = Long.valueOf(tuiid);
        if (brokerDao == null) {
            brokerDao = new ManagerBrokerDAO(this);
        }
        brokerDao.addResponseListener(this);
        brokerDao.addResponseListener(this);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerChioceBrokerActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("选择经纪人");
        listbroker = (XListView) findViewById(R.id.list_broker);
        listbroker.setXListViewListener(this, 0);
        listbroker.setPullLoadEnable(false);// 禁用上拉加载更多与加载条目显示
        listbroker.setPullRefreshEnable(true);// 启用下拉刷新
        // page is an instance field declared further down. Field initialisers run before onCreate,
        // so this first request is for page 1.
        brokerDao.getBrokeriList(page, ids, "", null);
    }

    /* 收到经纪人列表后显示 */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        listbroker.setRefreshTime();
        listbroker.stopRefresh();
        listbroker.stopLoadMore();

        // Only replies from the broker assignment endpoint touch the list. The refresh indicators
        // above are stopped for any reply.
        if (url.endsWith("/rs/manager/assign")) {
            // list now refers to the DAO's own list rather than a copy. The adapter reads this
            // field, and a new adapter is set for each reply.
            list = brokerDao.brokerList;
            myadapter = new Myadapter();
            listbroker.setAdapter(myadapter);

            listbroker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 把经纪人的id和名字作为结果返回
                    Intent i = new Intent();
                    // The click position is shifted down by one before indexing list, so the row
                    // at position 1 maps to list index 0.
                    id2 = list.get(position - 1).id;
                    String name = list.get(position - 1).name;
                    i.putExtra("id", id2);
                    i.putExtra("brokerName", name);
                    setResult(33, i);
                    ManagerChioceBrokerActivity.this.finish();
                }
            });
            myadapter.notifyDataSetChanged();
        }
    }

    private class Myadapter extends BaseAdapter {

        public class Holder {
            TextView text_name;
            LinearLayout layout_text_name;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the broker id is read from the list entries instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(getApplicationContext(), R.layout.manager_listbroker_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.layout_text_name = (LinearLayout) convertView.findViewById(R.id.layout_text_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final String name = list.get(position).name;
            holder.text_name.setText(name);
            id2 = list.get(position).id;
            // The id is copied into a final local so that each row's listener keeps its own
            // broker's id, even after the next row bound overwrites id2.
            final long brokerId = id2;
            // A tap on the name layout returns the same id, name and result code as the list's
            // item click, but it uses the unshifted position.
            holder.layout_text_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("id", brokerId);
                    i.putExtra("brokerName", name);
                    setResult(33, i);
                    ManagerChioceBrokerActivity.this.finish();
                }
            });
            return convertView;
        }
    }

    int page = 1;

    @Override
    public void onRefresh(int id) {
        // Only resets the page counter. No request is sent from here.
        page = 1;
    }

    @Override
    public void onLoadMore(int id) {
        // Only advances the page counter. Pull-up loading is switched off in onCreate.
        page++;

    }
}
