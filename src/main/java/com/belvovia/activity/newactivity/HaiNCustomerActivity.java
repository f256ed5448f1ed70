/*
 * Shows the detail screen for one customer entry in an activity. It reads "id", "activityId" and
 * "type" from the launching Intent, asks HaiNanDAO for the details, and draws them into a header
 * above a pull-to-refresh list of follow-up logs. Two buttons open one shared dialog, either to
 * write a log or to set a label; the label picker stores a code in followState for the confirm
 * button to send. Server replies come back through OnMessageResponse and are matched by URL
 * suffix. A saved log or label triggers a fresh detail request, and the detail reply fills the
 * header from haiNanDAO.haibean and rebuilds the list adapter.
 */
package com.belvovia.activity.newactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiNCustomerActivity extends BaseActivity implements
        BusinessResponse, XListView.IXListViewListener {

    private TextView id_name, id_tel, id_remark, log;

    private TextView id_status, id_brank, id_jiontime, id_endfollow,
            id_followstatus, customertag, id_servicepeople, id_customermark;

    private ListView list;

    private LinearLayout id_express_linearlayout, llPhone, tel;

    private ImageView back;

    private TextView title;

    private View view, logView, headView;

    private Dialog log1;

    private AlertDialog.Builder builder;

    private HaiNanDAO haiNanDAO;

    /**
     * Stays null until a label is picked, then holds one of four codes set in the picker callback.
     * It is reset to null after a label reply, and tag-mode confirm refuses to send while it is
     * null.
     */
    private String followState = null;

    private XListView list_list;

    /**
     * Customer entry id from the Intent. Every DAO request on this screen uses it.
     */
    private String id;

    /**
     * The tag button stays visible only when this is null or "1".
     */
    private String type;

    private String activityId;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.listview_main);
        id = getIntent().getStringExtra("id");
        activityId = getIntent().getStringExtra("activityId");
        type = getIntent().getStringExtra("type");
        haiNanDAO = new HaiNanDAO(this);
        haiNanDAO.addResponseListener(this);

        // Details are requested here and again in onResume, which runs after onCreate. The views
        // used by the reply branch are set up in initView below.
        haiNanDAO.peoplexq(id, activityId);

        initView();
    }

    private void initView() {

        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        log = (TextView) findViewById(R.id.log);
        // A null type or "1" keeps the tag button. Any other value hides it; for example, "2"
        // makes it GONE.
        if (type != null && !type.equals("1")) {
            log.setVisibility(View.GONE);
        }
        log.setText("打标签");
        log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                creatdialog(1);
            }
        });
        log.setBackgroundResource(R.drawable.color_red_point);
        customertag = (TextView) findViewById(R.id.customertag);
        customertag.setText("填写日志");
        customertag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                creatdialog(0);
            }
        });
        customertag.setBackgroundResource(R.drawable.lanse);

        // Inflated with no parent and then added as a list header, so the customer fields scroll
        // along with the log timeline. The field lookups further down search headView, not the
        // activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.haincustomeractivity,
                null);
        // The shared layout holds both a plain ListView and an XListView. Only the XListView is
        // shown and used.
        list = (ListView) findViewById(R.id.list_list);
        list.setVisibility(View.GONE);
        list_list = (XListView) findViewById(R.id.list_list1);
        list_list.setVisibility(View.VISIBLE);
        list_list.addHeaderView(headView);
        // The list has no adapter until the first detail reply builds one.
        list_list.setAdapter(null);
        list_list.setRefreshTime();
        list_list.setXListViewListener(this, 0);
        // Load-more is turned off, so only pull-to-refresh is active and onLoadMore can stay
        // empty.
        list_list.setPullLoadEnable(false);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("客户详情");

        id_name = (TextView) headView.findViewById(R.id.id_name);
        id_tel = (TextView) headView.findViewById(R.id.id_tel);
        tel = (LinearLayout) headView.findViewById(R.id.tel);

        tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until a detail reply has filled haibean, or while its mobile is null, tapping
                // the phone row does nothing.
                if (haiNanDAO.haibean != null) {

                    if (haiNanDAO.haibean.mobile != null) {
                        IntentUtil.callPhoneNumber(haiNanDAO.haibean.mobile);
                    }
                }
            }
        });
        llPhone = (LinearLayout) headView.findViewById(R.id.llPhone);
        id_remark = (TextView) headView.findViewById(R.id.id_remark);
        id_status = (TextView) headView.findViewById(R.id.id_status);
        id_brank = (TextView) headView.findViewById(R.id.id_brank);
        id_jiontime = (TextView) headView.findViewById(R.id.id_jiontime);
        id_followstatus = (TextView) headView.findViewById(R.id.id_followstatus);
        id_endfollow = (TextView) headView.findViewById(R.id.id_endfollow);
        id_servicepeople = (TextView) headView
                .findViewById(R.id.id_servicepeople);
        id_customermark = (TextView) headView.findViewById(R.id.id_customermark);
        id_express_linearlayout = (LinearLayout) headView
                .findViewById(R.id.id_express_linearlayout);
    }

    /**
     * Copies haibean fields into the header views. It is called only from the detail-reply branch,
     * so by then the DAO has filled haibean.
     */
    private void setData() {
        if (haiNanDAO == null) {
            return;
        }
        id_name.setText(haiNanDAO.haibean.name);
        id_tel.setText(haiNanDAO.haibean.mobile);
        // A null remark shows a placeholder text instead of an empty field.
        if (haiNanDAO.haibean.mark != null) {
            id_remark.setText(haiNanDAO.haibean.mark);
        } else {
            id_remark.setText("暂无备注");
        }
        id_status.setText(haiNanDAO.haibean.state);
        id_brank.setText(haiNanDAO.haibean.brand);
        id_jiontime.setText(haiNanDAO.haibean.createDate);
        id_endfollow.setText(haiNanDAO.haibean.endFollow);
        id_servicepeople.setText(haiNanDAO.haibean.memberService);
        id_followstatus.setText(haiNanDAO.haibean.label);
        // The label is checked against the same four texts the picker offers, and each gets its
        // own colour. Any other label keeps the colour set in the layout.
        if (haiNanDAO.haibean.label.equals("成交")) {
            id_followstatus.setTextColor(0xfffe5d41);
        }
        if (haiNanDAO.haibean.label.equals("潜在")) {
            id_followstatus.setTextColor(0xff4da0ff);
        }
        if (haiNanDAO.haibean.label.equals("意向")) {
            id_followstatus.setTextColor(0xff44c6ac);
        }
        if (haiNanDAO.haibean.label.equals("无效")) {
            id_followstatus.setTextColor(0xffe8bf53);
        }

        id_customermark.setText(haiNanDAO.haibean.followStateMark);
    }

    /**
     * The parameter shadows the type field: 0 opens log mode and any other value opens tag mode.
     * Each call inflates a new view and keeps the shown dialog in log1 so that confirm can dismiss
     * it.
     */
    private void creatdialog(final int type) {
        logView = LayoutInflater.from(this).inflate(R.layout.setlogandtag, null);
        builder = new AlertDialog.Builder(this).setInverseBackgroundForced(true);
        builder.setView(logView);
        log1 = builder.show();
        TextView type1 = (TextView) logView.findViewById(R.id.type);
        final EditText tag = (EditText) logView.findViewById(R.id.tag);
        LinearLayout shoow1 = (LinearLayout) logView.findViewById(R.id.shoow1);
        final EditText mark = (EditText) logView.findViewById(R.id.mark);
        passemoji(mark,100);
        TextView queren = (TextView) logView.findViewById(R.id.queren);
        // Log mode hides the label row and the tag field and changes the title and hint. Tag mode
        // keeps the layout's defaults.
        if (type == 0) {
            shoow1.setVisibility(View.GONE);
            tag.setVisibility(View.GONE);
            type1.setText("填写日志");
            mark.setHint("填写备注信息");
        }
        // The tag field opens the picker instead of being typed into. The picked text is written
        // back into this field.
        tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                creatdialog1(tag);
            }
        });

        queren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag mode checks the label first and the note second. Either failure shows a
                // toast and returns with the dialog still open. Log mode only needs a non-empty
                // note.
                if (type != 0) {
                    if (followState == null) {
                        Util.showToastView(HaiNCustomerActivity.this, "请选择客户标签");
                        return;
                    }
                    if (TextUtil.isEmpty(mark.getText().toString())) {
                        Util.showToastView(HaiNCustomerActivity.this, "请填写备注信息");
                        return;
                    }
                    // Sends the code held in followState, such as "deal", not the label text shown
                    // in the field.
                    haiNanDAO.addtag(id, followState, mark.getText().toString());
                } else {
                    if (TextUtil.isEmpty(mark.getText().toString())) {
                        Util.showToastView(HaiNCustomerActivity.this, "请填写日志信息");
                        return;
                    }
                    haiNanDAO.addlog(id, mark.getText().toString());
                }
                // This line is reached only after a request has been sent. Every validation
                // failure returns before it.
                log1.dismiss();
            }
        });
    }

    /**
     * Each branch checks its own URL suffix. Both save replies lead to a new detail request, whose
     * reply then runs the last branch.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Fetching the details again brings the newly saved log into the timeline.
        if (url.endsWith("/rs/groupPurchase/saveFollowLogs.jhtml")) {
            haiNanDAO.peoplexq(id, activityId);
        }

        if (url.endsWith("/rs/groupPurchase/customerLabel.jhtml")) {
            // Clearing followState forces a fresh pick the next time the tag dialog is used.
            // Util.isupdate is a shared static flag set here.
            followState = null;
            haiNanDAO.peoplexq(id, activityId);
            Util.isupdate = true;
        }

        if (url.endsWith("/rs/groupPurchase/getActivityEntryInfo.jhtml")) {

            // Ends the pull-to-refresh indicator, whether the reply came from a refresh or from
            // any other detail request.
            list_list.setRefreshTime();
            list_list.stopRefresh();
            setData();// 获取到数据
            // A null log list leaves the list without an adapter, so only the header data is
            // shown.
            if (haiNanDAO.haibean.lists == null) {
                list_list.setAdapter(null);
            } else {
                // An empty list gets one placeholder entry with a blank date, so the timeline
                // draws a single row. The entry is added to haibean.lists itself.
                if (haiNanDAO.haibean.lists.size() == 0) {
                    Logs logs=new Logs();
                    logs.content="暂无跟进";
                    logs.date="";
                    haiNanDAO.haibean.lists.add(logs);

                }
                CommonAdapter adapter = new CommonAdapter<Logs>(this,haiNanDAO.haibean.lists,R.layout.linkage_details_list_item) {
                    @Override
                    public void convert(ViewHolder holder, Logs logs) {
                        holder.setText(R.id.id_state, logs.content);
                        holder.setText(R.id.id_time, logs.date);
                        // Row 0 is drawn in the highlight colours with its top line hidden, and
                        // every other row is drawn in grey. Rows are recycled, so each branch sets
                        // every line's visibility again.
                        if ( holder.getPosition() != 0) {
                            holder.setVisibility(R.id.id_top_line,View.VISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);
                            holder.setTextColor(R.id.id_time, 0xffdcdcdc);
                            // The last row hides its bottom line so the timeline ends there. With
                            // three entries, row 2 hides it and rows 1 and 0 show it.
                            if (haiNanDAO.haibean.lists.size() - 1 == holder.getPosition()) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }else{
                                holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                            }
                        }else {
                            holder.setVisibility(R.id.id_top_line,View.INVISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue1);
                            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue1_bg2);
                            holder.setTextColor(R.id.id_state, 0xff28a0ff);
                            holder.setTextColor(R.id.id_time, 0xff28a0ff);
                            // A single-entry list makes row 0 the last row too, so its bottom line
                            // is hidden as well.
                            if (haiNanDAO.haibean.lists.size()==1 ) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }else{
                                holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                            }
                        }
                    }
                };
                list_list.setAdapter(adapter);

            }
        }
    }

    /**
     * 设置客户标签
     */
    private void creatdialog1(final EditText view) {
        // The array order matters: onOptionPicked maps index 0 to 3 onto the status codes in this
        // same order.
        String[] landArr = {"成交", "潜在", "意向", "无效"};
        OptionPicker picker = new OptionPicker(this, landArr);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("设置客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));// 顶端线颜色
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));// 设置取消按钮文字颜色
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));// 设置确定按钮文字颜色
        picker.setLineColor(getResources().getColor(R.color.select_line_color));// 线颜色
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index, String item) {

                String status = "";
                // For example, picking index 2 stores "intent" in followState, shows the picked
                // item in the tag field and copies it into Util.label. The else branch covers
                // index 3 and any other index.
                if (index == 0) {
                    status = "deal";
                } else if (index == 1) {
                    status = "maybe";
                } else if (index == 2) {
                    status = "intent";
                } else {
                    status = "unable";
                }
                followState = status;
                view.setText(item);
                Util.label = item;
            }
        });
        picker.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the details again each time the screen comes back to the foreground. The checks
        // skip the request while any of these values is null.
        if (haiNanDAO != null && id != null && activityId != null) {
            haiNanDAO.peoplexq(id, activityId);
        }
    }

    @Override
    public void onRefresh(int id) {

        if (haiNanDAO != null && this.id != null && activityId != null) {
            haiNanDAO.peoplexq(this.id, activityId);
        }
    }

    @Override
    public void onLoadMore(int id) {

    }
}
