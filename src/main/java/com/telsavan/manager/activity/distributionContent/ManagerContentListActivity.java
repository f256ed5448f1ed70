/*
 * Lists the user's contracts page by page in a pull-to-refresh list. Each row shows the contract
 * name, dates and status, with a button that opens the document. onCreate sends the first request,
 * and CompanyDao delivers every reply to OnMessageResponse, which parses it, merges it into
 * listBean and redraws the list. onRefresh and onLoadMore change page before asking again, and the
 * handler reads page to choose between replacing and appending rows. So page must be set before
 * each eqbList call.
 */
package com.telsavan.manager.activity.distributionContent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.activity.company.CompanyDao;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerContentListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private CompanyDao companyDao;
    private XListView realty_news_listview;
    private View headview;
    /**
     * Tracks whether headview is attached, so the empty-state header is added or removed only when
     * the list changes between empty and filled.
     */
    private boolean isheadview;
    private CommonAdapter adapter;
    private ContentListBean listBean;
    private ImageView top_view_back;
    private TextView top_view_text;
    private LinearLayout id_top_linearlayout;
    /**
     * Page number of the latest request; 1 means the list starts over.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realty_news_list);
        initView();
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        companyDao.eqbList(page);
        // Empty-state header, inflated once and reused each time the list turns empty.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_dp0, null);
        listBean = new ContentListBean();
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text  = (TextView) findViewById(R.id.top_view_text);
        id_top_linearlayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
        realty_news_listview = (XListView) findViewById(R.id.realty_news_listview);
        realty_news_listview.setRefreshTime();
        // Pull-up loading starts off and is switched on only once a reply reports more pages.
        realty_news_listview.setPullLoadEnable(false);
        realty_news_listview.setPullRefreshEnable(true);
        realty_news_listview.setXListViewListener(this,0);
        top_view_text.setText("合同明细");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both spinners are stopped before parsing, so they end even when the rest of the handler
        // throws.
        realty_news_listview.stopRefresh();
        realty_news_listview.stopLoadMore();
        // The try covers parsing and binding; an exception ends the handler, and the list keeps
        // its previous rows.
        try {
            ContentListBean bean = new Gson().fromJson(jo.toString(), ContentListBean.class);
            // isMore 0 means no further pages and turns pull-up loading off; any other value turns
            // it on.
            if (bean.getPaginated().getIsMore() == 0) {
                realty_news_listview.setPullLoadEnable(false);
            } else {
                realty_news_listview.setPullLoadEnable(true);
            }
            // A reply for page 1 replaces the rows and a later page appends. Example: page 1
            // brings 10 rows with isMore 1, a pull-up sets page to 2, and its 10 rows are added
            // for 20 in all.
            if (page==1){
                listBean.getData().clear();
            }
            listBean.getData().addAll(bean.getData());

            // With no rows the header is shown on a white background; otherwise the header is
            // removed and the list gets the grey background.
            if (listBean.getData().size() == 0) {
                if (!isheadview) {
                    realty_news_listview.addHeaderView(headview);
                    isheadview = true;
                }
                realty_news_listview.setBackgroundColor(Color.WHITE);

            } else {
                if (isheadview) {
                    realty_news_listview.removeHeaderView(headview);
                    isheadview = false;
                }
                realty_news_listview.setBackgroundColor(0xfff6f7f8);
            }
            // The adapter is created on the first reply around listBean's list; later replies pass
            // it that same list again and notify it.
            if (adapter == null) {
                adapter = new CommonAdapter<ContentListBean.DataBean>(this, listBean.getData(), R.layout.contract_details_item) {
                    @Override
                    public void convert(ViewHolder helper, final ContentListBean.DataBean item) {
                        helper.setText(R.id.name, item.getContractName());
                            // A missing contract date shows a dash.
                            if (TextUtils.isEmpty(item.getDate())) {
                                helper.setText(R.id.time, "-");
                            } else {
                                helper.setText(R.id.time, item.getDate());
                            }
                        // Status codes 0 to 4 map to five labels; codes 1, 2 and 3 also set a text
                        // color.
                        if (item.getStatus() == 0) {
                            helper.setText(R.id.status, "待发起");
                        }
                        if (item.getStatus() == 1) {
                            helper.setText(R.id.status, "签署中");
                            helper.setTextColor(R.id.status, 0xff1492e6);
                        }
                        if (item.getStatus() == 2) {
                            helper.setText(R.id.status, "已签约");
                            helper.setTextColor(R.id.status, 0xff8bc24c);
                        }
                        if (item.getStatus() == 3) {
                            helper.setText(R.id.status, "已过期");
                            helper.setTextColor(R.id.status, 0xffde4307);
                        }
                        if (item.getStatus() == 4) {
                            helper.setText(R.id.status, "已失效");
                        }

                        // A missing creation date shows a dash.
                        if (TextUtils.isEmpty(item.getCreateDate())) {
                            helper.setText(R.id.faqishijian, "-");
                        } else {
                            helper.setText(R.id.faqishijian, item.getCreateDate());
                        }
                        helper.setOnClickListener(R.id.look, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The viewer stores the document on external storage, so
                                // read/write permission is asked first, and the viewer opens only
                                // from the granted callback.
                                PermissionsUtils.request(ManagerContentListActivity.this._activity, "该功能需读写权限来缓存文件", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ManagerContentListActivity.this, ManagerNewWebViewActivity.class);
                                        // ManagerNewWebViewActivity reads both extras: weburl
                                        // picks the document, and status 2 keeps the query part in
                                        // the saved file name.
                                        intent.putExtra("weburl",item.getUrl());
                                        intent.putExtra("status",item.getStatus());
                                        startActivity(intent);
                                    }
                                }, PermissionsUtils.readAndWrite);
                            }
                        });
                    }

                };
                realty_news_listview.setAdapter(adapter);
            } else {
                adapter.setData(listBean.getData());
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh(int arg0) {
        // Refresh restarts at page 1, so the handler clears the old rows.
        page=1;
        companyDao.eqbList(page);
    }

    @Override
    public void onLoadMore(int arg0) {
        // Load more raises page before the request, so the handler appends the reply.
        page=page+1;
        companyDao.eqbList(page);
    }
}
