/*
 * Shows a paged news list for the area id passed in the "areaid" extra, using the same OverSeasDao
 * request-and-callback pattern as the order list. Each refresh or load-more sends a page request,
 * and every reply stops the list animations and rebinds from overSeaNewList, with a no-data header
 * while that list is empty.
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.OverSeaNewsListAdapter;
import com.belvovia.dao.OverSeasDao;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsList_Activity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {
    private OverSeasDao overSeasDao;
    /**
     * Comes from the intent and is sent unchanged with every page request. getStringExtra yields
     * null when the extra is absent.
     */
    private String areaId;
    private ImageView top_view_back;
    private TextView top_view_text;
    private XListView main_list;
    private OverSeaNewsListAdapter adapter;
    private int page=1;
    private ImageView img_icon;
    private ViewTreeObserver viewTreeObserver;
    private ViewGroup.LayoutParams layoutParams;
    private View headview;
    /**
     * Guards against adding the no-data header twice or removing it when it is absent.
     */
    private boolean isheadview =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.overseasmain_activity );
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        areaId = getIntent().getStringExtra("areaid");
        initView();
        // initView runs before the first request so that the list and header exist when the reply
        // is bound.
        overSeasDao.getNewsList(page,areaId);
    }
    @Override
    public void onRefresh(int id) {
        // A refresh restarts at page 1, while a load-more increments page before requesting. For
        // example, page 2 becomes 3.
        page = 1;
        overSeasDao.getNewsList(page,areaId);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        overSeasDao.getNewsList(page,areaId);
    }
    private void initView(){
        headview = LayoutInflater.from(NewsList_Activity.this).inflate(R.layout.listivew_nodata_header, null);

        top_view_back = (ImageView)findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView)findViewById(R.id.top_view_text);
        top_view_text.setText("新闻资讯");
        main_list = (XListView)findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        // Load-more stays off until a reply's paginated.isMore says more pages exist.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();
        img_icon = (ImageView)findViewById(R.id.img_icon);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        main_list.stopRefresh();
        main_list.stopLoadMore();
        // Updates the "last refreshed" time shown in the pull header after every reply.
        main_list.setRefreshTime();
        setdata();
    }

    private void setdata() {
        if (overSeasDao.paginated != null) {
            // isMore 0 turns load-more off, and any other value turns it on.
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        if (overSeasDao.overSeaNewList.size()==0){
            if (!isheadview){
                main_list.addHeaderView(headview);
                isheadview=true;
            }
        }else {
            if (isheadview){
                main_list.removeHeaderView(headview);
                isheadview=false;
            }
        }
        // The adapter is created once over the overSeaNewList reference. Later replies only notify
        // it, so new pages appear only if the DAO changes that same list object.
        if (adapter==null){
            adapter = new OverSeaNewsListAdapter(this,overSeasDao.overSeaNewList);
            if (layoutParams!=null){
                adapter.layoutParams = layoutParams;
            }
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
