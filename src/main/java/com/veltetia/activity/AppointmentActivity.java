/*
 * Shows the signed-in user's reservations on two swipeable tabs, each holding a pull-to-refresh
 * XListView, and lets the user cancel, complete or sign a reservation. viewOneData fetches one
 * page of 10 from the server for tab "1" or "2", and initJson parses the reply into appointlist or
 * appointlist2 and refreshes that tab's adapter. The adapters get the Handler through setData and
 * post messages back to it, which open a cancel dialog, start a signing screen or call complete.
 * The fields type and pager are shared by both tabs and pick which tab and page the next request
 * loads. Tab switches, pull gestures, finished cancel or complete calls and a login reply all
 * reset or advance them before calling viewOneData again.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.ViewoneAdapter;
import com.veltetia.adapter.ViewtwoAdapter;
import com.veltetia.modle.Appoint;
import com.veltetia.modle.AppointBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so both lists' pull gestures land in onRefresh and onLoadMore
 * here; those methods ignore the id argument and act on the type field instead.
 */
public class AppointmentActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listviewone, listviewtwo;
    private View view_view;
    private ViewPager view_pager;
    private ImageView img_black, no_message;
    private TabPageIndicator view_pager_indcator;
    private View viewone, viewtwo;
    private ViewoneAdapter viewoneAdapter;
    private ViewtwoAdapter viewtwoAdapter;
    /**
     * Holds the two page views in tab order; Mypageradapter serves them by index, so index 0 must
     * stay the view for titels[0].
     */
    List<View> viewlist = new ArrayList<>();
    String[] titels = {"未完成预约", "已完成预约"};
    private Mypageradapter mypageradapter;
    private SharedPreferences shared;
    /**
     * Page number for the next request, shared by both tabs; tab switches, refresh, cancel,
     * complete and login reset it to 1, and onLoadMore increments it.
     */
    private int pager = 1;
    private Gson gson = new Gson();
    private TextView tite;
    /**
     * Paging info from the most recent reply of either tab; each parsed reply overwrites it.
     */
    private Paginated paginated;

    /**
     * Current tab as the server's type value: "1" for the first tab, "2" for the second; it also
     * picks which list initJson fills on refresh and reload.
     */
    private String type = "1";
    /**
     * appointlist backs the first tab and appointlist2 the second; initJson clears and appends to
     * these same objects rather than assigning new lists.
     */
    private List<Appoint> appointlist = new ArrayList<>();
    private List<Appoint> appointlist2 = new ArrayList<>();
    private AppointBean appointBeantwo;
    private AppointBean appointBean;
    private Appoint appoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        Util.activities.add(this);
        // Both pages inflate the same layout, so each has its own list_view_one, found separately
        // inside viewone and viewtwo.
        viewone = View.inflate(AppointmentActivity.this, R.layout.appoint_viewone_, null);
        viewtwo = View.inflate(AppointmentActivity.this, R.layout.appoint_viewone_, null);

        viewlist.add(viewone);
        viewlist.add(viewtwo);


        no_message = (ImageView) findViewById(R.id.no_message);
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tite = (TextView) findViewById(R.id.text_titel);
        tite.setText("我的预约");


        // These must run after the two inflations above, since they look up the lists inside
        // viewone and viewtwo.
        addDataone();
        addDatatwo();


        view_pager_indcator = (TabPageIndicator) findViewById(R.id.view_pager_indcator);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        if (mypageradapter == null) {
            mypageradapter = new Mypageradapter();
        }
        view_pager.setAdapter(mypageradapter);
        view_pager_indcator.setViewPager(view_pager);

        // Only the first tab is loaded at start; the second is fetched when it is selected.
        viewOneData("1", pager);

        view_pager_indcator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab switch restarts at page 1; position 0 maps to type "1", any other
                // position to "2".
                pager = 1;
                if (position == 0) {
                    type = "1";
                    viewOneData(type, pager);
                } else {
                    type = "2";
                    viewOneData(type, pager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    // 1: confirm cancelling a reservation, 2: open the signing page, 3: mark a reservation complete
    private Handler handler = new Handler() {
        // Messages arrive from the adapters, which receive this handler in setData; each message's
        // Bundle carries the reservation under "id", and case 2 also reads "rentType".
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle data1 = msg.getData();
                    final String id = data1.getString("id");

                    // Confirmation dialog built from gender_dialong; only the confirm button calls
                    // cancel, and both buttons dismiss it.
                    final Dialog dialonggender = new Dialog(AppointmentActivity.this, R.style.Dialog);
                    View genderContent = View.inflate(AppointmentActivity.this, R.layout.gender_dialong, null);
                    final TextView text_titel_canle = (TextView) genderContent.findViewById(R.id.text_titel_canle);
                    final TextView text_titel_bander = (TextView) genderContent.findViewById(R.id.text_titel_bander);
                    TextView text_titel = (TextView) genderContent.findViewById(R.id.text_titel_call);
                    text_titel.setText("取消预约");
                    text_titel_canle.setText("取消");
                    text_titel_bander.setText("确定");
                    text_titel_bander.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // cancel only starts an asynchronous request, so the dialog closes
                            // without waiting for the reply.
                            cancel(id);
                            dialonggender.dismiss();
                        }
                    });
                    text_titel_canle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialonggender.dismiss();
                        }
                    });
                    dialonggender.setContentView(genderContent);
                    dialonggender.getWindow().setGravity(Gravity.CENTER);
                    dialonggender.show();

                    break;
                case 2:
                    Bundle data2 = msg.getData();
                    String id1 = data2.getString("id");

                    String rentType = data2.getString("rentType");

                    getactivity(id1, rentType);

                    break;
                case 3:
                    Bundle data3 = msg.getData();

                    String id3 = data3.getString("id");
                    complete(id3);
                    break;
            }
        }
    };

    /**
     * A null rentType opens nothing; "合租" opens SigningActivity and any other value
     * SigningZhengActivity, each given the id and the type under the extra key "rentype".
     */
    public void getactivity(String id, String rentType) {
        if (rentType != null) {
            if ("合租".equals(rentType)) {
                Intent intent = new Intent(AppointmentActivity.this, SigningActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("rentype", rentType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(AppointmentActivity.this, SigningZhengActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("rentype", rentType);
                startActivity(intent);
            }
        }
    }

    private void addDatatwo() {
        // Tab two's list, wired the same way as tab one's but reading from appointlist2.
        listviewtwo = (XListView) viewtwo.findViewById(R.id.list_view_one);
        listviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is shifted down by one before indexing, so the row at
                // position 1 maps to element 0; "整租" opens HouseDetailActivity, anything else
                // HouseRoomDetailActivity, with the type under the key "rentType".
                String id1 = appointlist2.get(position - 1).list.id;
                String titleXiang = appointlist2.get(position - 1).list.rentType;
                if (titleXiang.equals("整租")) {
                    Intent intent = new Intent(AppointmentActivity.this, HouseDetailActivity.class);
                    intent.putExtra("id", id1);
                    intent.putExtra("rentType", titleXiang);

                    startActivity(intent);

                } else {
                    Intent intent = new Intent(AppointmentActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", id1);
                    intent.putExtra("rentType", titleXiang);

                    startActivity(intent);
                }
            }
        });
        // Both lists register this activity with the same id 0, so a callback cannot tell which
        // list fired; onRefresh and onLoadMore rely on type.
        listviewtwo.setXListViewListener(this, 0);
        // Load-more stays off until a reply's paging info turns it on in initJson.
        listviewtwo.setPullLoadEnable(false);
        listviewtwo.setPullRefreshEnable(true);
        listviewtwo.setRefreshTime();

    }

    private void addDataone() {
        listviewone = (XListView) viewone.findViewById(R.id.list_view_one);
        listviewone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1 = appointlist.get(position - 1).list.id;
                String titleXiang = appointlist.get(position - 1).list.rentType;
                if (titleXiang.equals("整租")) {
                    Intent intent = new Intent(AppointmentActivity.this, HouseDetailActivity.class);
                    intent.putExtra("id", id1);
                    intent.putExtra("rentType", titleXiang);

                    startActivity(intent);

                } else {
                    Intent intent = new Intent(AppointmentActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", id1);
                    intent.putExtra("rentType", titleXiang);

                    startActivity(intent);
                }
            }
        });
        listviewone.setXListViewListener(this, 0);
        listviewone.setPullLoadEnable(false);
        listviewone.setPullRefreshEnable(true);
        listviewone.setRefreshTime();


    }

    /**
     * Requests myList with pageSize 10 and the given pageNo and type; for example, type "2" and
     * page 2 send pageNo=2, type=2. The parameter type shadows the field and is captured by the
     * callback, so the reply is routed to the tab that was asked for even if the user has since
     * switched.
     */
    public void viewOneData(final String type, int pager) {
        OkHttpUtils.get().addHeader("authorization", HttpUtils.getToken(this)).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/myList").
                addParams("pageSize", "10").
                addParams("pageNo", pager + "").
                addParams("type", type).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only reports the message through baseDao; the lists and
                        // their views are left as they were.
                        baseDao.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            initJson(type, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Expects an object whose data holds list and pading; a reply with no data or no list returns
     * before any list or view is touched.
     */
    public void initJson(String type, String json) throws JSONException {
        if ("1".equals(type)) {
            JSONObject result = new JSONObject(json);
            JSONObject data = result.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");

            if (list == null) {
                return;
            }
            paginated = Paginated.fromJson(data.optJSONObject("pading"));
            // `isMore` of 0, or no `pading`, means the server has no further page, so pulling up
            // to load more is turned off.
            if (paginated == null || paginated.isMore == 0) {
                listviewone.setPullLoadEnable(false);
            } else {
                listviewone.setPullLoadEnable(true);
            }
            // Clearing checks the pager field when the reply arrives, not the page the request
            // sent; a page-1 reply replaces the list, later pages append, so 10 rows plus a page-2
            // reply of 4 gives 14.
            if (pager == 1) {
                appointlist.clear();
            }
            // list is non-null here because of the return above; an empty array simply adds
            // nothing.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    Appoint appoint1 = Appoint.fromJson(list.optJSONObject(i));
                    appointlist.add(appoint1);
                }
            }
            if (appointlist != null) {
                // The adapter is created and handed the list and handler only on the first reply;
                // later replies reuse it and rely on notifyDataSetChanged to show the new rows.
                if (viewoneAdapter == null) {
                    viewoneAdapter = new ViewoneAdapter(AppointmentActivity.this);
                    listviewone.setAdapter(viewoneAdapter);

                    viewoneAdapter.setData(appointlist, handler);
                }
                // An empty list hides the pager and shows the no_message image; stopRefresh,
                // stopLoadMore and the refresh-time update run only in the non-empty branch.
                if (appointlist.size() == 0) {
                    view_pager.setVisibility(View.GONE);
                    no_message.setVisibility(View.VISIBLE);
                } else {
                    view_pager.setVisibility(View.VISIBLE);
                    no_message.setVisibility(View.GONE);
                    viewoneAdapter.notifyDataSetChanged();
                    listviewone.setRefreshTime();
                    listviewone.stopRefresh();
                    listviewone.stopLoadMore();
                }
            }
        }


        // Same flow for the second tab, except that setData is called on every reply, not only
        // when the adapter is created.
        if ("2".equals(type)) {
            JSONObject result = new JSONObject(json);
            JSONObject data = result.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list == null) {
                return;
            }

            paginated = Paginated.fromJson(data.optJSONObject("pading"));
            if (paginated == null || paginated.isMore == 0) {
                listviewtwo.setPullLoadEnable(false);
            } else {
                listviewtwo.setPullLoadEnable(true);

            }
            if (pager == 1) {
                appointlist2.clear();
            }
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    Appoint appoint1 = Appoint.fromJson(list.optJSONObject(i));
                    appointlist2.add(appoint1);
                }
            }
            if (appointlist2 != null) {

                if (viewtwoAdapter == null) {
                    viewtwoAdapter = new ViewtwoAdapter(AppointmentActivity.this);
                    listviewtwo.setAdapter(viewtwoAdapter);
                }
                viewtwoAdapter.setData(appointlist2, handler);
                if (appointlist2.size() == 0) {
                    view_pager.setVisibility(View.GONE);
                    no_message.setVisibility(View.VISIBLE);
                } else {
                    view_pager.setVisibility(View.VISIBLE);
                    no_message.setVisibility(View.GONE);
                    viewtwoAdapter.notifyDataSetChanged();
                    listviewtwo.setRefreshTime();
                    listviewtwo.stopRefresh();
                    listviewtwo.stopLoadMore();
                }
            }
        }

    }

    /**
     * Asks the server to mark the reservation complete; error_code "2" shows error_desc, and any
     * other value, including a missing one, counts as success.
     */
    public void complete(String id) {

        OkHttpUtils.get().addHeader("authorization", HttpUtils.getToken(this)).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/complete").
                addParams("id", id).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            String error_code = (String) result.opt("error_code");
                            String error_desc = (String) result.opt("error_desc");
                            if ("2".equals(error_code)) {
                                Toast.makeText(AppointmentActivity.this, error_desc, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AppointmentActivity.this, "已完成", Toast.LENGTH_LONG).show();
                                // Reloads the tab that is current when the reply arrives, starting
                                // again from page 1.
                                pager = 1;
                                viewOneData(type, pager);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Asks the server to cancel the reservation; unlike complete, it reloads page 1 of the current
     * tab whether or not the server returned error_code "2".
     */
    public void cancel(String id) {
        OkHttpUtils.get().addHeader("authorization", HttpUtils.getToken(this)).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/cancellation").
                addParams("id", id).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = (String) jsonObject.opt("error_code");
                            String error_desc = (String) jsonObject.opt("error_desc");
                            if ("2".equals(error_code)) {
                                Toast.makeText(AppointmentActivity.this, error_desc, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AppointmentActivity.this, "取消成功", Toast.LENGTH_LONG).show();

                            }
                            // The reload follows the type field as it stands when the reply
                            // arrives, so it targets whichever tab is showing then.
                            pager = 1;
                            viewOneData(type, pager);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Restarts the current tab at page 1; the notifyDataSetChanged calls redraw the old rows at
     * once, since the fetched page arrives later through initJson.
     */
    @Override
    public void onRefresh(int id) {
        pager = 1;
        if ("1".equals(type)) {
            viewOneData(type, pager);
            if (viewoneAdapter != null) {
                viewoneAdapter.notifyDataSetChanged();
            }
        }
        if ("2".equals(type)) {
            viewOneData(type, pager);
            if (viewtwoAdapter != null) {
                viewtwoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the shared page before requesting, e.g. from 1 to 2; the reply is appended
        // because pager is no longer 1.
        pager++;
        viewOneData(type, pager);
    }

    /**
     * Serves the two pre-inflated views: instantiateItem adds the view to the container and
     * returns the view itself as the page key, which is why isViewFromObject compares by identity.
     */
    public class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewlist.get(position));
            return viewlist.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab strip labels, indexed the same way as viewlist.
            return titels[position];
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject object) throws JSONException {
        super.ZhiYOnMessageResponse(url, object);
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            if ("1".equals(type)) {
                viewOneData(type, pager);
            }
            if ("2".equals(type)) {
                viewOneData(type, pager);
            }
        }
    }
}
