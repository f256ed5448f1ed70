/*
 * Shows the user's messages in a pull-to-refresh list, first from a local cache and then from the
 * reply handled for /api/dingbu/findList. Massagedao holds messageList, and the adapter is pointed
 * back at that list after each change. The adapter receives messageHandler as parentHandler; the
 * handler's codes remove an entry, clear all, save the cache or open a detail screen, and every
 * removal rewrites the cache. A login reply starts the fetch again. onCreate must build the
 * handler before getdata runs, because getdata hands it to the adapter.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.view.DialogView;
import com.veltetia.adapter.MyMessageAdapter;
import com.veltetia.dao.Massagedao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    String s;
    private XListView xlistView;
    private TextView title;
    private ImageView back;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private Massagedao messageDao;
    public Handler messageHandler;
    /**
     * Index of the entry a handler message refers to; every message overwrites it with arg1, and
     * the delete dialogs read it when a button is pressed.
     */
    private int position;
    private View view;
    private Resources resource;
    private MyMessageAdapter adapter;
    private ImageView no_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_massage);
        Util.activities.add(this);
        findview();
        addonclick();
        // Codes: 1 asks for confirmation and then deletes the entry at arg1, 3 asks and then clears
        // the whole list, 2 only saves the cache, 8 opens the detail screen, and 100 deletes at
        // arg1 without asking.
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Set for every code, including 2 and 3 where arg1 carries nothing meaningful;
                // code 100 reads msg.arg1 directly instead.
                position = msg.arg1;
                if (msg.what == 1) {
                    final DialogView dialogView = new DialogView(MyMessageActivity.this, R.layout.dialog_layout_simple);
                    dialogView.setViewContent(R.id.dialog_message, "消息删除之后无法恢复,确定删除本消息么");
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {

                        @Override
                        public void onclick(int buttonID) {
                            // buttonID 0 is the confirm button. Removing at position, then
                            // re-pointing adapter.list, then writing the cache keeps the list, the
                            // view and the stored copy in step.
                            if (buttonID == 0) {
                                dialogView.dismiss();
                                try {
                                    // An out-of-range position throws here before anything
                                    // changes, and the catch below ends the deletion with the list
                                    // untouched.
                                    messageDao.messageList.remove(position);
                                    adapter.list = messageDao.messageList;
                                    messageDao.writeCacheData();
                                    adapter.notifyDatasetChanged();
                                } catch (Exception e) {
                                }
                            } else {
                                dialogView.dismiss();
                            }
                        }
                    });
                    dialogView.show();
                } else if (msg.what == 2) {
                    messageDao.writeCacheData();
                } else if (msg.what == 3) {
                    if (messageDao.messageList.size() == 0) {
                        Toast.makeText(MyMessageActivity.this, "当前没有消息", Toast.LENGTH_LONG).show();
                    } else {
                        final DialogView dialogView = new DialogView(MyMessageActivity.this, R.layout.dialog_layout_simple);
                        dialogView.setViewContent(R.id.dialog_message, "消息删除之后无法恢复,确定删除本消息么");
                        dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {

                            @Override
                            public void onclick(int buttonID) {
                                if (buttonID == 0) {
                                    dialogView.dismiss();
                                    try {
                                        // The emptied list is written to the cache, so the next
                                        // readCacheData in getdata finds no entries.
                                        messageDao.messageList.clear();
                                        adapter.list = messageDao.messageList;
                                        messageDao.writeCacheData();
                                        adapter.notifyDatasetChanged();
                                    } catch (Exception e) {
                                    }
                                } else {
                                    dialogView.dismiss();
                                }
                            }
                        });
                        dialogView.show();
                    }
                }
                // 点击跳转
                else if (msg.what == 8) {
                    // Title, content and createDate of the chosen entry travel as strings in one
                    // Bundle under the key msgBundle; position is sent as text too, so entry 4
                    // goes as "4".
                    String title = messageDao.messageList
                            .get(position).title;
                    String content = messageDao.messageList
                            .get(position).content;
                    String time = messageDao.messageList
                            .get(position).createDate;
                    Intent it2 = new Intent(MyMessageActivity.this,
                            MyMessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("position", position + "");
                    bundle.putString("title", title);
                    bundle.putString("content", content);
                    bundle.putString("time", time);
                    it2.putExtra("msgBundle", bundle);
                    startActivityForResult(it2, 0);
                } else if (msg.what == 100) {
                    try {
                        // Unlike code 1 this deletes at once without a dialog, and the view is
                        // refreshed before the cache is written.
                        messageDao.messageList.remove(msg.arg1);
                        adapter.list = messageDao.messageList;
                        adapter.notifyDataSetChanged();
                        messageDao.writeCacheData();
                    } catch (Exception e) {
                        // 追加出错信息
                        e.printStackTrace();
                    }

                }
            }

        };
        getdata();
    }

    private void getdata() {
        // The dao is made only once, so calling getdata again does not register this screen as a
        // listener a second time.
        if (messageDao == null) {
            messageDao = new Massagedao(this);
            messageDao.addResponseListener(this);
        }

        // When the cache can be read, its entries show at once; when it can't, the adapter is
        // first created in the findList reply below.
        if (messageDao.readCacheData()) {
            if (adapter == null) {
                adapter = new MyMessageAdapter(this, messageDao.messageList);
            }
            // Gives the adapter the handler whose codes are described above.
            adapter.parentHandler = messageHandler;
            xlistView.setAdapter(adapter);
            if (messageDao.messageList.size() != 0) {
                adapter.list = messageDao.messageList;
                adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not the cache could be read.
        messageDao.getnoreadmassage();

    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMessageActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("我的消息");
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("全部清空");
        top_right_button.setVisibility(View.VISIBLE);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendEmptyMessage leaves arg1 at 0, so the handler sets position to 0; the
                // confirmed deletion clears every entry.
                messageHandler.sendEmptyMessage(3);

            }
        });
        xlistView = (XListView) findViewById(R.id.message_listview);
        no_message = (ImageView) findViewById(R.id.no_message);

        // Registers this screen for pull gestures with id 0; pull-to-load stays off, leaving
        // pull-to-refresh as the gesture that calls getnoreadmassage.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
    }

    @Override
    public void onRefresh(int id) {
        // Refresh and load-more both make the same call, with no paging argument.
        messageDao.getnoreadmassage();
    }

    @Override
    public void onLoadMore(int id) {
        messageDao.getnoreadmassage();
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Matched by URL suffix. stopRefresh ends the pull indicator before the list is updated.
        if (url.endsWith("/api/dingbu/findList")) {
            xlistView.stopRefresh();
            // If the cache couldn't be read in getdata, no adapter exists yet, so it is created
            // here with the handler attached.
            if (adapter == null) {
                adapter = new MyMessageAdapter(this, messageDao.messageList);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
            // An empty result hides the list and shows the no_message image; otherwise the list is
            // shown and the adapter is pointed at the new entries.
            if (messageDao.messageList.size() == 0) {
                xlistView.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
            } else {
                xlistView.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
                adapter.list = messageDao.messageList;
                adapter.notifyDataSetChanged();

            }
        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // After a login reply the message fetch is repeated.
            messageDao.getnoreadmassage();
        }
    }

    private void addonclick() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
