/*
 * Lists counselors for the category id passed in the intent extra "id", with keyword search and
 * paging through OverSeasDao. The booking button on a row works in two steps. Unless Util.isadmin1
 * returns true, it stores the row position and calls promotionDAO.isValid2. When a response whose
 * url ends with "/rs/user/isLoginTimeout" arrives, the stored position selects the counselor,
 * whose id is passed to OverSeasOrderActivity. Both DAOs report to the same OnMessageResponse,
 * which also stops the refresh spinner and calls setdata. setdata shows a no-data header while the
 * list is empty and creates the adapter on its first run.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.overseas.OverseasUser;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView main_list;
    private int page = 1;
    private CommonAdapter adapter;
    private ImageView top_view_back;
    private EditText editSearchKey;
    private TextView top_view_text;
    private OverSeasDao overSeasDao;
    private PromotionDAO promotionDAO;
    /**
     * Row index of the last tapped booking button, read later when the login-check response
     * arrives.
     */
    private int postion;
    private LinearLayout serachview;
    /**
     * Null until the first search; it is passed unchanged to every getCounselorList call,
     * including refreshes and load-more.
     */
    private String keyword;
    /**
     * Overwritten in onCreate by the intent extra "id", which is null if the extra is absent.
     */
    private String abroadProductcategory = "";
    private View headview;
    /**
     * Tracks whether headview is attached to main_list, so it is added or removed only on a
     * change.
     */
    private boolean isheadview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        // Inflated once; setdata attaches or detaches this same view.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        abroadProductcategory = this.getIntent().getStringExtra("id");
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);
        initView();
        // The first request uses page 1 and a null keyword.
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    @Override
    public void onRefresh(int mRequestCode) {
        page = 1;
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    @Override
    public void onLoadMore(int mRequestCode) {
        // Load-more asks for the next page with the current keyword and category, e.g. page 2
        // after the first load.
        page = page + 1;
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    private void initView() {
        editSearchKey = (EditText) findViewById(R.id.editSearchKey);
        serachview = (LinearLayout) findViewById(R.id.serachview);
        serachview.setVisibility(View.VISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("顾问列表");
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        // Load-more is off until a response reports further pages.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();
        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // The keyword is read when search is pressed, and onRefresh restarts from
                        // page 1 so results are not mixed with pages from the old keyword.
                        keyword = editSearchKey.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        // An exception is printed and the method falls through to return false.
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // login check passed: open the booking page for the selected counselor
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // If the stored position is past the current list, for example 5 after a search left 3
            // rows, nothing opens; this return also skips stopping the spinner and setdata for
            // this response.
            if (overSeasDao.overseasUserList.size() <= postion) {
                return;
            }
            Intent intent = new Intent(CounselorActivity.this, OverSeasOrderActivity.class);
            intent.putExtra("id", overSeasDao.overseasUserList.get(postion).id);
            startActivity(intent);
        }
        main_list.setRefreshTime();
        main_list.stopRefresh();
        setdata();
    }

    private void setdata() {
        // An isMore of 0 turns load-more off and any other value turns it on; with no paginated
        // the setting is left unchanged.
        if (overSeasDao.paginated != null) {
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        // An empty result, such as a search with no match, shows the no-data header; the next
        // non-empty result removes it.
        if (overSeasDao.overseasUserList.size() == 0) {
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
        // The adapter is built on the first call over overseasUserList; later calls only notify
        // it, so rows reflect whatever that list holds.
        if (adapter == null) {
            adapter = new CommonAdapter<OverseasUser>(this, overSeasDao.overseasUserList, R.layout.guwen_item) {
                @Override
                public void convert(final ViewHolder helper, final OverseasUser item) {
                    helper.setText(R.id.name, item.name);
                    helper.setVisibility(R.id.remarkss, View.GONE);
                    helper.setText(R.id.e_name, "(" + item.e_name + ")");
                    // Both an empty introduction and the literal text "null" show the placeholder
                    // 暂无.
                    if ("".equals(item.introduce) || "null".equals(item.introduce)) {
                        helper.setText(R.id.remarkss, "暂无");
                    } else {
                        helper.setText(R.id.remarkss, item.introduce);
                    }
                    TextView statu = (TextView) helper.getConvertView().findViewById(R.id.remarks);
                    statu.setMaxLines(2);
                    if ("".equals(item.professional) || "null".equals(item.professional)) {
                        statu.setText("暂无");
                    } else {
                        statu.setText(item.professional);

                    }
                    // A statu of 0 gets the overseas_yuyue background, and any other value gets
                    // yueman.
                    if (item.statu == 0) {
                        helper.setBackgroundResource(R.id.yuyue, R.drawable.overseas_yuyue);
                    } else {
                        helper.setBackgroundResource(R.id.yuyue, R.drawable.yueman);
                    }


                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(item.image, img, ZalteZaApp.options);
                    helper.setOnClickListener(R.id.yuyue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When Util.isadmin1 returns true, the tap is ignored and no check
                            // request is sent.
                            if (Util.isadmin1(CounselorActivity.this)) {
                                return;
                            }
                            // The position is saved before the request because the answer arrives
                            // later in OnMessageResponse, which needs to know which counselor was
                            // tapped.
                            postion = helper.getPosition();
                            promotionDAO.isValid2();
                        }
                    });
                    // Tapping elsewhere on the row opens the counselor's detail screen with the
                    // counselor id.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CounselorActivity.this, CounselorDeatialActivity.class);
                            intent.putExtra("id", item.id);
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
}
