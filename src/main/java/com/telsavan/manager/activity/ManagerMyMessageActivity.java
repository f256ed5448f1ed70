/*
 * Shows a manager's message list in one of two modes, chosen by the "product" intent extra: system
 * messages held in the DAO's messageList, or property news held in its messageListp. onCreate
 * fills the list from the DAO's local cache. onResume and pull-to-refresh ask the DAO for fresh
 * data, and OnMessageResponse redraws when the DAO reports back for the matching URL. Row actions
 * come back through messageHandler, which is handed to the adapter as parentHandler. There
 * msg.what picks delete, cache write or a detail screen, and arg1 carries the row index. A no-data
 * header is added to the list when the active list is empty and removed otherwise, and
 * headViewAdded keeps it from being added twice.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.adapter.ManagerMyMessageAdapter;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.InformationDetailsActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.fragment.BelvoviaTabsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list's refresh and load-more callbacks, and BusinessResponse so the DAO can
 * report finished requests through OnMessageResponse.
 */
public class ManagerMyMessageActivity extends ManagerBaseActivity implements
        XListView.IXListViewListener, BusinessResponse {
    private ImageView back;
    private TextView title;
    private LinearLayout top_right_button;
    private TextView top_right_text;

    private XListView xlistView;
    /**
     * In-page detail panel filled by showMask; while it is showing, the back button closes it
     * instead of finishing the activity.
     */
    private LinearLayout mMaskLayout;
    private Resources resource;
    private ManagerMessageDAO messageDao;
    public Handler messageHandler;
    private ManagerMyMessageAdapter adapter;
    private View headView;
    /**
     * True while headView is attached to xlistView. Every add or remove checks and updates it,
     * because adding the same header twice would show it twice.
     */
    private boolean headViewAdded = false;

    /**
     * Row index taken from the latest handler message. The delete dialog's confirm click reads
     * this field when it is pressed, so it removes whatever index the most recent message set.
     */
    private int position;
    private int page = 1;

    /**
     * Selects which of the DAO's two lists, fetch calls and cache files this screen uses; false
     * means system messages.
     */
    private boolean isProduct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_my_message);
        resource = this.getBaseContext().getResources();
        mMaskLayout = (LinearLayout) findViewById(R.id.maskLayout);

        isProduct = getIntent().getBooleanExtra("product", false);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the detail panel open, back restores the list and the mode's title and
                // keeps the activity alive.
                if (mMaskLayout.isShown()) {
                    mMaskLayout.setVisibility(View.GONE);
                    xlistView.setVisibility(View.VISIBLE);
                    if (isProduct)
                        title.setText("房产资讯");
                    else
                        title.setText("系统消息");
                } else {
                    finish();
                }
            }
        });
        // The no-data header is inflated once with no parent and then attached to or detached from
        // the list as the active list empties or fills.
        headView = LayoutInflater.from(this).inflate(
                R.layout.manager_listivew_nodata_header, null);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.manager_my_message);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("全部清空");
        // "Clear all" asks for confirmation, then empties the active list in place and persists
        // the empty list.
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDao == null) {
                    return;
                }

                final MyDialog dialog = new MyDialog(
                        ManagerMyMessageActivity.this,
                        resource.getString(R.string.manager_info),
                        resource.getString(R.string.manager_message_delete_all_sure));
                dialog.setIcon(resource
                        .getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        try {
                            if (messageDao == null) {
                                return;
                            }
                            // The DAO's own list is cleared and the adapter is pointed at it, so
                            // the adapter and the DAO share one list and the following cache write
                            // saves exactly what is shown.
                            if (isProduct) {
                                messageDao.messageListp.clear();
                                adapter.list = messageDao.messageListp;
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    headViewAdded = true;
                                }
                            } else {
                                messageDao.messageList.clear();
                                adapter.list = messageDao.messageList;
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    headViewAdded = true;
                                }
                            }

                            // Nothing is left to clear, so the button is hidden until a refresh
                            // finds messages again.
                            top_right_button.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            if (isProduct)
                                messageDao.writeCacheData2();
                            else
                                messageDao.writeCacheData();
                            Util.showToastView(
                                    ManagerMyMessageActivity.this,
                                    R.string.manager_message_delete_all_success);

                        } catch (Exception e) {
                        }
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        xlistView = (XListView) findViewById(R.id.message_listview);
        // Listener id 0 is passed back to onRefresh and onLoadMore. Load-more is disabled, so only
        // pull-to-refresh triggers a fetch.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        messageHandler = new Handler() {
            // Scratch copies of the selected row's fields. handleMessage fills them and reads them
            // within the same call to build the next screen's extras.
            private String action_id;
            private String title;
            private String context;
            private String receive_time;
            private String image_url;
            private String url;

            public void handleMessage(Message msg) {
                // Row fields are read by index from the list of the active mode. An index past the
                // end of that list throws here, before any what code is looked at.
                position = msg.arg1;
                if (isProduct) {
                    action_id = messageDao.messageListp.get(position).action_id;
                    title = messageDao.messageListp.get(position).title;
                    context = messageDao.messageListp.get(position).context;
                    receive_time = messageDao.messageListp.get(position).receive_time;
                    image_url = messageDao.messageListp.get(position).image_url;
                    url = messageDao.messageListp.get(position).url;
                } else {
                    // A system message whose action is "customerFollowup" opens the follow-up
                    // screen and returns. This check runs before msg.what is examined, so for such
                    // a row every code, including 1, 2 and 100, ends here.
                    if (messageDao.messageList.get(position).action != null
                            && messageDao.messageList.get(position).action
                            .equals("customerFollowup")) {
                        try {
                            Intent intent = new Intent(
                                    ManagerMyMessageActivity.this,
                                    ManagerFollowActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BelvoviaTabsFragment.singSelect = true;
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    action_id = messageDao.messageList.get(position).action_id;
                    title = messageDao.messageList.get(position).title;
                    context = messageDao.messageList.get(position).context;
                    receive_time = messageDao.messageList.get(position).receive_time;
                    image_url = messageDao.messageList.get(position).image_url;
                    url = messageDao.messageList.get(position).url;
                }

                // Code 1 asks for confirmation and then deletes the row at position from the
                // active list.
                if (msg.what == 1) {
                    final MyDialog dialog = new MyDialog(
                            ManagerMyMessageActivity.this,
                            resource.getString(R.string.manager_info),
                            resource.getString(R.string.manager_message_delete_sure));
                    dialog.setIcon(resource
                            .getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                if (isProduct) {
                                    messageDao.messageListp.remove(position);
                                    adapter.list = messageDao.messageListp;
                                    // Once the last row is removed, the no-data header appears and
                                    // "clear all" is hidden. Removing rows never re-shows the
                                    // button.
                                    if (messageDao.messageListp.size() == 0) {
                                        if (!headViewAdded) {
                                            xlistView.addHeaderView(headView);
                                            headViewAdded = true;
                                        }
                                        top_right_button
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    messageDao.messageList.remove(position);
                                    adapter.list = messageDao.messageList;
                                    if (messageDao.messageList.size() == 0) {
                                        if (!headViewAdded) {
                                            xlistView.addHeaderView(headView);
                                            headViewAdded = true;
                                        }
                                        top_right_button
                                                .setVisibility(View.GONE);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                if (isProduct)
                                    messageDao.writeCacheData2();
                                else
                                    messageDao.writeCacheData();
                                Util.showToastView(
                                        ManagerMyMessageActivity.this,
                                        R.string.manager_message_delete_success);
                            } catch (Exception e) {
                            }
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (msg.what == 2) {
                    if (isProduct)
                        messageDao.writeCacheData2();
                    else
                        messageDao.writeCacheData();
                } else if (msg.what == 100) {
                    try {
                        if (isProduct) {
                            messageDao.messageListp.remove(msg.arg1);
                            adapter.list = messageDao.messageListp;
                            if (messageDao.messageListp.size() == 0
                                    && !headViewAdded) {
                                xlistView.addHeaderView(headView);
                                headViewAdded = true;
                            }
                        } else {
                            messageDao.messageList.remove(msg.arg1);
                            adapter.list = messageDao.messageList;
                            if (messageDao.messageList.size() == 0
                                    && !headViewAdded) {
                                xlistView.addHeaderView(headView);
                                headViewAdded = true;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (isProduct)
                            messageDao.writeCacheData2();
                        else
                            messageDao.writeCacheData();
                        Util.showToastView(ManagerMyMessageActivity.this,
                                R.string.manager_message_delete_success);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The codes above only change or save the list. Any other code is a request to
                // open a screen for the row.
                if (msg.what == 1 || msg.what == 2 || msg.what == 100)
                    return;

                // A row with no usable action_id (null, empty or the text "null") opens the plain
                // message detail screen, whatever its what code is.
                if (action_id == null || "".equals(action_id)
                        || "null".equals(action_id)) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            ManagerMyMessageDetailActivity.class);
                    Bundle msgBundle = new Bundle();
                    msgBundle.putString("position", position + "");
                    msgBundle.putString("title", title);
                    msgBundle.putString("content", context);
                    msgBundle.putString("time", receive_time);
                    // Util.isStart is toggled so that a quick double tap opens only one screen.
                    // The first message finds it false, sets it and opens the screen; a second
                    // message before onResume clears it again finds it true, resets it and
                    // returns.
                    if (Util.isStart) {
                        Util.isStart = false;
                        return;
                    } else {
                        Util.isStart = true;
                    }

                    intent.putExtra("msgBundle", msgBundle);
                    // Request code 0 is the one onActivityResult acts on. The detail screen hands
                    // back the "position" string it was given, for removal or a refresh.
                    startActivityForResult(intent, 0);
                    return;
                }
                // Codes 5, 6 and 7 open the baobei, daikan and chengjiao info screens for a
                // non-blank action_id, with "isAddlogs" false. Codes 6 and 7 both use request code
                // 6. onActivityResult acts only on request code 0, so returning from these screens
                // leads to nothing beyond onResume's fetch.
                if (msg.what == 5 && action_id != null
                        && action_id.trim().length() > 0) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            ManagerBaoBeiInfoActivity.class);
                    intent.putExtra("baobei_id", action_id);
                    intent.putExtra("isAddlogs", false);
                    startActivityForResult(intent, 5);
                } else if (msg.what == 6 && action_id != null
                        && action_id.trim().length() > 0) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            ManagerDaiKanInfoActivity.class);
                    intent.putExtra("daikan_id", action_id);
                    intent.putExtra("isAddlogs", false);
                    startActivityForResult(intent, 6);
                } else if (msg.what == 7 && action_id != null
                        && action_id.trim().length() > 0) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            ManagerChengJiaoInfoActivity.class);
                    intent.putExtra("chengjiao_id", action_id);
                    intent.putExtra("isAddlogs", false);
                    startActivityForResult(intent, 6);
                } else if (msg.what == 8 || msg.what == 13) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            ManagerMyMessageDetailActivity.class);
                    Bundle msgBundle = new Bundle();
                    msgBundle.putString("position", position + "");
                    msgBundle.putString("title", title);
                    msgBundle.putString("content", context);
                    msgBundle.putString("time", receive_time);
                    if (Util.isStart) {
                        Util.isStart = false;
                        return;
                    } else {
                        Util.isStart = true;
                    }

                    intent.putExtra("msgBundle", msgBundle);
                    startActivityForResult(intent, 0);
                } else if (msg.what == 9) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            InformationDetailsActivity.class);

                    intent.putExtra("realty_id", action_id);
                    intent.putExtra("realty_url", image_url);
                    intent.putExtra("title", title);
                    intent.putExtra("date", receive_time);
                    intent.putExtra("dingbu", context);
                    intent.putExtra("type", "国内");
                    startActivityForResult(intent, 0);
                } else if (msg.what == 10) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            InformationDetailsActivity.class);

                    intent.putExtra("realty_id", action_id);
                    intent.putExtra("realty_url", image_url);
                    intent.putExtra("title", title);
                    intent.putExtra("date", receive_time);
                    intent.putExtra("dingbu", context);
                    intent.putExtra("type", "海外");
                    startActivityForResult(intent, 0);
                } else if (msg.what == 12 || msg.what == 11) {
                    Intent intent = new Intent(ManagerMyMessageActivity.this,
                            SharedWebViewActivity.class);
                    intent.putExtra("weburl", url);
                    intent.putExtra("title", title);
                    intent.putExtra("photo_url", image_url);
                    startActivityForResult(intent, 123);
                }

            }
        };
        // One DAO serves the whole screen. It is created here, after the handler, so the handler
        // and click listeners only reach it at run time.
        if (messageDao == null) {
            messageDao = new ManagerMessageDAO(this);
        }

        if (isProduct) {
            // readCacheData2 returns whether a cached list was loaded. On a miss the list gets no
            // adapter and shows the no-data header until the first server response creates one.
            if (messageDao.readCacheData2()) {
                if (messageDao.messageListp.size() == 0) {
                    if (!headViewAdded) {
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                    top_right_button.setVisibility(View.GONE);
                } else {
                    if (headViewAdded) {
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                    top_right_button.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    adapter = new ManagerMyMessageAdapter(this,
                            messageDao.messageListp);
                }
                // Hands the handler to the adapter so row actions arrive as Messages carrying the
                // row index.
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                xlistView.setAdapter(null);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            }
            // 返回本地数据
        } else {
            // Same cache load as the product branch, but using the system-message list and
            // readCacheData.
            if (messageDao.readCacheData()) {
                if (messageDao.messageList.size() == 0) {
                    if (!headViewAdded) {
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                    top_right_button.setVisibility(View.GONE);
                } else {
                    if (headViewAdded) {
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                    top_right_button.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    adapter = new ManagerMyMessageAdapter(this,
                            messageDao.messageList);
                }
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                xlistView.setAdapter(null);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            }
            // 返回本地数据
        }
        // Registering the listener here, after the adapter setup, means server replies always find
        // the views ready; onDestroy removes the listener.
        messageDao.addResponseListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, including when a detail screen returns, so the list is
        // re-synced with the server. Clearing Util.isStart here lets the next row tap open a
        // screen again.
        if (isProduct) {
            messageDao.getProductList();
        } else {
            messageDao.getMessageList();
        }
        Util.isStart = false;
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh refetches the active mode's list; page is reset to 1 before the fetch.
        page = 1;
        if (isProduct)
            messageDao.getProductList();
        else
            messageDao.getMessageList();

    }

    /**
     * Left empty because load-more is disabled in onCreate.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Replies are told apart by URL suffix, and each branch reads only the list that its
        // request fills. Every branch stops the refresh and load-more indicators before redrawing.
        if (url.endsWith("/rs/manager/getMsgList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // Re-evaluates the header and the "clear all" button against the refreshed list, in
            // the same way the cache load does.
            if (messageDao.messageList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
                top_right_button.setVisibility(View.GONE);
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                top_right_button.setVisibility(View.VISIBLE);
            }
            // The adapter is first created here when the cache load missed. Otherwise the adapter
            // already shares the DAO's list object, so notifying it is enough.
            if (adapter == null) {
                adapter = new ManagerMyMessageAdapter(this,
                        messageDao.messageList);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (url.endsWith("/rs/manager/getProductList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (messageDao.messageListp.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
                top_right_button.setVisibility(View.GONE);
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                top_right_button.setVisibility(View.VISIBLE);
            }
            if (adapter == null) {
                adapter = new ManagerMyMessageAdapter(this, messageDao.messageListp);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the detail panel and swaps it in for the list. The local title view shadows the field,
     * so this.title refers to the top bar text.
     */
    public void showMask(String title1, String baobei, String date) {
        TextView title = (TextView) findViewById(R.id.msgTitle);
        TextView stime = (TextView) findViewById(R.id.stime);
        TextView bb = (TextView) findViewById(R.id.bb);

        this.title.setText("消息详情");
        title.setText(title1);
        bb.setText(baobei);
        stime.setText("消息日期：" + date);
        mMaskLayout.setVisibility(View.VISIBLE);
        xlistView.setVisibility(View.GONE);
    }

    /**
     * Unregisters from the DAO so no reply is delivered to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageDao != null) {
            messageDao.removeResponseListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries back the "position" string the handler put in msgBundle. For example,
        // "3" becomes a code 100 message with arg1 3, which removes row 3. A missing or
        // non-numeric value makes Integer.valueOf throw.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String position = data.getStringExtra("position");
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = Integer.valueOf(position);
                msg.arg2 = Integer.valueOf(position);
                messageHandler.sendMessage(msg);
            } else if (resultCode == 110) {
                if (messageDao.messageListp.size() == 0) {
                    if (!headViewAdded) {
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                } else {
                    if (headViewAdded) {
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                }
                adapter.list = messageDao.messageListp;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves today's calendar to day 1 and formats it as yyyy-MM-dd; a current day of 17 gives day
     * 01 of the same month and year.
     */
    public static String getFirstDayOfThisMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return formatter.format(cal.getTime());
    }

    /**
     * Sets day 1 and then rolls the date back by one. Because roll wraps within the month without
     * changing the month, this gives the last day of the same month: 30 for a 30-day month, or 29
     * for February in a leap year.
     */
    public static String getMaxDayOfThisMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DATE, -1);
        return formatter.format(cal.getTime());
    }

}
