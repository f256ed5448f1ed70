/*
 * Lets the user configure which reports are pushed: which report types (three checkboxes), the
 * push time, an on/off switch, and which reports are in use. onCreate registers the activity with
 * ShopDao and requests the saved setup, and OnMessageResponse fills the widgets and binds two
 * grids over shopdao's reportFormsBindingModeltrue (in use) and reportFormsBindingModelfalse
 * (available) lists. While zhanshi is set, items move between those two lists. Each grid refresh
 * rebuilds reportFormsBindingModels from both lists. The save button sends that list with
 * reportTypeAttributes, shijian and isUse through getManageReportForms, and needs both adapters to
 * exist, which happens only after a myReportForms response.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ImageViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShopDao;
import com.belvovia.model.ReportFormsBindingModelBean;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShopDao replies arrive in OnMessageResponse through BusinessResponse; the two
 * OnWheelScrollListener callbacks are left empty.
 */
public class CustomReportActivity extends BaseActivity implements BusinessResponse,OnWheelScrollListener{
    @BindView(R.id.layout_back_btn)
    FrameLayout layoutBackout;
    @BindView(R.id.band)
    TextView band;
    @BindView(R.id.bangdingwx)
    LinearLayout bangdingwx;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.yulan)
    TextView yulan;
    @BindView(R.id.head_unread_num)
    TextView headUnreadNum;
    @BindView(R.id.top_view_dmap)
    ImageView topViewDmap;
    @BindView(R.id.top_right_customer_edit_text)
    TextView topRightCustomerEditText;
    @BindView(R.id.top_right_customer_finish_text)
    TextView topRightCustomerFinishText;
    @BindView(R.id.top_view_add_customer_finish_button)
    LinearLayout topViewAddCustomerFinishButton;
    @BindView(R.id.top_view_customer_edit_button)
    LinearLayout topViewCustomerEditButton;
    @BindView(R.id.top_view_addcustom)
    ImageView topViewAddCustomer;
    @BindView(R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_right_text1)
    TextView topRightText1;
    @BindView(R.id.top_right_button)
    LinearLayout topRightButton;
    @BindView(R.id.top_view_back)
    ImageView topViewBack;
    @BindView(R.id.top_linearlayout)
    LinearLayout idTopLinearlayout;
    LinearLayout moreReports;
    LinearLayout myReports;


    @BindView(R.id.data)
    ImageView data;
    @BindView(R.id.quan1)
    CheckBox quan1;
    @BindView(R.id.kaiguan)
    CheckBox kaiguan;//打开开关
    @BindView(R.id.ribao)
    LinearLayout ribao;//日报
    @BindView(R.id.quan2)
    CheckBox quan2;
    @BindView(R.id.zhoubao)
    LinearLayout zhoubao;//周报
    @BindView(R.id.quan3)
    CheckBox quan3;
    @BindView(R.id.yuebao)
    LinearLayout yuebao;//月报
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.layout_planTime)
    LinearLayout layoutPlanTime;
    @BindView(R.id.gridView)
    MyGridView gridView;//当前使用报表
    @BindView(R.id.xiashuo)
    TextView xiashuo;
    /**
     * Built once in findview from the TimePickerCreate helper, with the time TextView passed in.
     */
    TimePickerDialog mDialogAll;
    @BindView(R.id.guanli)
    LinearLayout guanli;
    @BindView(R.id.baocun)
    TextView baocun;
    @BindView(R.id.gridView1)
    MyGridView gridView1;//可选报表
    /**
     * Read by both adapters' convert methods to show or hide the jian and jia buttons; guanli sets
     * it true and baocun sets it false.
     */
    private boolean zhanshi;
    /**
     * Push time sent on save; seeded from the server's pushDate and then kept in step with the
     * time TextView by the watcher added in findview.
     */
    private String shijian;
    private ShopDao shopdao;
    private CommonAdapter adapter;
    /**
     * Comma-separated type codes drawn from "0", "1" and "2", mapped to quan1, quan2 and quan3;
     * loaded from the server and rebuilt by sendData.
     */
    private String reportTypeAttributes;
    /**
     * Switch state sent on save; changes only through the kaiguan listener or a server response.
     */
    private boolean isUse;
    /**
     * Snapshot sent on save, rebuilt on every item bind as the in-use list followed by the
     * available list.
     */
    public List<ReportFormsBindingModelBean> reportFormsBindingModels = new ArrayList<>();
    private CommonAdapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_report_activity);
        ButterKnife.bind(this);
        shopdao = new ShopDao(this);//创建一个Ｄao
        // The listener is registered before the request goes out, so the reply reaches
        // OnMessageResponse.
        shopdao.addResponseListener(this);
        shopdao.getCutomReport();//获取报表数据
        // Runs right after the request is sent; none of the listeners set here need the response,
        // since guanli checks for null adapters.
        findview();//点击事件
    }

    private void findview() {
        topViewText.setText("定制报表");
        // Enters management mode and redraws both grids so every item shows its move button; the
        // adapters are null until the first report response, so notifying is skipped until then.
        guanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhanshi=true;
                if (adapter != null) adapter.notifyDataSetChanged();
                if (adapter1 != null) adapter1.notifyDataSetChanged();
                // Hidden while managing; the baocun handler shows it again.
                guanli.setVisibility(View.GONE);
            }
        });
