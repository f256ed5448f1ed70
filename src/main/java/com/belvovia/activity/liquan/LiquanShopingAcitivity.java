/*
 * Lists coupon consumption records for a logged-in coupon administrator and lets them redeem
 * coupons by scanning. Every request goes through the LiquanAdmin helper, whose replies come back
 * to OnMessageResponse, which picks a branch by URL suffix. Consumption and login replies reload
 * page 1, and list replies update the header, the totals line and the adapter. A 201 status on a
 * consumption or list reply clears the saved admin preferences and opens the login dialog. A
 * slide-down panel collects brand, member and time filters, which commit copies into the fields
 * that every list request sends.
 */
package com.belvovia.activity.liquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.model.Liquanlistforadamin;
import com.belvovia.model.Status;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.view.DialogView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiquanShopingAcitivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Assigned in onCreate so that the admin info screen can finish this activity on logout; it
     * holds only the most recently created instance.
     */
    public static Activity instance;
    private LinearLayout top_right;
    private TextView top_right_text;
    private ImageView back, admin;
    private TextView titie;
    private CommonAdapter adapter;
    /**
     * Page sent with each list request; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int page = 1;
    private XListView xlistView;
    private LiquanAdmin liquanAdmin;
    private TextView nodata,tips;
    private View headView;
    private ImageView noimage;
    /**
     * True while headView is attached, so the empty-state header is added or removed only when the
     * state actually changes.
     */
    private boolean isheadview;
    private LinearLayout close, show;
    private EditText search_input, xiaofeijigou, xiaofeijingjiren;
    private LinearLayout kaishi, over;
    private TextView cancle, queding, endtime, starttime, chongzhi;
    private DateFormat dateFormat;
    /**
     * Filter values sent with every list request; null until commit or the reset button assigns
     * them.
     */
    private String bandname, menbername, start, end;
    /**
     * Set by the first reply that has rows; while it is true, an empty reply only notifies the
     * existing adapter and returns.
     */
    private boolean has;
    private DialogView dialog;
    private SharedPreferences liquanadamin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liquanshopingacitivity);
        // The helper is created and registered before findview, and before onResume issues the
        // first list request.
        if (liquanAdmin == null) {
            liquanAdmin = new LiquanAdmin(this);
            liquanAdmin.addResponseListener(this);
        }
        instance = this;
        tips = (TextView) findViewById(R.id.tips);
        liquanadamin = getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
        // Prepares the ZXing library before the scan button can launch its CaptureActivity.
        ZXingLibrary.initDisplayOpinion(this);
        // Pattern the time pickers write into the start and end labels, which is therefore the
        // text that commit sends as the time filters.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        findview();
    }

    private void findview() {
        top_right = (LinearLayout) findViewById(R.id.top_right_button);
        top_right.setVisibility(View.VISIBLE);
        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiquanShopingAcitivity.this, CaptureActivity.class);
                // onActivityResult matches request code 10010 to pick up the scan result.
                startActivityForResult(intent, 10010);
            }
        });
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("扫一扫");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titie = (TextView) findViewById(R.id.top_view_text);
        titie.setText("礼券消费详情");

        // Empty-state header, inflated once and attached only while a list reply has no rows.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        noimage.setEnabled(false);
        noimage.setEnabled(false);
        headView.setEnabled(false);
        nodata.setText("还没有礼券消费哦，扫一扫消费吧");

        xlistView = (XListView) findViewById(R.id.area_list_view2);
        xlistView.setXListViewListener(this, 0);
        // Load-more starts off; each list reply turns it on only when paginated.isMore is
        // non-zero.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        show = (LinearLayout) findViewById(R.id.show);
        close = (LinearLayout) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
                top_right.setEnabled(true);
            }
        });

        search_input = (EditText) findViewById(R.id.search_input);
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter panel disables the scan button until close, cancel or confirm
                // turns it back on.
                show.setVisibility(View.VISIBLE);
                top_right.setEnabled(false);
            }
        });

        admin = (ImageView) findViewById(R.id.admin);
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LiquanShopingAcitivity.this, LiquanAdmininfoActivity.class);
                startActivity(intent);
            }
        });

        xiaofeijigou = (EditText) findViewById(R.id.xiaofeijigou);
        xiaofeijingjiren = (EditText) findViewById(R.id.kehuphone);

        kaishi = (LinearLayout) findViewById(R.id.id_kaishitime);
        over = (LinearLayout) findViewById(R.id.id_overtime);
        cancle = (TextView) findViewById(R.id.cancle);
        queding = (TextView) findViewById(R.id.queding);
        endtime = (TextView) findViewById(R.id.endtime);
        starttime = (TextView) findViewById(R.id.startTime);
        chongzhi = (TextView) findViewById(R.id.chongzhi);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
                top_right.setEnabled(true);
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hides the panel, then commit applies the filters and reloads from page
                // 1.
                show.setVisibility(View.GONE);
                top_right.setEnabled(true);
                commit();
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties the inputs and the filter fields but does not reload, so the list
                // keeps its results until the next refresh, which then sends empty filters.
                xiaofeijigou.setText("");
                bandname = "";
                xiaofeijingjiren.setText("");
                menbername = "";
                starttime.setText("");
                start = "";
                endtime.setText("");
                end = "";
            }
        });
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker spans ten years either side of now. 10000*60 still fits in an int,
                // and the 60L factor then moves the sum to long, so the product of 3.1536e11 ms
                // does not overflow.
                new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date = new Date(millseconds);
                        // Only the label changes here; the value becomes a filter when confirm
                        // calls commit.
                        starttime.setText(dateFormat.format(date));
                    }
                }).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年").setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 10000 * 60 * 60L * 24 * 365)
                        .setMaxMillseconds(System.currentTimeMillis() + 10000 * 60 * 60L * 24 * 365).setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12)
                        .build().show(getSupportFragmentManager(), "all");
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date = new Date(millseconds);
                        endtime.setText(dateFormat.format(date));
                    }
                }).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年").setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 10000 * 60 * 60L * 24 * 365)
                        .setMaxMillseconds(System.currentTimeMillis() + 10000 * 60 * 60L * 24 * 365).setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12)
                        .build().show(getSupportFragmentManager(), "all");
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Each reply is matched by URL suffix in its own if block and runs only the branch whose
        // suffix it has.
        if (url.endsWith("/rs/couponManager/consumption.jhtml")) {
            Status sta = Status.fromJson(jo.optJSONObject("status"));
            // Code 201 clears the stored admin data and shows the login dialog instead of
            // reloading; any other code reloads page 1 so the new consumption appears.
            if (sta.error_code == 201) {
                liquanadamin.edit().clear().commit();
                Util.showToastView(LiquanShopingAcitivity.this,sta.error_desc);
                showlogin();
                return;
            }
            onRefresh(0);
        }
        if(url.endsWith("/rs/couponManager/login.jhtml")){
            Util.showToastView(LiquanShopingAcitivity.this,"登录成功");
            // Dismisses the dialog that showlogin created, then reloads page 1 with the current
            // filters.
            dialog.dismiss();
            onRefresh(0);
        }
        if (url.endsWith("/rs/couponManager/list.jhtml")) {
            // The refresh spinner is stopped before the 201 check, so it ends even when the reply
            // sends the user to the login dialog.
            xlistView.stopRefresh();
            Status sta = Status.fromJson(jo.optJSONObject("status"));
            if (sta.error_code == 201) {
                liquanadamin.edit().clear().commit();
                Util.showToastView(LiquanShopingAcitivity.this,sta.error_desc);
                showlogin();
                return;
            }
            xlistView.setRefreshTime();
            if (liquanAdmin.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // An empty reply attaches the empty-state header once, hides the totals line and gives
            // the list a white background.
            if (liquanAdmin.list.size() == 0) {
                if (!isheadview) {
                    xlistView.addHeaderView(headView);
                    isheadview = true;
                }
                tips.setVisibility(View.GONE);
                xlistView.setBackgroundColor(Color.WHITE);
                xlistView.setPullRefreshEnable(true);
                // If the previous reply had rows, the existing adapter is notified so that its
                // rows disappear, and the method returns here without reaching the adapter code
                // below.
                if (has) {
                    if (liquanAdmin.list.size() == 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    has=false;
                }
            }else {
                xlistView.setBackgroundColor(0xffeeeeee);
                if (isheadview) {
                    xlistView.removeHeaderView(headView);
                    isheadview = false;
                }
                tips.setVisibility(View.VISIBLE);
                // Totals come from paginated.totalRow and the first row's totalPrice and
                // tatolRealAmount; this branch runs only when the list has at least one row, so
                // get(0) is in range.
                tips.setText("礼券消费 "+liquanAdmin.paginated.totalRow+"张，总金额"+liquanAdmin.list.get(0).totalPrice+"，实际金额"+liquanAdmin.list.get(0).tatolRealAmount);
                if (!has) {
                    if (liquanAdmin.list.size() == 0) {
                        return;
                    }
                    has=true;
                }
            }

            // The adapter is built by the first reply that reaches this point, over
            // liquanAdmin.list, and later replies only call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<Liquanlistforadamin>(this, liquanAdmin.list, R.layout.liquanforadminitem) {
                    @Override
                    public void convert(ViewHolder holder, Liquanlistforadamin datas) {
                        try {
                            holder.setText(R.id.title,datas.title);
                            holder.setText(R.id.date,"消费时间："+datas.useDate);
                            holder.setText(R.id.bandname, datas.brandName);
                            holder.setText(R.id.menbername, datas.memberName);
                            holder.setText(R.id.duizhang,datas.reconciliationStatus);
                            holder.setText(R.id.duizhangdate,"对账时间：" + datas.reconciliationTime);
                            // The reconciliation time and both show rows are hidden when the time
                            // is the text "null" or the status is either of the two named values.
                            // Both branches set visibility because list rows may be reused with
                            // the state of an earlier item.
                            if("null".equals(datas.reconciliationTime)||"坏账".equals(datas.reconciliationStatus)||"未对账".equals(datas.reconciliationStatus)){
                                holder.setVisibility(R.id.duizhangdate,View.GONE);
                                holder.setVisibility(R.id.show,View.GONE);
                                holder.setVisibility(R.id.show2,View.GONE);
                            }else{
                                holder.setVisibility(R.id.duizhangdate,View.VISIBLE);
                                holder.setVisibility(R.id.show,View.VISIBLE);
                                holder.setVisibility(R.id.show2,View.VISIBLE);
                            }
                            // realAmount loses its 元 unit, and the text "null" is shown as blank.
                            if("null".equals(datas.realAmount)){
                                holder.setText(R.id.shijixiaofei,"");
                            }else{
                                holder.setText(R.id.shijixiaofei,datas.realAmount.replace("元",""));
                            }
                            holder.setText(R.id.duizhangbandname,datas.reconciliationBrandName);
                        } catch (Exception ex) {
                            // Any failure while filling a row is logged under the tag "telsavan"
                            // and does not stop the list from drawing.
                            Log.e("telsavan", ex.getMessage());
                        }
                    }
                };
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so it makes the first load and
        // later re-fetches the current page with the current filters, for example after the admin
        // info screen closes.
        liquanAdmin.getlist(page, bandname, menbername, start, end);
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        liquanAdmin.getlist(page, bandname, menbername, start, end);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances page, then requests it with the same filters.
        page++;
        liquanAdmin.getlist(page, bandname, menbername, start, end);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10010 result that has extras and a result_type of 1 passes result_string on to
        // xiaofei; any other result is ignored.
        if (requestCode == 10010) {
            if (data == null)
                return;
            Bundle b = data.getExtras();
            if (b == null)
                return;
            int value = b.getInt("result_type");
            if (value == 1) {
                String str = b.getString("result_string");
                liquanAdmin.xiaofei(str);
            }
        }
    }
    public void showlogin(){
        // Each call dismisses any earlier dialog, builds a new one and replaces the field; the
        // login response dismisses whichever dialog is current.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new DialogView(this, R.layout.liquanadminlogin);
        final EditText name=(EditText) dialog.getView(R.id.edit_name);
        final EditText psd=(EditText) dialog.getView(R.id.edit_pwd);

        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int id) {
                // Id 1 submits the credentials; any other id dismisses the dialog and finishes
                // this activity, so declining to log in also leaves the screen.
                if (id == 1) {
                    String login = name.getText().toString();
                    String pwd = psd.getText().toString();
                    // A blank account or password stops here with a toast, and the dialog stays
                    // open.
                    if ("".equals(login) || "".equals(pwd)) {
                        Util.showToastView(LiquanShopingAcitivity.this,"账号或密码不能为空");
                        return;
                    }
                    liquanAdmin.login(login,pwd);
                } else {
                    dialog.dismiss();
                    LiquanShopingAcitivity.this.finish();
                }
            }
        });
        dialog.show();
    }

    private void commit() {
        // Filters are read from the visible inputs at confirm time; the time filters are the label
        // text in the yyyy-MM-dd HH:mm:ss form, or empty.
        bandname = xiaofeijigou.getText().toString();
        menbername = xiaofeijingjiren.getText().toString();
        start = starttime.getText().toString();
        end = endtime.getText().toString();
        onRefresh(0);
    }

}
