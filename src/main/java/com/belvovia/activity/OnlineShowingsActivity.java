/*
 * Every reply from the three DAOs comes back through OnMessageResponse, which branches on the end
 * of the request URL. Rows talk to the activity through the Handler. For favourites and reports
 * the handler records the pending action in islogintype, collectid, collectpostion, realty_id and
 * realty_name, then calls promotionDAO.isValid2. The /rs/user/isLoginTimeout branch carries that
 * action out. A tap on a row goes through showOnline, which records showingRealty before asking
 * for resources, so the resources reply and the confirm dialog both work on that property. page is
 * the paging cursor shared by onCreate, onRefresh and onLoadMore.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线看房: the properties of the current area that can be viewed online
 * (/rs/realty/getOnlineShowingsRealtyList), paged with pull to refresh. Tapping a property opens its
 * online showing the way the property page does: a custom address opens as it is; otherwise its
 * showing resources are fetched by productCode and, after a choice when there are several and a
 * data-use warning, the chosen one opens in OnlineWebviewActivity. The row menu reports and
 * collects as on the other property lists.
 */
public class OnlineShowingsActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private View headView;
    private ImageView back;
    private LinearLayout layout_search_input;
    private NewHouseListAdapter adapter;
    /**
     * Tracks whether the empty-list header is attached, so it is never added or removed twice.
     */
    private boolean headViewAdded = false;
    boolean baobeiIsVisible = true;
    private TextView totalTextView;
    private TextView title;
    /**
     * The page last requested; it starts at 1.
     */
    private int page = 1;
    int position;
    public Handler handler;
    private String collectid;
    private String realty_id;
    private String realty_name;
    /**
     * The action waiting on the login check: 1 adds a favourite, 9 removes one and 0 starts a
     * report.
     */
    public int islogintype;
    private RealtyDAO realtyDao;
    private CollectDAO collectDao;
    private PromotionDAO promotionDAO;
    /**
     * The row whose favourite flag is flipped when the addFavorites or delFavorites reply arrives.
     */
    private int collectpostion;
    /**
     * The property whose online showing was asked for; the resources reply is read against it.
     */
    private Realty showingRealty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realty_main_tow);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        totalTextView = (TextView) findViewById(R.id.total);
        layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
        layout_search_input.setVisibility(View.GONE);
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("在线看房");
        xlistView = (XListView) findViewById(R.id.realty_listview);
        xlistView.setXListViewListener(this, 0);
        // Loading more stays off until a list reply says through paginated.isMore that further
        // pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // Rows post messages with arg1 as the index into realtyList: 10 is a tap on the row, 1 and
        // 9 add and remove a favourite, 2 starts a report. Nothing happens unless the user is
        // logged in.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (!Util.isLogin(OnlineShowingsActivity.this)) {
                    return;
                }
                position = msg.arg1;
                // An index outside realtyList is ignored, for example one from a row of a list
                // that has since shrunk.
                if (position < 0 || position >= realtyDao.realtyList.size()) {
                    return;
                }
                if (msg.what == 1) {
                    islogintype = 1;
                    collectid = realtyDao.realtyList.get(position).id;
                    collectpostion = position;
                    // Only the intent is recorded here; the /rs/user/isLoginTimeout branch of
                    // OnMessageResponse performs the add.
                    promotionDAO.isValid2();
                } else if (msg.what == 2) {
                    realty_id = realtyDao.realtyList.get(position).id;
                    realty_name = realtyDao.realtyList.get(position).name;
                    islogintype = 0;
                    promotionDAO.isValid2();
                } else if (msg.what == 9) {
                    islogintype = 9;
                    collectpostion = position;
                    collectid = realtyDao.realtyList.get(position).id;
                    promotionDAO.isValid2();
                } else {
                    showOnline(realtyDao.realtyList.get(position));
                }
            }
        };
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
        }
        xlistView.setAdapter(null);
        if (!headViewAdded) {
            // The no-data header shows from the start; the first list reply removes it if rows
            // arrive.
            xlistView.addHeaderView(headView);
            headViewAdded = true;
        }
        realtyDao.addResponseListener(this);
        realtyDao.getOnlineShowingsRealtyList(page);
    }

    /**
     * Opens the online showing of one property, as HousesmainActivity does for its own.
     */
    private void showOnline(Realty realty) {
        // Recorded before any request, because the resources reply and the dialog's positive
        // button read it rather than a row index.
        showingRealty = realty;
        // A custom property opens its own address directly, with no resources request and no
        // data-use warning.
        if (realty.isCustom) {
            Intent intent = new Intent(this, SharedWebAdreActivity.class);
            intent.putExtra("weburl", realty.addressToTake);
            intent.putExtra("title", realty.name);
            intent.putExtra("photo_url", realty.url);
            intent.putExtra("webtitle", realty.name);
            intent.putExtra("description", realty.name + "3D全景在线看房");
            intent.putExtra("isExtUrl", false);
            intent.putExtra("isNeedShare", true);
            startActivity(intent);
        } else if (!TextUtil.isEmpty(realty.productCode)) {
            // The reply is handled in the getOnlineShowingsResources branch of OnMessageResponse,
            // which decides between toast, warning and picker.
            realtyDao.getOnlineShowingsResources(realty.productCode);
        } else {
            Toast.makeText(this, "无户型选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Warns about data use, then opens resource index of the property in OnlineWebviewActivity.
     * addressToTake ends where a query parameter can begin, so "rid=" follows it directly.
     */
    private void confirmShowing(final int index) {
        final MyDialog mydialog = new MyDialog(this, "提示", "当前观看链接消耗流量较大，确定继续前往吗");
        mydialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Realty realty = showingRealty;
                // index points into realtyDao.resourses: 0 when there is a single resource,
                // otherwise the picker's choice.
                String rid = realtyDao.resourses.get(index).getRid();
                String resTitle = realtyDao.resourses.get(index).getTitle();
                Intent intent = new Intent(OnlineShowingsActivity.this, OnlineWebviewActivity.class);
                // The user's details are appended after the rid. For example, rid r1 and phone p
                // give addressToTake followed by "rid=r1&phone=p&name=…&avatar=…&source=pkb".
                intent.putExtra("weburl", realty.addressToTake + "rid=" + rid + "&phone=" + UserDAO.getUser(OnlineShowingsActivity.this).phone
                        + "&name=" + UserDAO.getUser(OnlineShowingsActivity.this).name + "&avatar="
                        + UserDAO.getUser(OnlineShowingsActivity.this).logo + "&source=pkb");
                intent.putExtra("title", realty.name + "-" + resTitle);
                intent.putExtra("photo_url", realty.url);
                intent.putExtra("webtitle", realty.name + "-" + resTitle);
                intent.putExtra("description", realty.name + "-" + resTitle + "3D全景在线看房");
                intent.putExtra("isExtUrl", false);
                intent.putExtra("isNeedShare", true);
                startActivity(intent);
                mydialog.dismiss();
            }
        });
        mydialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });
        mydialog.show();
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always restarts at the first page.
        page = 1;
        realtyDao.getOnlineShowingsRealtyList(page);
    }

    @Override
    public void onLoadMore(int id) {
        // The page number rises before the request, so the reply answers the new page.
        page++;
        realtyDao.getOnlineShowingsRealtyList(page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Clears the favourite flag on the row recorded by the handler and redraws the list.
        if (url.endsWith("/rs/realty/delFavorites")) {
            adapter.list.get(collectpostion).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_cancel_success);
        }
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // Both favourite actions go through CollectDAO. It is created at first use and
            // registered here, so its replies return to this method.
            if (islogintype == 1 || islogintype == 9) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                if (islogintype == 1) {
                    collectDao.addCollectById(collectid);
                } else {
                    collectDao.deleteCollectById(collectid);
                }
            } else if (islogintype == 0) {
                // A report opens only when Util.persion passes; otherwise nothing happens.
                if (!Util.persion(this)) {
                    return;
                }
                Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
                startActivity(intent);
            }
        }
        if (url.endsWith("/rs/realty/getOnlineShowingsRealtyList")) {
            // Both animations are stopped, since either a pull to refresh or a load more may have
            // sent the request.
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (realtyDao.paginated != null) {
                totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
                // A nonzero isMore turns on loading more. For example, isMore 0 on the last page
                // turns it off.
                xlistView.setPullLoadEnable(realtyDao.paginated.isMore != 0);
            } else {
                xlistView.setPullLoadEnable(false);
            }
            // The adapter is made on the first reply and given realtyDao.realtyList. Later replies
            // only call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new NewHouseListAdapter(this, realtyDao.realtyList, baobeiIsVisible);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The header is shown exactly when the list is empty; headViewAdded keeps each add or
            // remove from repeating.
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else if (headViewAdded) {
                xlistView.removeHeaderView(headView);
                headViewAdded = false;
            }
        } else if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
            // No resources: toast only. One: the warning, then open it. Several: a choice first.
            if (showingRealty == null || realtyDao.resourses.size() == 0) {
                Toast.makeText(this, "无户型选择", Toast.LENGTH_SHORT).show();
            } else if (realtyDao.resourses.size() == 1) {
                confirmShowing(0);
            } else {
                // Titles are kept in resource order, so the index the picker returns is also the
                // index into resourses.
                final String[] strings = new String[realtyDao.resourses.size()];
                for (int i = 0; i < realtyDao.resourses.size(); i++) {
                    strings[i] = realtyDao.resourses.get(i).getTitle();
                }
                OptionPicker picker = new OptionPicker(this, strings);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // The picker opens on the first resource.
                picker.setSelectedIndex(0);
                picker.setTextSize(12);
                picker.setTitleText("户型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        confirmShowing(index);
                    }
                });
                picker.show();
            }
        } else if (url.endsWith("/rs/realty/addFavorites")) {
            // Sets the favourite flag on row collectpostion once the server has accepted the add.
            adapter.list.get(collectpostion).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_success);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed so later DAO responses do not reach a destroyed activity.
        if (realtyDao != null) {
            realtyDao.removeResponseListener(this);
        }
        if (collectDao != null) {
            collectDao.removeResponseListener(this);
        }
        if (promotionDAO != null) {
            promotionDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