//预览click
        yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomReportActivity.this, ReportPreviewActivity.class);//预览
                startActivity(intent);
            }
        });
//绑定微信click
        bangdingwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomReportActivity.this, BindingWechat.class);
                startActivity(intent);
            }
        });
//时间选择器
        final TimePickerCreate create = new TimePickerCreate(CustomReportActivity.this);//自定义控件 滚轴控件
        create.setSecond(true);
        mDialogAll=create.DingZhiCreate(time, CustomReportActivity.this,"预约");
        mDialogAll.setShow(true);

        layoutPlanTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    create.show();
                    // Each click adds one more watcher to time, and each one copies the trimmed
                    // text into shijian, so any later change to time, including the one in
                    // OnMessageResponse, updates shijian.
                    time.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            shijian= time.getText().toString().trim();
                        }
                    });
                } catch (Exception e) {
                    // A failure while showing the picker is only printed and the click is
                    // otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the myReportForms reply fills the screen; the baocun and kaiguan listeners below
        // are attached for any reply URL.
        if (url.endsWith("/rs/manager/madeReportForms/myReportForms")) {
            // Binds or refreshes both grids over shopdao's lists before the rest of the screen is
            // filled.
            setData();
            reportTypeAttributes= shopdao.customReportBean.reportFormsType;
            // For example "0,2" splits into ["0","2"], which checks quan1 and quan3 and leaves
            // quan2 as it was, since boxes are only ever checked here, never cleared.
            String[] split = shopdao.customReportBean.reportFormsType.split(",");

            if(Arrays.asList(split).contains("0")){
               //包含
                quan1.setChecked(true);
            }
            if(Arrays.asList(split).contains("1")){
                //包含
                quan2.setChecked(true);
            }
            if(Arrays.asList(split).contains("2")){
                //包含
                quan3.setChecked(true);
            }

            // Setting the text also fires any watchers already added, and shijian is assigned
            // directly as well so it holds the server value even before the picker has been
            // opened.
            time.setText( shopdao.customReportBean.pushDate);
            shijian= shopdao.customReportBean.pushDate;
            isUse=shopdao.customReportBean.isUse;
//            确定是否绑定
            if("false".equals(shopdao.customReportBean.isWechatAdmin)){
                band.setText("前往绑定");
            }else{
                band.setText("已绑定");
            }
            // On the first response this runs before the kaiguan change listener is attached at
            // the end of this method, so it is not checked against the binding state.
            if(true==isUse){
                kaiguan.setChecked(true);
            }else{
                kaiguan.setChecked(false);
            }
            ribao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the last checked type from being cleared: if only quan1 is checked,
                    // tapping shows a toast and nothing changes; with quan1 and quan3 checked,
                    // tapping clears quan1 and sendData leaves "2".
                    if(quan1.isChecked()&&!quan2.isChecked()&&!quan3.isChecked()){
                        Util.showToastView(CustomReportActivity.this,"请至少选择一项");
                    }else{
                        if(quan1.isChecked()){
                            quan1.setChecked(false);
                        }else{
                            quan1.setChecked(true);
                        }
                        // Only updates reportTypeAttributes; nothing reaches the server until
                        // baocun is tapped.
                        sendData();//判断点击了那个
                    }

                }
            });
            zhoubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as ribao, applied to quan2.
                    if(quan2.isChecked()&&!quan1.isChecked()&&!quan3.isChecked()){
                        Util.showToastView(CustomReportActivity.this,"请至少选择一项");
                    }else {
                        if(quan2.isChecked()){
                            quan2.setChecked(false);
                        }else{
                            quan2.setChecked(true);
                        }
                        sendData();//判断点击了那个
                    }

                }
            });
            yuebao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as ribao, applied to quan3.
                    if(quan3.isChecked()&&!quan1.isChecked()&&!quan2.isChecked()){
                        Util.showToastView(CustomReportActivity.this,"请至少选择一项");
                    }else {
                        if(quan3.isChecked()){
                            quan3.setChecked(false);
                        }else{
                            quan3.setChecked(true);
                        }
                        sendData();//判断点击了那个
                    }

                }
            });

        }
