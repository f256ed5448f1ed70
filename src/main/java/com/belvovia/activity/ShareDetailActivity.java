/*
 * Shows a paged list of share records for one item in two tabs, type 0 for forwards and type 1 for
 * clicks, with a total for the active tab. The isdt extra chooses ShareDAO.getdatanews or getdata
 * for every request, and the id extra names the item. Tab clicks, refresh and load-more all set
 * page and call the DAO with the current type. OnMessageResponse then updates paging, the
 * empty-list header, the adapter over shareDao.list and the count label.
 */
package com.belvovia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.ShareView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private ImageView back, noimage;
    private TextView title, chakan, nodata;
    private TextView zhuanfa, zhuanfat, chakant;
    private ShareDAO shareDao;
    private int page = 1;
    private View headview;
    /**
     * Whether headview is currently attached as the empty-list header.
     */
    private boolean have;
    private XListView listview;
    private CommonAdapter<ShareView> adapter;
    private TextView textView;
    private String id;
    private int which = -1;
    private boolean isdt;
    /**
     * Active tab, either 0 or 1. It is passed to every refresh and load-more, and it chooses which
     * count the label shows.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedetailactivity);
        // isdt is read before any request, so every call goes to the same DAO method.
        isdt = getIntent().getBooleanExtra("isdt", false);
        findview();
        if (shareDao == null) {
            shareDao = new ShareDAO(ShareDetailActivity.this);
            shareDao.addResponseListener(this);
        }
        // Item id sent with each request. onRefresh and onLoadMore read it as this.id because
        // their parameter is also named id.
        id = getIntent().getStringExtra("id");
        if (isdt) {
            shareDao.getdatanews(page, id, 0);
        } else {
            shareDao.getdata(page, id, 0);
        }
    }

    private void findview() {
        // The empty-state header is inflated once so that the same view can be added and removed.
        headview = View.inflate(ShareDetailActivity.this, R.layout.listivew_nodata_header, null);
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listview = (XListView) findViewById(R.id.sharelistview);
        // Load-more stays off until a response's isMore value enables it.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this, 0);
        chakan = (TextView) findViewById(R.id.toview);
        zhuanfa = (TextView) findViewById(R.id.toshare);
        nodata = (TextView) headview.findViewById(R.id.no_data);
        noimage = (ImageView) headview.findViewById(R.id.noimage);
        nodata.setText("暂时没有分享详情，耐心等一等吧！");
        zhuanfat = (TextView) findViewById(R.id.zhuanfa);
        chakant = (TextView) findViewById(R.id.chakan);
        title.setText("我的分享");
        // Sends the request for page 1, then records type 0 for later pages and the
        // count label.
        zhuanfat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zhuanfat.setBackgroundResource(R.drawable.lanseleft);
                zhuanfat.setTextColor(Color.WHITE);
                page = 1;
                if (isdt) {
                    shareDao.getdatanews(page, id, 0);
                } else {
                    shareDao.getdata(page, id, 0);
                }
                type = 0;
                chakant.setBackgroundResource(R.drawable.baiseright);
                chakant.setTextColor(0xff555555);
            }
        });
        // Mirrors the first tab: highlights this tab, greys the other, and loads page 1 with type
        // 1.
        chakant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chakant.setBackgroundResource(R.drawable.lanseright);
                chakant.setTextColor(Color.WHITE);
                zhuanfat.setTextColor(0xff555555);
                zhuanfat.setBackgroundResource(R.drawable.baiseleft);
                page = 1;
                if (isdt) {
                    shareDao.getdatanews(page, id, 1);
                } else {
                    shareDao.getdata(page, id, 1);
                }
                type = 1;
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus arg2) throws JSONException {
        // Refresh and load-more indicators stop on every response, whatever its URL.
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
        // Only these two track URLs update the list, and both are handled the same way.
        if (url.endsWith("/rs/realty/getTrack") || url.endsWith("/rs/realty/getNewsTrack")) {
            // An isMore value of 0 disables load-more; any other value enables it.
            if (shareDao.paginated.isMore == 0) {
                listview.setPullLoadEnable(false);
            } else {
                listview.setPullLoadEnable(true);
            }
            // have stops headview from being added twice or removed when it is not attached. For
            // example, two empty responses in a row add the header only once.
            if (shareDao.list.size() == 0) {
                if (!have) {
                    listview.addHeaderView(headview);
                }
                have = true;
            } else {
                if (have) {
                    listview.removeHeaderView(headview);
                }
                have = false;
            }
            initdata();
            // Type 0 shows data.countTrack and type 1 shows data.countView, each with its own
            // label.
            if (type == 0) {

                chakan.setText("转发量:" + jo.optJSONObject("data").optString("countTrack"));
            } else {
                chakan.setText("点击量:" + jo.optJSONObject("data").optString("countView"));
            }

        }

    }

    private void initdata() {
        if (adapter == null) {
            // The adapter is built once over shareDao.list; later responses only notify it of
            // changes.
            adapter = new CommonAdapter<ShareView>(ShareDetailActivity.this, shareDao.list, R.layout.shareitem) {
                @Override
                public void convert(final ViewHolder holder, ShareView item) {
                    ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(item.headimgurl, img, ZalteZaApp.options);
                    holder.setText(R.id.name, item.nickname);
                    holder.setText(R.id.shjjian, item.createDate);
                    // Each row shows hits when isView is set, and countShared otherwise.
                    if (item.isView) {
                        holder.setText(R.id.zhuangtai, item.hits + "点击");
                    } else {
                        holder.setText(R.id.zhuangtai, item.countShared + "转发");
                    }
                }
            };
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Restarts at page 1 in the current tab.
        page = 1;
        if (isdt) {
            shareDao.getdatanews(page, this.id, type);
        } else {
            shareDao.getdata(page, this.id, type);
        }

    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page in the same tab.
        page++;
        if (isdt) {
            shareDao.getdatanews(page, this.id, type);
        } else {
            shareDao.getdata(page, this.id, type);
        }
    }

}
