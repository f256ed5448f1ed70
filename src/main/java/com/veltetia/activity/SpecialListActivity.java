/*
 * Lists the featured topics in pages and opens SpecialDetailActivity with the id of the topic that
 * is tapped. SpecialDao fetches a page and parses it. The response callback keeps only the
 * project-list endpoint, turns load-more on or off from "isNext" and appends the DAO's parsed list
 * to infoList, which the adapter shares. Refresh resets to page 1 and clears the list, and
 * load-more asks for the next page.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.SpecialDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ProjectBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListActivity extends BaseActivity implements XListView.IXListViewListener, VelteTiaBusinessResponse {

    private ImageView img_black;
    private TextView text_titel;
    private XListView listview;
    private Myadapter myadapter;
    private SpecialDao specialDao;
    private int pager = 1;
    private Gson gson = new Gson();
    /**
     * Topics from every page loaded so far; the adapter holds this same list.
     */
    private List<ProjectBean.ProjectInfo> infoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.activities.add(this);
        setContentView(R.layout.activity_projec_list);
        initView();
        specialDao = new SpecialDao(this);
        specialDao.addResponseListener(this);
        // The first page is requested only after the views exist and this activity is registered
        // as the listener, so the response has a list to fill.
        specialDao.getProjectInfo(pager);
    }

    private void initView() {
        img_black = (ImageView) findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("精选专题");
        listview = (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(SpecialListActivity.this,SpecialDetailActivity.class);
                // List position i maps to infoList index i - 1, so position 0 is treated as a row
                // that holds no data, and the last row maps to the last topic.
                intent.putExtra("id",infoList.get(i-1).id);
                startActivity(intent);
            }
        });

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onRefresh(int id) {
        pager = 1;
        // Cleared before requesting page 1, so the refreshed page is not appended after the old
        // rows.
        infoList.clear();
        if (myadapter != null) {
            myadapter.notifyDataSetChanged();
        }
        specialDao.getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // Moves on to the next page; the DAO's response is appended in ZhiYOnMessageResponse.
        pager++;
        specialDao.getProjectInfo(pager);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {

        // The suffix match is exact, so URLs that continue past "/api/ProjectApi", such as the
        // SubjectUnit detail endpoint, are not handled here.
        if (url.endsWith("/api/ProjectApi")){
            if (jo.optBoolean("isNext",false)){
                listview.setPullLoadEnable(true);
            }else {
                listview.setPullLoadEnable(false);
            }

            // The topics are read from the bean the DAO parsed, not from jo. If that bean is null,
            // nothing is appended and the refresh and load-more indicators are not stopped.
            if (specialDao.getProjectBean()!=null){
                if (myadapter == null) {
                    myadapter = new Myadapter();
                    listview.setAdapter(myadapter);
                }
                // Appended to what earlier pages already loaded; the adapter is given infoList
                // itself, not a copy.
                infoList.addAll(specialDao.getProjectBean().list);
                myadapter.setData(infoList);
                myadapter.notifyDataSetChanged();
                listview.setRefreshTime();
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    }

    public class Myadapter extends BaseAdapter {
        public List<ProjectBean.ProjectInfo> list;

        public void setData(List<ProjectBean.ProjectInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Item lookup is unused, because the click listener reads infoList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHoder viewHoder;
            if (view == null) {
                viewHoder = new ViewHoder();
                view = View.inflate(SpecialListActivity.this, R.layout.activity_projec_list_item, null);
                viewHoder.img_project = (ImageView) view.findViewById(R.id.img_project);
                viewHoder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            ProjectBean.ProjectInfo projectInfo = list.get(i);
            setImg(viewHoder.img_project);
            viewHoder.tv_name.setText(projectInfo.name);
            String url;
                // The topic's imageUrl goes to the loader as is, with no empty check, unlike the
                // detail screen.
                url = projectInfo.imageUrl;
            MyUtils.setImag(SpecialListActivity.this, url, viewHoder.img_project);
            return view;
        }

        public class ViewHoder {
            public TextView tv_name;
            public ImageView img_project;
            public  View view;
        }

    }

    public void setImg(ImageView imageView) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Same width-to-height ratio of 1.4 as the detail header. The cast requires img_project's
        // parent to be a LinearLayout.
        double height = (double) screenWidth / 1.4;//宽高比例
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = (int) height;// 控件的高强制设成
        linearParams.width = screenWidth;// 控件的宽强制设成
        imageView.setLayoutParams(linearParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