//保存按钮
        baocun.setOnClickListener(new View.OnClickListener() {
            // Leaves management mode and submits; it relies on setData having created both
            // adapters.
            @Override
            public void onClick(View v) {
                zhanshi=false;
                adapter.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();
                guanli.setVisibility(View.VISIBLE);
                // Sends the reportFormsBindingModels snapshot from the last item bind, together
                // with the current type codes, push time and switch state.
                shopdao.getManageReportForms(reportFormsBindingModels, reportTypeAttributes, shijian, isUse);//发送提交数据
            }
        });

//开关的click
        kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning the switch while not bound shows a toast and flips the switch back; isUse
            // then keeps its old value.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ("false".equals(shopdao.customReportBean.isWechatAdmin)) {
                    Util.showToastView(CustomReportActivity.this,"请先绑定微信");
                    kaiguan.setChecked(!isChecked);
                }else{
                    isUse = isChecked;
                }

            }

        });

    }

    /**
     * Checks combinations from all three down to single boxes, so codes always come out in
     * ascending order: quan2 and quan3 checked gives "1,2". If none is checked the old value
     * stays, though the click guards keep at least one box checked.
     */
    private void sendData() {//根据勾选的报表类型拼接
        if(quan1.isChecked()&&quan2.isChecked()&&quan3.isChecked()){
            reportTypeAttributes="0,1,2";
        }else if(quan1.isChecked()&&quan2.isChecked()){
            reportTypeAttributes="0,1";
        }else if(quan1.isChecked()&&quan3.isChecked()){
            reportTypeAttributes="0,2";
        }else  if(quan2.isChecked()&&quan3.isChecked()){
            reportTypeAttributes="1,2";
        }else if(quan1.isChecked()){
            reportTypeAttributes="0";
        }else if(quan2.isChecked()){
            reportTypeAttributes="1";
        }else if(quan3.isChecked()){
            reportTypeAttributes="2";
        }
    }

    /**
     * Creates each adapter once, over shopdao's list objects themselves, so moving an item between
     * those lists changes what the grids show after a notify; later calls only refresh.
     */
    private void setData() {

        if (adapter == null) {
            adapter = new CommonAdapter<ReportFormsBindingModelBean>(CustomReportActivity.this, shopdao.reportFormsBindingModeltrue, R.layout.custom_report_true) {
                @Override
                public void convert(ViewHolder holder, final ReportFormsBindingModelBean reportFormsBindingModelBean) {
                    holder.setText(R.id.name, reportFormsBindingModelBean.title);//当前可用报表
                    holder.setOnClickListener(R.id.name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            display(reportFormsBindingModelBean.title,reportFormsBindingModelBean.previewImage);
                        }
                    });
                    if(zhanshi) {
                        holder.setVisibility(R.id.jian, View.VISIBLE);
                        holder.setOnClickListener(R.id.jian, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // At least one report must stay in use, so the last one cannot be
                                // removed.
                                if (shopdao.reportFormsBindingModeltrue.size() == 1) {
                                    Util.showToastView(CustomReportActivity.this, "请至少选择一个报表");
                                } else {
                                    // The item is appended to the end of the available list, then
                                    // removed from the in-use list by identity; i-- keeps the
                                    // index on the element that slid into the removed slot.
                                    reportFormsBindingModelBean.isSelect = "false";
                                    shopdao.reportFormsBindingModelfalse.add(reportFormsBindingModelBean);
                                    for (int i = 0; i < shopdao.reportFormsBindingModeltrue.size(); i++) {
                                        if (shopdao.reportFormsBindingModeltrue.get(i) == reportFormsBindingModelBean) {
                                            shopdao.reportFormsBindingModeltrue.remove(i);
                                            i--;
                                        }
                                    }
                                    // Both lists changed, so both grids are redrawn.
                                    adapter.notifyDataSetChanged();
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });


                    }else{
                        holder.setVisibility(R.id.jian, View.GONE);
                    }
                    // xiashuo is shown only while no report is available to add; it is updated
                    // only when an in-use item is bound.
                    if(shopdao.reportFormsBindingModelfalse.size()==0){
                        xiashuo.setVisibility(View.VISIBLE);
                    }else {
                        xiashuo.setVisibility(View.GONE);
                    }
                    // order becomes the item's index in the in-use list, found by identity: the
                    // third item gets order 2.
                    for (int i = 0; i < shopdao.reportFormsBindingModeltrue.size(); i++) {
                        if (shopdao.reportFormsBindingModeltrue.get(i) == reportFormsBindingModelBean){
                            reportFormsBindingModelBean.order=i;
                        }
                    }
                    if(reportFormsBindingModels!=null){
                        // The list is initialized at declaration, so it is cleared and refilled on
                        // every bind, leaving the in-use items first and then the available ones.
                        reportFormsBindingModels.clear();
                    }
                    reportFormsBindingModels.addAll(shopdao.reportFormsBindingModeltrue);
                    reportFormsBindingModels.addAll(shopdao.reportFormsBindingModelfalse);

                }
            };
            gridView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }



        if (adapter1 == null) {
            adapter1 = new CommonAdapter<ReportFormsBindingModelBean>(CustomReportActivity.this, shopdao.reportFormsBindingModelfalse, R.layout.custom_report_false) {
                @Override
                public void convert(ViewHolder holder, final ReportFormsBindingModelBean reportFormsBindingModelBean) {
                    holder.setText(R.id.name1, reportFormsBindingModelBean.title);
                    holder.setOnClickListener(R.id.name1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            display(reportFormsBindingModelBean.title,reportFormsBindingModelBean.previewImage);
                        }
                    });
                    if(zhanshi) {
                        holder.setVisibility(R.id.jia, View.VISIBLE);
                        holder.setOnClickListener(R.id.jia, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportFormsBindingModelBean.isSelect = "true";
                                shopdao.reportFormsBindingModeltrue.add(reportFormsBindingModelBean);
                                for (int i = 0; i < shopdao.reportFormsBindingModelfalse.size(); i++) {
                                    if (shopdao.reportFormsBindingModelfalse.get(i) == reportFormsBindingModelBean) {
                                        shopdao.reportFormsBindingModelfalse.remove(i);
                                        i--;
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                adapter1.notifyDataSetChanged();
                            }
                        });


                    }else{
                        holder.setVisibility(R.id.jia, View.GONE);
                    }
                    // order here is the index within the available list, so an in-use item and an
                    // available item can carry the same order value; the two lists are told apart
                    // by isSelect.
                    for (int i = 0; i < shopdao.reportFormsBindingModelfalse.size(); i++) {
                        if (shopdao.reportFormsBindingModelfalse.get(i) == reportFormsBindingModelBean) {
                            reportFormsBindingModelBean.order = i;
                        }
                    }
                    if(reportFormsBindingModels!=null){
                        reportFormsBindingModels.clear();
                    }
                    reportFormsBindingModels.addAll(shopdao.reportFormsBindingModeltrue);
                    reportFormsBindingModels.addAll(shopdao.reportFormsBindingModelfalse);

                }
            };
            gridView1.setAdapter(adapter1);

        } else {
            adapter1.notifyDataSetChanged();
        }


    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }

    /**
     * Shows a preview image dialog, with url as its icon, only when name matches one of six fixed
     * titles, and does nothing for any other title. The titles differ, so at most one branch runs;
     * tapping the dialog's waimian view dismisses it.
     */
    public void display(String name, String url) {
        if("基础业务".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }if("经纪人成交榜".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }if("经纪人业务进展".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }if("经纪人报备楼盘".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }
        if("部门报备占比".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }
        if("新增客户统计".equals(name)){
            final ImageViewDialog imageViewDialog = new ImageViewDialog(this);
            imageViewDialog.setIcon(url);
            imageViewDialog.show();
            imageViewDialog.waimian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewDialog.dismiss();
                }
            });
        }
    }
}
