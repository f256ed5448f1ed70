/*
 * Lists featured topics for one area, taken from the "areaid" intent extra, as a paged
 * pull-to-refresh list whose first page is requested in onCreate. Requests go through one
 * OverSeasDao registered with this activity. Every response, whatever its URL, ends the refresh
 * and load-more spinners and rebinds the list from the DAO's subjectList. Each row shows a scaled
 * image and title, and a tap opens a web view with the topic's url and share data.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.OverSeaNew;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAvtivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private int page = 1;
    private OverSeasDao overSeasDao;
    private CommonAdapter adapter;
    private XListView main_list;
    private DisplayMetrics displayMetrics;
    private ImageView top_view_back;
    private TextView top_view_text;
    private View headview;
    private boolean isheadview;
    private String areaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO and its listener are set before the first request so the response reaches
        // OnMessageResponse.
        overSeasDao = new OverSeasDao(SubjectAvtivity.this);
        overSeasDao.addResponseListener(this);
        setContentView(R.layout.overseasmain_activity);
        initView();
        // A missing extra leaves areaid null, which is still passed to every request.
        areaid = getIntent().getStringExtra("areaid");
        overSeasDao.getsubjectList(page, areaid);

    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts at page 1; load-more raises the page before requesting, so page 1 leads
        // to page 2.
        page = 1;
        overSeasDao.getsubjectList(page, areaid);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        overSeasDao.getsubjectList(page, areaid);
    }

    private void initView() {
        headview = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
        displayMetrics = getResources().getDisplayMetrics();
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("精选专题");
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);

    }

    private void setData() {
        if (overSeasDao.paginated != null) {
            // isMore of 0 disables pull-to-load; any other value enables it.
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        // isheadview keeps the empty-state header added at most once and removed only when
        // present.
        if (overSeasDao.subjectList.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // Built once over subjectList; later responses only notify the adapter of changes.
        if (adapter == null) {
            adapter = new CommonAdapter<OverSeaNew>(SubjectAvtivity.this, overSeasDao.subjectList, R.layout.zhuanti_item) {
                @Override
                public void convert(ViewHolder holder, final OverSeaNew overseasHous) {
                    ImageView first_img = (ImageView) holder.getConvertView().findViewById(R.id.first_img);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) first_img.getLayoutParams();
                    // Gives the image a 750:500 width-to-height ratio across the screen width; on
                    // a 1080-pixel-wide screen the height is 1080 * 500 / 750 = 720.
                    layoutParams.height = displayMetrics.widthPixels * 500 / 750;
                    first_img.setLayoutParams(layoutParams);
                    // Images load through the shared ImageLoader with the app's display options.
                    ImageLoader.getInstance().displayImage(overseasHous.image, first_img, ZalteZaApp.options);
                    holder.setText(R.id.first_txt, overseasHous.title);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SubjectAvtivity.this, TripWebViewActivity.class);
                            intent.putExtra("title", "专题详情");
                            intent.putExtra("Sharetitle", overseasHous.title);
                            intent.putExtra("thumbnail", overseasHous.simage);
                            intent.putExtra("url", overseasHous.url);
                            startActivity(intent);
                        }
                    });

                }

            };

            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both spinners are stopped because the response may answer either a refresh or a
        // load-more.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime();
        setData();
    }
}
