/*
 * Lets the user pick realty entries from a paged list that can be searched and filtered by region,
 * starting from a selection passed in the launching intent and ending by submitting the chosen
 * ids. RealtyDAO fetches the pages and reports back through OnMessageResponse, which marks entries
 * that are already chosen, toggles the empty-list header and redraws two adapters: the vertical
 * XListView and a horizontal strip of selections. Both adapters share selectList and this
 * activity's handler. Search, clear, region pick, pull-to-refresh and the view toggle each reissue
 * the same getRealtyList call with the current filter and page. Confirming sends the joined ids
 * through setRealtyList, and the reply to that update request sets result code 3 and closes the
 * screen.
 */
package com.belvovia.activity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.RealtyListMoreAdapater;
import com.belvovia.adapter.RealtyListMoreshowAdaptershow;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeRealtyChooseActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {
    private FrameLayout topview;
    private RealtyDAO realtyDao;
    private TextView finishTextView;
    private XListView realtyListView;
    private View headView;
    private ImageView searchClearImageView;
    private RealtyListMoreAdapater adapter;
    private RealtyListMoreshowAdaptershow adaptershow;
    private EditText searchInputEditText;
    private Filter filter;
    private TextView realtyMoreChooseTextView;
    private TextView layoutRegionTextView;
    private HorizontalListView mHorizontalListView;
    /**
     * Numeric form of the starting area id, set once in onCreate. Later region picks change
     * filter.areaId but not this value, and both are passed to every list request.
     */
    public long aid;

    boolean baobeiIsVisible = true;

    /**
     * Tracks whether the placeholder header is attached, so it is never added or removed twice.
     */
    private boolean headViewAdded = false;
    /**
     * 1-based page of the next list request. Every new query resets it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Selection received from the intent and shared by reference with both adapters. The count
     * labels and the confirm action read it directly, so they reflect whatever it holds at that
     * moment.
     */
    private List<Realty> selectList;
    /**
     * Neither value is changed in this class; both go unchanged into every list request.
     */
    public int type = 0, price = 0;
    /**
     * True while the full list is shown and false while only the selection is shown. In the false
     * state, paged replies that report more data are ignored.
     */
    private boolean islookmore = true;
    /**
     * Handed to both adapters as parentHandler. Message 1 redraws the strip and updates the count
     * and confirm labels.
     */
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realty_more);

        // The caller must supply this extra. Without it the list is null and the size() checks
        // below throw.
        selectList = (List<Realty>) getIntent().getSerializableExtra("selectList");
        filter = new Filter();
        filter.areaId = getAreaId();
        // Long.valueOf needs the area id to be numeric text; otherwise a NumberFormatException
        // aborts creation.
        aid = Long.valueOf(filter.areaId);
        headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
        topview = (FrameLayout) findViewById(R.id.tpview);
        topview.setBackgroundColor(Color.WHITE);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.list);
        mHorizontalListView.setEnabled(false);
        realtyMoreChooseTextView = (TextView) findViewById(R.id.realty_more_choose_text);
        // With at least one preselected entry the button reads as confirm; otherwise it reads as
        // cancel and just closes the screen.
        if (selectList.size() > 0) {
            realtyMoreChooseTextView.setText("确定");
        } else {
            realtyMoreChooseTextView.setText("取消");
        }

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);

        finishTextView = (TextView) findViewById(R.id.realty_more_confirm_text);
        if (selectList.size() > 0) {
            finishTextView.setText("已选择(" + selectList.size() + ")");
            finishTextView.setTextColor(0xff17b6cc);
        }

        finishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling needs both adapters, which exist only after cached data or the first
                // reply has filled the list.
                if (adapter == null || adaptershow == null) {
                    return;
                }
                // Switches to selection-only mode: isLookAll is turned off and pulling is
                // disabled, so no paging request can change what is shown.
                if (islookmore) {
                    finishTextView.setText("查看全部(" + selectList.size() + ")");
                    adapter.isLookAll = false;
                    realtyListView.setPullRefreshEnable(false);
                    realtyListView.setPullLoadEnable(false);
                    realtyListView.removeHeaderView(headView);
                    adapter.notifyDataSetChanged();
                    adaptershow.notifyDataSetChanged();
                    islookmore = false;
                } else {
                    finishTextView.setText("已选择(" + selectList.size() + ")");
                    adapter.isLookAll = true;
                    realtyListView.setPullRefreshEnable(true);
                    realtyListView.setPullLoadEnable(true);
                    page = 1;
                    realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
                    adapter.notifyDataSetChanged();
                    adaptershow.notifyDataSetChanged();
                    islookmore = true;
                }

            }
        });
        layoutRegionTextView = (TextView) findViewById(R.id.layout_region_text_view);
        layoutRegionTextView.setText(getAreaName());

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled; any other message is ignored.
                if (msg.what == 1) {
                    adaptershow.isLookAll = false;
                    adaptershow.notifyDataSetChanged();
                    // This is the same as a size of at least one. With zero selected, the count
                    // label keeps its previous text.
                    if (selectList.size() > 1 || selectList.size() == 1) {
                        finishTextView.setText("已选择(" + selectList.size() + ")");
                        finishTextView.setTextColor(0xff17b6cc);
                    }
                    if (selectList.size() > 0) {
                        realtyMoreChooseTextView.setText("确定");
                    } else {
                        realtyMoreChooseTextView.setText("取消");
                    }
                }
            }
        };

        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled here; other actions return false so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // A search always goes back to the full list, with paging enabled, before
                        // the new query is sent.
                        realtyMoreChooseTextView.setText(R.string.realty_more_choose);
                        if (adapter != null) {
                            adapter.isLookAll = true;
                        }
                        realtyListView.setPullRefreshEnable(true);
                        realtyListView.setPullLoadEnable(true);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = searchInputEditText.getText().toString();
                        // Whitespace-only input counts as empty. For example, "  " clears the
                        // field and drops the keywords while keeping the region.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                page = 1;
                                realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
                            }
                        } else {
                            // A fresh Filter is built with the keywords and the region chosen
                            // earlier. A blank search instead keeps the current filter and just
                            // clears its keywords.
                            String areaId = filter.areaId;
                            filter = new Filter();
                            filter.areaId = areaId;
                            filter.keywords = keywords.trim();
                            page = 1;
                            realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
                        }
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        // Clears the text only if there is any, then drops the keywords but keeps the region, and
        // reloads page 1 in full-list mode.
        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = searchInputEditText.getText().toString();
                if (str != null && str.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (filter != null) {
                    realtyMoreChooseTextView.setText(R.string.realty_more_choose);
                    if (adapter != null) {
                        adapter.isLookAll = true;
                    }
                    realtyListView.setPullRefreshEnable(true);
                    realtyListView.setPullLoadEnable(true);
                    filter.keywords = "";
                    page = 1;
                    realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
                }
            }
        });

        realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With an empty selection the button acts as cancel and closes the screen without
                // setting a result.
                if (selectList.size() > 0) {
                    Intent returnIntent = new Intent();
                    ArrayList<String> ll = new ArrayList<String>();
                    if (selectList != null && selectList.size() >= 1) {
                        for (int i = 0; i < selectList.size(); i++) {
                            ll.add(selectList.get(i).id);
                        }
                        // The ids are joined with commas and the final character of the joined
                        // string is dropped before it is sent. The screen stays open until the
                        // update reply reaches OnMessageResponse.
                        String s = CommonUtils.ListToString(ll, ",");
                        s = s.substring(0, s.length() - 1);
                        realtyDao.setRealtyList(s);
                    } else {
                        finishTextView.setTextColor(0xffdcdcdc);
                        Toast.makeText(QrcodeRealtyChooseActivity.this, "至少选择一项", Toast.LENGTH_LONG).show();
                    }

                } else {
                    QrcodeRealtyChooseActivity.this.finish();

                }

            }
        });
        layoutRegionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeRealtyChooseActivity.this, NewRegionPickActivity.class);
                // The extra tells the region picker which screen opened it. Request code 100 is
                // matched in onActivityResult.
                intent.putExtra("QrcodeRealtyChooseActivity", 1);
                startActivityForResult(intent, 100);
            }
        });

        realtyListView = (XListView) findViewById(R.id.realty_more_list_view);
        realtyListView.setXListViewListener(this, 0);
        realtyListView.setRefreshTime();

        // The DAO is created once and this activity is registered as its listener, so every reply
        // arrives in OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // Cached data is shown at once. The request at the end of onCreate still fetches a fresh
        // first page.
        if (realtyDao.readCacheData()) {
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    realtyListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    realtyListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                if (adapter == null) {
                    adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList, selectList);
                    adapter.parentHandler = handler;
                }
                realtyListView.setAdapter(adapter);
                if (adaptershow == null) {
                    adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList, selectList);
                    adaptershow.parentHandler = handler;
                    adaptershow.isLookAll = false;
                }
                mHorizontalListView.setAdapter(adaptershow);
            }
        } else {
            // Without a cache the list has no adapter and shows the placeholder header until the
            // first reply arrives.
            realtyListView.setAdapter(null);
            if (!headViewAdded) {
                realtyListView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // The initial load always runs without keywords, for the current region.
        filter.keywords = "";
        realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the region picker's request code is handled. When data is null nothing was chosen,
        // so the region stays as it was.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String text = data.getStringExtra("areaName");
                    String areaId = data.getStringExtra("areaId");
                    setRegions(areaId, text);
                }
                break;
            default:
        }
    }

    /**
     * Replaces only the region in the filter and keeps any keywords. It also resets the confirm
     * label and returns to the full list before reloading page 1.
     */
    private void setRegions(String areaId, String areaName) {
        layoutRegionTextView.setText(areaName);
        realtyMoreChooseTextView.setText(R.string.realty_more_choose);
        if (adapter != null) {
            adapter.isLookAll = true;
        }
        realtyListView.setPullRefreshEnable(true);
        realtyListView.setPullLoadEnable(true);
        filter.areaId = areaId;
        page = 1;
        realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh and load indicators are stopped for every reply, whatever its url.
        realtyListView.setRefreshTime();
        realtyListView.stopRefresh();
        realtyListView.stopLoadMore();
        if (url.endsWith("/rs/realty/getRealtyList")) {
            // A reply saying there is no more data disables load-more. Otherwise, in
            // selection-only mode, the method returns here and leaves the list and headers
            // untouched.
            if (realtyDao.paginated.isMore == 0) {
                realtyListView.setPullLoadEnable(false);
            } else {
                if (!islookmore)
                    return;
                realtyListView.setPullLoadEnable(true);
            }
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    realtyListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    realtyListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // Marks each fetched entry whose id matches a selected one; this loop only ever sets
            // the flag to true. For example, with fetched ids A, B, C and selection B, only B is
            // marked.
            for (Realty realty : realtyDao.realtyList) {
                for (Realty s : selectList) {
                    if (realty.id.equals(s.id)) {
                        realty.isSelect = true;// 标记已选中的楼盘
                    }
                }
            }
            // The first reply without an adapter creates one over realtyDao.realtyList. Later
            // replies only tell both adapters to redraw.
            if (adapter == null) {
                adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList, selectList);
                adapter.parentHandler = handler;
                realtyListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                adaptershow.notifyDataSetChanged();
            }
            // The strip always shows the selection only, so isLookAll is forced to false on every
            // reply.
            if (adaptershow == null) {
                adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList, selectList);
                adaptershow.parentHandler = handler;
                adaptershow.isLookAll = false;
                mHorizontalListView.setAdapter(adaptershow);
            } else {
                adaptershow.isLookAll = false;
                adaptershow.notifyDataSetChanged();
            }
        }

        // The product update reply ends the flow: it sets result code 3 with the "selectList"
        // extra set to "yes", then closes.
        if (url.endsWith("/rs/memberQrcode/updateProduct")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectList","yes");
            setResult(3, returnIntent);
            finish();
        }

    }

    @Override
    public void onRefresh(int what) {
        // Pull-to-refresh restarts from page 1 with the current filter.
        page = 1;
        realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
    }

    @Override
    public void onLoadMore(int what) {
        // The page number advances before the request. For example, after page 1 has loaded, the
        // next request asks for page 2.
        page++;
        realtyDao.getRealtyList(page, filter, false, aid, type, price, "");
    }

    /**
     * Reads the stored area id. If reading it throws, the id falls back to "1".
     */
    private String getAreaId() {
        String areaId = "";
        try {
            areaId = Util.getArea(this).areaId;
        } catch (Exception ex) {
            ex.printStackTrace();
            areaId = "1";
        }
        return areaId;
    }

    /**
     * Reads the stored area name, with a fixed fallback label if reading it throws. The fallback
     * is used alongside the fallback id from getAreaId.
     */
    private String getAreaName() {
        String areaName = "";
        try {
            areaName = Util.getArea(this).areaName;
        } catch (Exception ex) {
            ex.printStackTrace();
            areaName = "全国";
        }
        return areaName;
    }

}
