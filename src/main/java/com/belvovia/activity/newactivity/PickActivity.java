/*
 * Shows a pull-to-refresh list of activities loaded page by page through HaiNanDAO, and tapping a
 * row hands that activity's title and id back to the calling screen with result code 10086, then
 * closes. onCreate builds the row adapter over the DAO's haiactList, registers this screen as the
 * DAO's response listener, wires the views in initdata and then requests page 1. Each response
 * arrives in OnMessageResponse. There the list's spinners are stopped, load-more is turned on or
 * off from the DAO's paginated.isMore, and the header of recommended houses is shown or detached
 * according to isShowHouse. The flags isHave and isjiazai keep the header from being added twice
 * and its house rows from being built twice.
 */
package com.belvovia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Realty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PickActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
    private TextView text_titel;
    private TextView text_number;
    private TextView text_call;
    private TextView text_baom;
    private TextView content;
    private TextView text_status;
    private ImageView img_big_one;
    /**
     * True until the recommended-house rows are first added to the header; OnMessageResponse
     * clears it so later responses do not append the same rows again.
     */
    private boolean isjiazai=true;
    ArrayList<String> arrayList=new ArrayList<String>();
    private HaiNanDAO haidao;
    private XListView xlistView;
    private CommonAdapter<HainActiveBean> adapter;
    private LinearLayout header_ll;
    private View headerView;
    private LinearLayout add_abroad_land;
    private ImageView top_view_back;
    private View isnull;
    private TextView top_view_text;
    private LinearLayout llRecommend;
    private LinearLayout wait_service;
    private LinearLayout join;
    /**
     * Next page to request: reset to 1 by a refresh, raised by one by each load-more.
     */
    int page=1;
    /**
     * Tracks whether headerView is attached to xlistView, so each addHeaderView and
     * removeHeaderView call happens only when the state actually changes.
     */
    private boolean isHave=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hain_list_ditel);
        // The DAO must exist before the adapter, because the adapter is built on
        // haidao.haiactList.
        if(haidao==null){
            haidao = new HaiNanDAO(this);
        }
        adapter = new CommonAdapter<HainActiveBean>(this, haidao.haiactList, R.layout.hain_list_ditel_item) {
            @Override
            public void convert(ViewHolder helper, final HainActiveBean item) {
                helper.setText(R.id.text_status, item.state);
                // 8 is the value of View.GONE, so this hides the same view that is hidden again
                // two lines below.
                helper.setVisibility(R.id.status,8);
                helper.setText(R.id.text_titel, item.title);
                helper.setText(R.id.text_number, item.count +"");
                helper.setText(R.id.text_titel, item.title);
                helper.setText(R.id.content, item.content);
                helper.setVisibility(R.id.show,View.GONE);
                helper.setVisibility(R.id.status,View.GONE);
                ImageLoader.getInstance().displayImage(item.image, (ImageView)helper.getView(R.id.img_big_one), ZalteZaApp.options);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // return the picked activity to the caller
                        Intent intent=new Intent();
                        intent.putExtra("name",item.title);
                        intent.putExtra("id",item.id);
                        setResult(10086, intent);
                        finish();
                    }
                });

            }
        };
        // The listener is registered and initdata runs before the first request, so xlistView,
        // isnull and the header views exist when OnMessageResponse uses them.
        haidao.addResponseListener(this);
        initdata();
        haidao.getHaiList(page);
    }
    private void initdata() {
        join = (LinearLayout) findViewById(R.id.join);
        wait_service = (LinearLayout) findViewById(R.id.wait_service);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PickActivity.this,HistoryAndAciticyList.class);
                // Both buttons open HistoryAndAciticyList; only the type extra differs, "1" here
                // and "0" for wait_service.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        wait_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PickActivity.this,HistoryAndAciticyList.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        // The header is inflated without a parent and is attached to the list a few lines below.
        headerView= LayoutInflater.from(this).inflate(R.layout.item_home_header, null);
        header_ll = (LinearLayout) headerView.findViewById(R.id.header_ll);
        text_call = (TextView) headerView.findViewById(R.id.text_call);
        text_baom = (TextView) headerView.findViewById(R.id.text_baom);
        text_number = (TextView) headerView.findViewById(R.id.text_number);
        text_status = (TextView) headerView.findViewById(R.id.text_status);
        text_titel = (TextView) headerView.findViewById(R.id.text_titel);
        img_big_one = (ImageView) headerView.findViewById(R.id.img_big_one);
        add_abroad_land = (LinearLayout) findViewById(R.id.add_abroad_land);
        add_abroad_land.setVisibility(View.GONE);
        llRecommend = (LinearLayout) headerView.findViewById(R.id.llRecommend);
        content = (TextView) headerView.findViewById(R.id.content);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        isnull = findViewById(R.id.isnull);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setVisibility(View.VISIBLE);
        top_view_text.setText("活动选择");
        xlistView = (XListView) this.findViewById(R.id.hain_list_ditel);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports further pages; pull-to-refresh is on from
        // the start.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        // The header is added before setAdapter, and isHave is set to match, so the first
        // isShowHouse response does not add it a second time.
        xlistView.addHeaderView(headerView);
        isHave=true;
        xlistView.setAdapter(adapter);
        top_view_back.setVisibility(View.VISIBLE);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void addcountview(ArrayList<Realty> realtyList){
        // at most 10 recommended houses in the header
        for (int i = 0; i < 10 && i < haidao.realtyList.size();i++){
            View view= LayoutInflater.from(this).inflate(R.layout.home_item, null);
            ImageView iv= (ImageView) view.findViewById(R.id.coupon_ad_iv);
            TextView name= (TextView) view.findViewById(R.id.text_name);
            ImageLoader.getInstance().displayImage(haidao.realtyList.get(i).url, iv, ZalteZaApp.options);
            name.setText(haidao.realtyList.get(i).name);
            // A final copy of the house lets each click listener open the house this row shows.
            final Realty realty=haidao.realtyList.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(PickActivity.this,HousesmainActivity.class);
                    // The house is the one taken from realtyList when this row was built.
                    intent.putExtra("realty_id", realty.id);
                    intent.putExtra("realty_url", realty.url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            header_ll.addView(view);
        }
    }

    @Override
    public void onRefresh(int mRequestCode) {
        // A refresh always restarts from page 1.
        page=1;
        haidao.getHaiList(page);
    }

    @Override
    public void onLoadMore(int mRequestCode) {
        // The page is raised before the request, so after page 1 a load-more asks for page 2.
        page++;
        haidao.getHaiList(page);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from HistoryAndAciticyList, reloads page 1.
        onRefresh(0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Both the refresh and load-more spinners are stopped before the data is examined.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // An isMore of 0 means no further page, and any other value enables load-more; when
        // paginated is null the current setting is left as it is.
        if(haidao.paginated!=null){
            if(haidao.paginated.isMore==0){
                xlistView.setPullLoadEnable(false);
            }else{
                xlistView.setPullLoadEnable(true);
            }
        }
        // The DAO's isShowHouse decides whether the recommended-house header belongs in the list
        // at all.
        if(haidao.isShowHouse){
            if(haidao.realtyList!=null&&haidao.realtyList.size()>0){
                if(isjiazai){
                    isjiazai=false;
                    addcountview(haidao.realtyList);
                }
                // The isnull view is hidden only on this path, when there are houses to show.
                isnull.setVisibility(View.GONE);
                llRecommend.setVisibility(View.VISIBLE);
            }else{
                llRecommend.setVisibility(View.GONE);
            }
            if(!isHave){
                // This re-attaches a header that was removed by an earlier response; setAdapter is
                // called after it, in the same order used in initdata.
                xlistView.addHeaderView(headerView);
                isHave=true;
                xlistView.setAdapter(adapter);
            }
        }else{
            llRecommend.setVisibility(View.GONE);
            // The header is hidden and detached, and isHave is cleared, so a later response with
            // isShowHouse set will attach it again.
            headerView.setVisibility(View.GONE);
            if(isHave){
                xlistView.removeHeaderView(headerView);
                isHave=false;
            }
        }
        // Activity rows are redrawn from haiactList after every response, whatever happened to the
        // header.
        adapter.notifyDataSetChanged();
    }
}
