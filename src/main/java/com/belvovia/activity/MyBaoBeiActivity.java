/*
 * Lists the user's reports with pull-to-refresh and paging, backed by the list held in BaoBeiDAO,
 * which the adapter, the handler and the reply callback all index. onCreate shows cached data
 * first and then requests page 1. Row actions from the adapter arrive as Handler messages. Each
 * message stores the row index in position, opens a dialog, and the dialog sends a DAO request.
 * When the server replies, OnMessageResponse patches the entry at that same position, refreshes
 * the adapter and rewrites the cache. A no-data header appears while the list is empty. Both DAOs
 * reply to this activity until onDestroy removes it as a listener.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyBaoBeiAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.view.DateTimeSettingDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoBeiActivity extends BaseActivity implements XListView.IXListViewListener,
        BusinessResponse {
    private Resources resource;

    private ImageView back;
    private TextView title;

    /**
     * Inflated once and reused. headViewAdded records whether it is attached, so repeated empty or
     * non-empty checks never add it twice or remove it when it is absent.
     */
    private View headView;
    private XListView xlistView;
    private boolean headViewAdded = false;

    private MyBaoBeiAdapter adapter;
    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;

    /**
     * 1-based page number; refresh resets it to 1 and load-more increments it before requesting.
     */
    private int page = 1;

    public Handler messageHandler;
    /**
     * Index of the row last acted on, set by each handler message. Replies read it later, so a
     * second row action before a reply arrives changes which entry the reply updates.
     */
    private int position;

    /**
     * The edit dialog stores the submitted values in these three fields so the update reply can
     * copy them into the list entry.
     */
    private String other_content = "";
    private String ready_house_type = "";
    private String plan_time = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei);

        resource = getBaseContext().getResources();
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Header shown in place of rows when there is no data.
        headView = LayoutInflater.from(MyBaoBeiActivity.this).inflate(R.layout.listivew_nodata_header, null);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(resource.getString(R.string.my_baobei));

        xlistView = (XListView) findViewById(R.id.baobei_listview);
        // Load-more starts off and is switched on only when a list reply reports more pages.
        xlistView.setXListViewListener(this,0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 carries the adapter row index. The what codes are 1 delete, 2 record visit,
                // 3 edit and 4 open customer.
                position = msg.arg1;
                if (msg.what == 1) {
                    dealDeleteBaoBei();
                } else if (msg.what == 2) {
                    dealDaiKan();
                } else if (msg.what == 3) {
                    dealEditDaiKan();
                } else if (msg.what == 4) {
                    // Opens the customer in read-only mode (read_only 1) only when the row has a
                    // non-blank customer_id; otherwise the tap does nothing.
                    String customer_id = baobeiDao.baobeiList.get(position).customer_id;
                    if (customer_id != null && customer_id.trim().length() > 0) {
                        Intent intent = new Intent(MyBaoBeiActivity.this, CustomerViewActivity.class);
                        intent.putExtra("customer_id", customer_id);
                        intent.putExtra("read_only", 1);
                        startActivity(intent);
                    }
                }
            }
        };

        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(MyBaoBeiActivity.this);
        }
        // When the cache can be read, cached rows are shown before the network reply. If the cache
        // has no rows, the adapter is created later by the first list reply. Without a cache, the
        // empty header is shown instead.
        if (baobeiDao.readCacheData()) {
            setHeader();

            if (baobeiDao.baobeiList.size() > 0) {
                if (adapter == null) {
                    adapter = new MyBaoBeiAdapter(MyBaoBeiActivity.this, baobeiDao.baobeiList, 1);
                }
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        } else {
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        // The listener is registered before the request so the first list reply is delivered here.
        baobeiDao.addResponseListener(this);
        baobeiDao.getBaoBeiList(page, "", 0);

        if (daikanDao == null) {
            daikanDao = new DaiKanDAO(this);
        }
        // Visit requests go through this second DAO, and its replies also arrive in
        // OnMessageResponse.
        daikanDao.addResponseListener(this);
    }

    /**
     * Reuses the edit layout, relabelled for recording a finished visit. The time defaults to now,
     * and both the time and the content must be non-empty before the request is sent. baobei.id is
     * passed in the first and last argument positions with an empty string between. The dialog
     * closes without waiting for the reply.
     */
    private void dealDaiKan() {
        final Dialog mDialog = new Dialog(MyBaoBeiActivity.this, R.style.dialog);
        View v = LayoutInflater.from(MyBaoBeiActivity.this).inflate(R.layout.my_baobei_edit_dialog, null);

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);

        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        TextView time_text = (TextView) v.findViewById(R.id.time_text);
        TextView remark_text = (TextView) v.findViewById(R.id.remark_text);

        LinearLayout booked_time_layout = (LinearLayout) v.findViewById(R.id.booked_time_layout);
        final TextView date_time = (TextView) v.findViewById(R.id.date_time);   // 带看时间
        final EditText content_text = (EditText) v.findViewById(R.id.content_text);   // 内容

        final TextView dialog_tips = (TextView) v.findViewById(R.id.dialog_tips);

        dialog_title.setText(R.string.daikan_finished_info);
        time_text.setText(R.string.daikan_visit_time);
        remark_text.setText(R.string.daikan_visit_content);

        final BaoBei baobei = baobeiDao.baobeiList.get(position);

        // If formatting the current time throws, the error is ignored and the user can still pick
        // a time through the picker.
        try {
            Calendar calendar = Calendar.getInstance();
            date_time.setText(DateTimeSettingDialog.sdf.format(calendar.getTime()));
        } catch (Exception e) {
        }

        content_text.setText("");

        final TextView yesView = (TextView) v.findViewById(R.id.yes);
        final TextView noView = (TextView) v.findViewById(R.id.no);

        // The picker writes the chosen date and time straight into date_time, which is read when
        // the user confirms.
        booked_time_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeSettingDialog.dateTimeSetting(MyBaoBeiActivity.this, date_time);
            }
        });

        yesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = content_text.getText().toString().trim();
                String visitTime = date_time.getText().toString().trim();
                if (content.length() < 1 || visitTime.length() < 1) {
                    dialog_tips.setText(R.string.daikan_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                    return;
                }
                daikanDao.editDaiKan(baobei.id, visitTime, content, "", baobei.id);
                mDialog.dismiss();
            }
        });

        noView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Edits the report itself: fields are prefilled from the entry, and the extra house-type row
     * is shown. Plan time and house type are required, while other content may be empty. Values
     * are stored in fields before the request so the update reply can apply them.
     */
    private void dealEditDaiKan() {
        final Dialog mDialog = new Dialog(MyBaoBeiActivity.this, R.style.dialog);
        View v = LayoutInflater.from(MyBaoBeiActivity.this).inflate(R.layout.my_baobei_edit_dialog, null);

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);

        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        TextView time_text = (TextView) v.findViewById(R.id.time_text);
        TextView remark_text = (TextView) v.findViewById(R.id.remark_text);
        LinearLayout booked_time_layout = (LinearLayout) v.findViewById(R.id.booked_time_layout);
        final TextView date_time = (TextView) v.findViewById(R.id.date_time);   // 带看时间
        final EditText content_text = (EditText) v.findViewById(R.id.content_text);   // 内容
        final EditText house_type = (EditText) v.findViewById(R.id.ready_house_type);  	// 准备的房源
        final TextView dialog_tips = (TextView) v.findViewById(R.id.dialog_tips);
        LinearLayout layout_ready_house_type = (LinearLayout) v.findViewById(R.id.layout_ready_house_type);
        layout_ready_house_type.setVisibility(View.VISIBLE);

        dialog_title.setText(R.string.baobei_edit_info);
        time_text.setText(R.string.baobei_plan_time);
        remark_text.setText(R.string.baobei_remark);

        final BaoBei baobei = baobeiDao.baobeiList.get(position);

        date_time.setText(baobei.plan_time);
        content_text.setText(baobei.other_content);
        house_type.setText(baobei.ready_house_type);

        final TextView yesView = (TextView) v.findViewById(R.id.yes);
        final TextView noView = (TextView) v.findViewById(R.id.no);

        booked_time_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeSettingDialog.dateTimeSetting(MyBaoBeiActivity.this, date_time);
            }
        });

        yesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plan_time = date_time.getText().toString().trim();
                other_content = content_text.getText().toString().trim();
                ready_house_type = house_type.getText().toString().trim();
                if (ready_house_type.length() < 1 || plan_time.length() < 1) {
                    dialog_tips.setText(R.string.baobei_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                    return;
                }
                baobeiDao.editBaoBeiById(baobei.id, plan_time, ready_house_type, other_content);
                mDialog.dismiss();
            }
        });

        noView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Deletion requires a non-empty reason. The report id is read from position at the moment the
     * user confirms.
     */
    private void dealDeleteBaoBei() {
        final Dialog mDialog = new Dialog(MyBaoBeiActivity.this, R.style.dialog);
        View v = LayoutInflater.from(MyBaoBeiActivity.this).inflate(R.layout.my_baobei_delete_dialog, null);

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);

        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        final TextView dialog_tips = (TextView) v.findViewById(R.id.dialog_tips);
        final EditText dialog_message = (EditText) v.findViewById(R.id.dialog_message);
        dialog_title.setText(R.string.baobei_delete_info);

        final TextView yesView = (TextView) v.findViewById(R.id.yes);
        final TextView noView = (TextView) v.findViewById(R.id.no);
        yesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialog_message.getText().toString().trim();
                if (content.length() < 1) {
                    dialog_tips.setText(R.string.baobei_delete_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                    return;
                }
                dialog_tips.setVisibility(View.GONE);
                String baoBeiId = baobeiDao.baobeiList.get(position).id;
                baobeiDao.deleteBaoBeiById(baoBeiId, content);
                mDialog.dismiss();
            }
        });

        noView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


    /**
     * Refresh reloads from the first page with the same empty filter and 0 used everywhere else.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        baobeiDao.getBaoBeiList(page, "", 0);
    }

    @Override
    public void onLoadMore(int id) {
        page += 1;
        baobeiDao.getBaoBeiList(page, "", 0);
    }

    /**
     * Makes the header match the list: attached when it is empty, detached otherwise. The flag
     * makes repeated calls harmless.
     */
    private void setHeader() {
        if (baobeiDao.baobeiList.size() == 0) {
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
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // isMore of 0 turns load-more off, and any other value turns it on.
        if (url.endsWith("/rs/baobei/list")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            if (baobeiDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // The adapter is built on the DAO list the first time; later replies only notify it of
            // changes.
            if (adapter == null) {
                adapter = new MyBaoBeiAdapter(MyBaoBeiActivity.this, baobeiDao.baobeiList, 1);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            setHeader();
        } else if (url.endsWith("/rs/baobei/delete")) {
            // Removes the entry at the stored position, points the adapter back at the list and
            // rewrites the cache. The header and load-more are then updated in case the list is
            // now empty.
            baobeiDao.baobeiList.remove(position);
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();

            Util.showToastView(this, R.string.baobei_delete_success);
            setHeader();
            if (baobeiDao.baobeiList.size() == 0) {
                xlistView.setPullLoadEnable(false);
            }
        } else if (url.endsWith("/rs/baobei/update")) {
            // Applies the values saved by the edit dialog to the entry, since the reply itself is
            // not read here.
            BaoBei baobei = baobeiDao.baobeiList.get(position);
            baobei.plan_time = plan_time;
            baobei.ready_house_type = ready_house_type;
            baobei.other_content = other_content;
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();

            Util.showToastView(this, R.string.baobei_edit_success);
        } else if (url.endsWith("/rs/baobei/daikan")) {
            // Marks the entry with status 5 locally, then refreshes, caches and checks for an
            // empty list just as a delete does.
            baobeiDao.baobeiList.get(position).status = 5;
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();

            Util.showToastView(this, R.string.baobei_to_daikan_success);
            setHeader();
            if (baobeiDao.baobeiList.size() == 0) {
                xlistView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Removing this activity as a listener stops either DAO from calling back into it after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
