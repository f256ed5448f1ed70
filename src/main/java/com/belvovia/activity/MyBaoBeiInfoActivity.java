/*
 * Shows one filing record (a BaoBei) as a header above a pull-to-refresh list of its log entries,
 * and offers the actions its current status allows. onCreate gets the record in one of two ways:
 * as a serialized extra (option_type 1), or by id with a cache read (option_type 2). It then asks
 * BaoBeiDAO for the latest copy. Every DAO answer comes back through OnMessageResponse, which
 * routes by URL suffix; the record-view answer replaces baobeiInfo and calls init to rebind all
 * views. The log, remark and phone dialogs send their requests through the same DAO, the log and
 * remark dialogs call onRefresh to reload, and result codes 4, 5 and 233 pass between this screen,
 * the screens it starts and its caller.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Logs;
import com.belvovia.model.Photo;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.BusinessHeadview;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoBeiInfoActivity extends BaseActivity implements
        BusinessResponse, XListView.IXListViewListener {

    /**
     * Chooses how onCreate obtains the record and whether onStart fetches it again: 1 means a
     * BaoBei arrived in the "bao_bei" extra, 2 means only an id arrived in "baobei_id". Read from
     * the intent, defaulting to 1.
     */
    private int option_type = 1;
    /**
     * Set only for option_type 2; onStart reuses it to request the record each time the screen
     * starts.
     */
    private String baobeiId;
    private TextView viewMan, viewTel, baobei_id, customer_name,
            customer_gender, customer_phone,companyName,customer_tel, realty_name, name,
            create_time, failure_time, plan_time, ready_house_type,
            person_num, other_content, current_status, audit_name, audit_time,
            audit_content, more, title, logbtn, tvChannel, tvTip;
    /**
     * When onCreate creates it, this activity is registered as its response listener, so its
     * answers for view, log, remark, phone and QR-code requests all arrive in OnMessageResponse.
     */
    private BaoBeiDAO baobeiDao;
    /**
     * The record behind every bound view. It is replaced by baobeiDao.baobeiInfo on each
     * /rs/baobei/view answer, and most click handlers read it when tapped, so they act on the
     * latest copy rather than the one present when the listener was set.
     */
    private BaoBei baobeiInfo;
    /**
     * 显示列表
     **/
    private View headerView;
    private XListView xlistView;
    private LinearLayout look, more_info, buttom_linearLayout, layout_case_name,
            layout_customer_name, layout_realty_name;
    private View view;
    /**
     * Created on the first record-view answer; later answers only give it a new list.
     */
    private Myadapter adapter;
    private ImageView back, bianji, ivPic;
    private TextView top_right_text, case_name, id_state, time, id_circular,
            id_buttom_line,btn;
    private LinearLayout top_right_button;
    private View id_top_line,show3,show4;
    private LinearLayout status_view,show1,show2,zhiyeguwen,today;
    BusinessHeadview businessHeadview;
    private TextView dynatownName,dynatownTel;
    /**
     * Remark typed in the remark dialog, held until the next record-view answer confirms the
     * record still has status 1.
     */
    private String updatemark;
    /**
     * update marks a remark waiting to be sent by the next record-view answer; isHide comes from
     * the intent and hides both action bars after init has set them.
     */
    private boolean update,isHide;
    /**
     * Raised when a remark is submitted, so the record-view answer can show a one-time message if
     * the status no longer permits the change.
     */
    private boolean tips;
    /**
     * Rebuilt for each case-user lookup; its answer fills case_name and moblie.
     */
    private CaseUserDAO caseUserDAO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.newbaobeiinfor);
            // The detail layout is inflated on its own and added as the list header, so the record
            // fields scroll together with the log rows below them.
            headerView = LayoutInflater.from(this).inflate(R.layout.my_baobei_info, null);
            headerView.setEnabled(false);
            xlistView = (XListView) findViewById(R.id.realty_listview);
            xlistView.setXListViewListener(this, 0);
            // Only pull-to-refresh is on; all logs arrive with the record, so onLoadMore has
            // nothing to do.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.addHeaderView(headerView);
            btn = (TextView) headerView.findViewById(R.id.btn);
            back = (ImageView) findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            logbtn = (TextView) findViewById(R.id.idlog);
            buttom_linearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
            logbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addLog();
                }
            });
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
            top_right_text = (TextView) findViewById(R.id.top_right_text);
            layout_case_name = (LinearLayout) findViewById(R.id.layout_case_name);
            title = (TextView) findViewById(R.id.top_view_text);
            bianji = (ImageView) findViewById(R.id.bianji);
            title.setText(R.string.baobei_detail);
            viewMan = (TextView) headerView.findViewById(R.id.dkr);
            viewTel = (TextView) headerView.findViewById(R.id.dkrdh);
            baobei_id = (TextView) headerView.findViewById(R.id.baobei_id);
            customer_name = (TextView) headerView.findViewById(R.id.customer_name);
            customer_gender = (TextView) headerView.findViewById(R.id.customer_gender);
            customer_phone = (TextView) headerView.findViewById(R.id.customer_phone);
            companyName = (TextView) findViewById(R.id.companyName);
            customer_tel = (TextView) findViewById(R.id.customer_tel);
            realty_name = (TextView) headerView.findViewById(R.id.realty_name);

            // The project name is drawn underlined; tapping its row opens HousesmainActivity with
            // the record's realty_id.
            realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            realty_name.getPaint().setAntiAlias(true);

            status_view = (LinearLayout) headerView.findViewById(R.id.status_view);
            name = (TextView) headerView.findViewById(R.id.name);
            create_time = (TextView) headerView.findViewById(R.id.create_time);
            failure_time = (TextView) headerView.findViewById(R.id.failure_time);
            plan_time = (TextView) headerView.findViewById(R.id.plan_time);
            ready_house_type = (TextView) headerView.findViewById(R.id.ready_house_type);

            dynatownName = (TextView) headerView.findViewById(R.id.dynatownName);
            show1 = (LinearLayout) headerView.findViewById(R.id.show1);
            show2 = (LinearLayout) headerView.findViewById(R.id.show2);
            zhiyeguwen = (LinearLayout) headerView.findViewById(R.id.zhiyeguwen);
            dynatownTel = (TextView) headerView.findViewById(R.id.dynatownTel);

            today = (LinearLayout) headerView.findViewById(R.id.today);
            person_num = (TextView) headerView.findViewById(R.id.person_num);
            other_content = (TextView) headerView.findViewById(R.id.other_content);
            current_status = (TextView) headerView.findViewById(R.id.current_status);
            xlistView.setRefreshTime();
            audit_name = (TextView) headerView.findViewById(R.id.audit_name);
            audit_time = (TextView) headerView.findViewById(R.id.audit_time);
            more = (TextView) headerView.findViewById(R.id.more);
            look = (LinearLayout) headerView.findViewById(R.id.look);
            more_info = (LinearLayout) headerView.findViewById(R.id.more_info);
            case_name = (TextView) findViewById(R.id.case_name);
            layout_case_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // moblie stays null until the case-user answer arrives, so taps before then do
                    // nothing.
                    if (moblie != null) {
                        IntentUtil.callPhoneNumber(moblie);
                    }
                }
            });

            look.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the extra-information block, and the link text switches between the
                    // "view more information" and "collapse" labels to match.
                    if (more_info.getVisibility() == View.VISIBLE) {
                        more_info.setVisibility(View.GONE);
                        more.setText("查看更多信息");
                    } else {
                        more_info.setVisibility(View.VISIBLE);
                        more.setText("收起");

                    }
                }
            });
            audit_content = (TextView) headerView.findViewById(R.id.audit_content);
            view = findViewById(R.id.view_fenge);
            tvChannel = (TextView) headerView.findViewById(R.id.tvChannel);
            tvTip = (TextView) headerView.findViewById(R.id.tvTip);
            ivPic = (ImageView) headerView.findViewById(R.id.ivPic);

            layout_customer_name = (LinearLayout) headerView
                    .findViewById(R.id.layout_customer_name);
            layout_realty_name = (LinearLayout) headerView
                    .findViewById(R.id.layout_realty_name);
            layout_realty_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (baobeiInfo != null) {
                        String realty_id = baobeiInfo.realty_id;
                        // Null, empty or whitespace-only realty ids are ignored, so the project
                        // screen is never opened without an id.
                        if (realty_id != null && realty_id.trim().length() > 0) {
                            Intent intent = new Intent(MyBaoBeiInfoActivity.this,
                                    HousesmainActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            startActivity(intent);
                        }
                    }
                }
            });
            headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text shown in customer_tel, which init fills from customer_phone.
                    clipboard.setText(customer_tel.getText().toString());
                    Util.showToastView(MyBaoBeiInfoActivity.this,"已添加到粘贴板");
                }
            });
            Intent intent = getIntent();
            isHide = intent.getBooleanExtra("isHide",false);
            option_type = intent.getIntExtra("option_type", 1);

            // With option_type 1 the passed record is shown at once by init, then
            // getBaoBeiInfoById fetches the server copy, whose answer runs init again. The extra
            // must hold a BaoBei, because its id is read straight away.
            if (option_type == 1) {
                baobeiInfo = (BaoBei) intent
                        .getSerializableExtra("bao_bei");
                if (baobeiDao == null) {
                    baobeiDao = new BaoBeiDAO(MyBaoBeiInfoActivity.this);
                    baobeiDao.addResponseListener(this);
                }
                baobeiDao.getBaoBeiInfoById(baobeiInfo.id);
                init();
                // case_user may hold the literal text "null", so both a null reference and that
                // string skip the case-user lookup.
                if (baobeiInfo.case_user != null && !baobeiInfo.case_user.equals("null")) {
                    caseUserDAO = new CaseUserDAO(MyBaoBeiInfoActivity.this);
                    caseUserDAO.addResponseListener(this);
                    caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);
                }
            } else if (option_type == 2) {
                baobeiId = intent.getStringExtra("baobei_id");
                if (baobeiId != null) {
                    baobeiDao = new BaoBeiDAO(MyBaoBeiInfoActivity.this);
                    baobeiDao.addResponseListener(this);
                    // If the cached record can be read it is shown at once; the network request
                    // below runs whether or not the cache had it.
                    if (baobeiDao.readBaoBeiInfoCacheData(baobeiId) && baobeiDao.baobeiInfo != null) {
                        baobeiInfo = baobeiDao.baobeiInfo;
                        init();
                        if (baobeiInfo.case_user != null && !baobeiInfo.case_user.equals("null")) {
                            caseUserDAO = new CaseUserDAO(MyBaoBeiInfoActivity.this);
                            caseUserDAO.addResponseListener(this);
                            caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);
                        }
                    }
                    baobeiDao.getBaoBeiInfoById(baobeiId);
                }
            }
        } catch (Exception ex) {
            // Any exception during setup is printed and swallowed; the activity stays open with
            // the views bound before the failure.
            ex.printStackTrace();
        }

    }

    /**
     * Rebinds every header view and action button from baobeiInfo. It runs after the first load
     * and again on every record-view answer, so each step here must be safe to repeat. It returns
     * at once when no record is held.
     */
    private void init() {
        if (baobeiInfo == null) return;
        //初始化状态布局
        if (null == businessHeadview) {
            businessHeadview = new BusinessHeadview(MyBaoBeiInfoActivity.this, baobeiInfo);
        }
        // isShowPhone picks the phone button's action: 2 dials customer_phone, while 1 and 0 both
        // open the phone dialog under different labels. Any other value leaves the button's text
        // and listener as they were.
        if (baobeiInfo.isShowPhone == 2) {
            btn.setText("拨打");
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.customer_phone);
                }
            });
        }
        if (baobeiInfo.isShowPhone == 1) {
            btn.setText("补齐");
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fixphone(baobeiInfo.customer_phone);
                }
            });
        }
        if (baobeiInfo.isShowPhone == 0) {
            btn.setText("修改");
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fixphone(baobeiInfo.customer_phone);
                }
            });
        }
        status_view.removeAllViews();//清空container布局
        businessHeadview.addview(status_view);
        companyName.setText(baobeiInfo.companyName);
        customer_tel.setText(baobeiInfo.customer_phone);
        customer_tel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.customer_phone);
            }
        });
        baobei_id.setText(baobeiInfo.sn);
        // filingType 1 or 2 shows the consultant block and its two related rows; every other type
        // hides all three.
        if (baobeiInfo.filingType == 1 || baobeiInfo.filingType == 2) {
            zhiyeguwen.setVisibility(View.VISIBLE);
            show1.setVisibility(View.VISIBLE);
            show2.setVisibility(View.VISIBLE);
        } else {
            zhiyeguwen.setVisibility(View.GONE);
            show1.setVisibility(View.GONE);
            show2.setVisibility(View.GONE);
        }
        // An empty consultant name or phone shows "-"; only a present phone gets the link color
        // and a dial listener.
        if (TextUtil.isEmpty(baobeiInfo.dynatownName)){
            dynatownName.setText("-");
        }else {
            dynatownName.setText(baobeiInfo.dynatownName);
        }
        if (TextUtil.isEmpty(baobeiInfo.dynatownTel)){
            dynatownTel.setText("-");
        }else {
            dynatownTel.setText(baobeiInfo.dynatownTel);
            dynatownTel.setTextColor(Color.parseColor("#28a0ff"));
            dynatownTel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.dynatownTel);
                }
            });
        }
        // With several customers, each entry is split on ":" and its second part is appended with
        // a comma. For a value shaped like "7:Ann,9:Bo" this builds "Ann,Bo,", and the last comma
        // is then cut off to give "Ann,Bo". Each entry must contain a ":" part so that index 1
        // exists.
        if (null != baobeiInfo.customerIdsAndName
                && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0) {
            String[] customerIds = CommonUtils.getMyArray(",", baobeiInfo.customerIdsAndName);
            String customerNames = "";
            for (int i = 0; i < customerIds.length; i++) {
                String[] customerIdName = CommonUtils.getMyArray(":",
                        customerIds[i]);
                customerNames = customerNames + customerIdName[1] + ",";
            }
            customerNames = customerNames.substring(0,
                    customerNames.length() - 1);
            customer_name.setText(customerNames);
            customer_gender.setText(baobeiInfo.customer_gender);
        } else {
            customer_name.setText(baobeiInfo.customer_name);
            customer_gender.setText(baobeiInfo.customer_gender);
        }
        realty_name.setText(baobeiInfo.realty_name);
        name.setText(baobeiInfo.realty_name);
        create_time.setText(baobeiInfo.create_time);
        failure_time.setText(baobeiInfo.limit_time);
        plan_time.setText(baobeiInfo.plan_time);
        ready_house_type.setText(baobeiInfo.ready_house_type);
        // customer_num is joined with "" because TextView.setText with a bare int would treat it
        // as a string resource id.
        person_num.setText(baobeiInfo.customer_num + "");
        other_content.setText(baobeiInfo.other_content);
        // viewMan may be null or the text "null"; then viewTel keeps its old text and tapping it
        // does nothing.
        if(baobeiInfo.viewMan==null||"null".equals(baobeiInfo.viewMan)) {
            viewMan.setText("");
        }else {
            viewMan.setText(baobeiInfo.viewMan);
            viewTel.setText(baobeiInfo.viewTel);
        }
        viewTel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baobeiInfo.viewMan!=null&&!"null".equals(baobeiInfo.viewMan)) {
                    Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.viewTel);
                }
            }
        });
        // The status decides the bottom action. Status 1 edits the remark. Status 5 or 2 with
        // filingType 1 adds a log. Status 2 with other filing types submits a viewing. Status 6
        // adds a log with filingType 1 and starts a new filing otherwise. Status 7 hides the bar.
        // top_right_button is hidden here first, and no branch shows it again.
        int status = baobeiInfo.status;
        top_right_button.setVisibility(View.GONE);
        if (status == 1) {
            current_status.setText(R.string.baobei_status_pending_approval);
            buttom_linearLayout.setVisibility(View.VISIBLE);
            logbtn.setVisibility(View.VISIBLE);
            logbtn.setText("修改备注");
            logbtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    updatemark();
                }
            });
        } else if (status == 5) {
            current_status.setText(R.string.baobei_status_to_daikan);
            if(baobeiInfo.filingType ==1) {
                logbtn.setText("填写日志");
                logbtn.setVisibility(View.VISIBLE);
                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLog();
                    }
                });
            }else {
                buttom_linearLayout.setVisibility(View.GONE);
            }
        } else if (status == 2) {
            current_status.setText(R.string.baobei_status_effective);
            if(baobeiInfo.filingType ==1) {
                top_right_button.setVisibility(View.GONE);
                bianji.setVisibility(View.GONE);
                logbtn.setVisibility(View.VISIBLE);
                logbtn.setText("填写日志");
                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLog();
                    }
                });
            }else {
                buttom_linearLayout.setVisibility(View.GONE);
                bianji.setVisibility(View.GONE);
                top_right_button.setVisibility(View.GONE);
                top_right_text.setText(R.string.baobei_option_daikan);

                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setVisibility(View.VISIBLE);
                logbtn.setText("提交带看");
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // When scanCodeAuditing is set, a QR code is requested first and the
                            // viewing form is reached from the QR dialog; otherwise the form opens
                            // directly with request code 5.
                            if(baobeiInfo.scanCodeAuditing){
                                baobeiDao.getWXcode(baobeiInfo.id);
                            }else {
                                Intent intent = new Intent(
                                        MyBaoBeiInfoActivity.this,
                                        MyBaobeiToDaikanActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type", 1);
                                bundle.putSerializable("bao_bei", baobeiInfo);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 5);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
            top_right_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(MyBaoBeiInfoActivity.this,
                                MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", baobeiInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    } catch (Exception ex) {
                    }
                }
            });
        } else if (status == 7) {
            bianji.setVisibility(View.GONE);
            current_status.setText(R.string.baobei_status_invalid);
            buttom_linearLayout.setVisibility(View.GONE);
        } else if (status == 6) {
            buttom_linearLayout.setVisibility(View.GONE);
            bianji.setVisibility(View.GONE);
            current_status.setText(R.string.baobei_status_failure);
            if(baobeiInfo.filingType ==1) {
                top_right_button.setVisibility(View.GONE);
                logbtn.setVisibility(View.VISIBLE);
                logbtn.setText("填写日志");
                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLog();
                    }
                });
            }else {
                top_right_button.setVisibility(View.GONE);
                top_right_text.setText(R.string.baobei_option_again);

                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setVisibility(View.VISIBLE);
                logbtn.setText("重新报备");
                // For status 6 with other filing types, both the bar and the button get a solid
                // background and the button starts a new filing.
                buttom_linearLayout.setBackgroundColor(0xFFFA3D20);
                logbtn.setBackgroundColor(0xFFFA3D20);
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createBaoBei();
                    }
                });
            }
            top_right_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        createBaoBei();
                    } catch (Exception ex) {
                    }
                }
            });
        }
        // Applied after the status branches, so isHide overrides whatever they made visible.
        if(isHide){
            top_right_button.setVisibility(View.GONE);
            buttom_linearLayout.setVisibility(View.GONE);
        }
        // With several customers, the name row opens the customer list with the raw id:name
        // string. Otherwise it opens one read-only customer detail, and only when customer_id is
        // not blank.
        if (null != baobeiInfo.customerIdsAndName && !baobeiInfo.customerIdsAndName.equals("null")
                && baobeiInfo.customerIdsAndName.length()
                > 0) {
            layout_customer_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyBaoBeiInfoActivity.this,
                            AddCustomerListActivity.class);
                    intent.putExtra("customer_ids",
                            baobeiInfo.customerIdsAndName);
                    startActivity(intent);
                }
            });
        } else {
            layout_customer_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (baobeiInfo != null) {
                        String id = baobeiInfo.customer_id;
                        if (id != null && id.trim().length() > 0) {
                            Intent intent = new Intent(
                                    MyBaoBeiInfoActivity.this,
                                    MyCustomerDetailsActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        audit_name.setText(baobeiInfo.audit_name);
        audit_time.setText(baobeiInfo.audit_time);
        audit_content.setText(baobeiInfo.audit_content);
        // Only the literal "null" is blanked; every other value, including a real null, is passed
        // to setText as it is.
        if ("null".equals(baobeiInfo.brandDistribution))
            tvChannel.setText("");
        else
            tvChannel.setText(baobeiInfo.brandDistribution);

        // A voucher of "null" or "-" shows a dash instead of an image. Any other value is loaded
        // into ivPic, and tapping the image opens the gallery with that single photo.
        if ("null".equals(baobeiInfo.voucher) || "-".equals(baobeiInfo.voucher)) {
            tvTip.setText("-");
            tvTip.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            OkUtils.setImag(this, baobeiInfo.voucher, ivPic);
        }
        ivPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Photo> list = new ArrayList<>();
                Photo p = new Photo();
                p.url = baobeiInfo.voucher;
                list.add(p);
                Intent i = new Intent(MyBaoBeiInfoActivity.this, GalleryImageActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("photo_list", list);
                i.putExtras(b);
                startActivity(i);
            }
        });
    }

    /**
     * Opens the new-filing screen prefilled from the current record: realty id and name, the
     * record id as "filingId", and the whole record under "bao_bei". Request code 4; does nothing
     * when no record is held.
     */
    private void createBaoBei() {
        if (baobeiInfo == null) {
            return;
        }
        Intent intent = new Intent(this,
                NewRealtyBaoBeiCreateActivity.class);
        intent.putExtra("realty_id", baobeiInfo.realty_id);
        intent.putExtra("realty_name", baobeiInfo.realty_name);
        intent.putExtra("filingId", baobeiInfo.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bao_bei", baobeiInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks result codes, not request codes. A child that returns 5 or 4 makes this screen
        // pass the same code to its caller and close; 233 with data triggers a reload.
        if (resultCode == 5) {
            setResult(5, new Intent());
            finish();
        } else if (resultCode == 4) {
            setResult(4, new Intent());
            finish();
        } else if (resultCode == 233) {
            if (data != null) onRefresh(0);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Each answer is matched on the end of its URL. For the status check, any data status
        // other than 2 closes the screen with result 5, and status 2 asks checkStatus again.
        if (url.endsWith("/rs/baobei/isToview")) {
            if (jo.optJSONObject("data").optInt("status") != 2) {
                setResult(5, new Intent());
                finish();
            } else {
                baobeiDao.checkStatus(baobeiInfo.id);
            }

        }
        if (url.endsWith("/rs/baobei/getWxAuditingQcode")) {
            // checkStatus is started as the dialog opens. The dialog shows the QR image from
            // data.url; its confirm button opens the viewing form with request code 5 and closes
            // the dialog. This branch returns, so no later branch runs for the same answer.
            baobeiDao.checkStatus(baobeiInfo.id);
            String  qrcode = jo.optJSONObject("data").optString("url");
            jo.optJSONObject("data").optInt("filingType");
            View v = LayoutInflater.from(this).inflate(R.layout.todaikan_dialog, null);
            final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
            mDialog.setContentView(v);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            ((TextView) v.findViewById(R.id.realty_name)).setText(baobeiInfo.realty_name);
            OkUtils.setImag(this, qrcode, (ImageView) v.findViewById(R.id.code));
            v.findViewById(R.id.todaikan).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            MyBaoBeiInfoActivity.this,
                            MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 1);
                    bundle.putSerializable("bao_bei", baobeiInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                    mDialog.dismiss();
                }
            });
            v.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            return;
        }
        // After the phone update succeeds, result 233 is set for the caller with the number built
        // in the phone dialog under "phone", and the record is reloaded.
        if (url.endsWith("/rs/baobei/updateFiling")) {
            MyUtils.setToas(this, "修改成功!");
            Intent intent = new Intent();
            intent.putExtra("phone",phones);
            setResult(233,intent);
            onRefresh(0);
        }
        if (url.endsWith("/rs/baobei/updateRmark")) {
            MyUtils.setToas(this, "修改成功!");
            onRefresh(0);
        }
        // On a full reload the refresh spinner stops, baobeiInfo is replaced and the bottom bar is
        // hidden; init then decides again what to show.
        if (url.endsWith("/rs/baobei/view")) {
            xlistView.stopRefresh();
            baobeiInfo = baobeiDao.baobeiInfo;
            buttom_linearLayout.setVisibility(View.GONE);
            logbtn.setVisibility(View.GONE);
            // A pending remark is sent only here, after the fresh record still has status 1. With
            // any other status the remark is not sent, and if tips is raised a single message says
            // the remark can't be changed now.
            if (baobeiInfo.status == 1) {
                if (update) {
                    update=false;
                    baobeiDao.updatemark(updatemark,Long.valueOf(baobeiInfo.id));
                }
                if(!logbtn.isShown()) {
                    logbtn.setVisibility(View.VISIBLE);
                }
            } else {
                if(tips){
                    MyUtils.setToas(MyBaoBeiInfoActivity.this, "当前状态不能修改备注信息");
                    tips = false;
                }
                if(logbtn.isShown()) {
                    logbtn.setVisibility(View.GONE);
                }
            }
            // The today section shows only when the record has log entries; view_fenge stays
            // hidden either way.
            if (baobeiInfo.log.size() == 0) {
                today.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                today.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new Myadapter(baobeiInfo.log);
            }
            // The list is swapped in and setAdapter is called again, so rows are rebuilt from the
            // new logs even though the adapter object is reused.
            adapter.list = baobeiInfo.log;
            xlistView.setAdapter(adapter);
            // The case user is looked up again on every reload, each time with a new CaseUserDAO.
            if (baobeiInfo.case_user != null && !baobeiInfo.case_user.equals("null")) {
                caseUserDAO = new CaseUserDAO(MyBaoBeiInfoActivity.this);
                caseUserDAO.addResponseListener(this);
                caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);
            }
            init();
        }
        if (url.endsWith("/rs/case/getCaseUserInfo")) {
            // case_name shows the username and mobile separated by two spaces, and is hidden when
            // the username is empty. The mobile is also kept in moblie for the tap-to-call row.
            JSONObject userInfo = jo.optJSONObject("data").optJSONObject("caseUserInfo");
            if (userInfo != null) {
                if (userInfo.optString("username").equals("")) {
                    case_name.setVisibility(View.GONE);
                } else {
                    case_name.setVisibility(View.VISIBLE);
                }
                case_name.setText(userInfo.optString("username") + "  "
                        + userInfo.optString("mobile"));
                case_name.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                moblie = userInfo.optString("mobile");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only baobeiDao's listener is removed here; each CaseUserDAO keeps its registration.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(int id) {
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(MyBaoBeiInfoActivity.this);
            baobeiDao.removeResponseListener(this);
        }
        baobeiDao.getBaoBeiInfoById(baobeiInfo.id);
    }

    @Override
    public void onLoadMore(int id) {
    }

    /*
     * 添加日志对话框
     */
    private void addLog() {
        // Text is trimmed before it is checked. An empty log shows a prompt and keeps the dialog
        // open; otherwise the dialog closes, Addlog sends the text and onRefresh is called right
        // after, without waiting for the log answer. MyTextWatcher keeps the counter, which starts
        // at 100.
        final MyViewDialog viewDialog = new MyViewDialog(
                MyBaoBeiInfoActivity.this, true);
        View addLogView = LayoutInflater.from(MyBaoBeiInfoActivity.this).inflate(
                R.layout.addlog_view, null);
        final EditText editText = (EditText) addLogView.findViewById(R.id.log);
        final TextView tips = (TextView) addLogView.findViewById(R.id.number_tip);
        ImageView colse = (ImageView) addLogView.findViewById(R.id.colse);
        editText.addTextChangedListener(new MyTextWatcher(editText,tips));
        tips.setHint("还可输入100字");
        viewDialog.setView(addLogView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = editText.getText().toString().trim();
                try {
                    if (log != null && !"".equals(log)) {
                        viewDialog.dismiss();
                        baobeiDao.Addlog(editText.getText().toString()
                                .trim(), Long.valueOf(baobeiInfo.id));
                        onRefresh(0);
                    } else {
                        Util.showToastView(MyBaoBeiInfoActivity.this,
                                "请填写日志");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }
    /**
     * Sends nothing itself: confirm stores the text, raises update and tips, and calls onRefresh,
     * and the record-view answer then sends the remark only if the status is still 1. Cancel
     * lowers both flags.
     */
    private void updatemark() {
        final MyViewDialog viewDialog = new MyViewDialog(
                MyBaoBeiInfoActivity.this);
        View EntruntLog = LayoutInflater.from(MyBaoBeiInfoActivity.this).inflate(
                R.layout.log_view, null);
        final EditText editText = (EditText) EntruntLog.findViewById(R.id.log);
        editText.setHint("请输入备注信息");
        final TextView tips = (TextView) EntruntLog.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText,tips));
        tips.setHint("还可输入100字");
        viewDialog.setView(EntruntLog);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update=true;
                MyBaoBeiInfoActivity.this.tips=true;
                String log = editText.getText().toString().trim();
                updatemark = log;
                try {
                    onRefresh(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                viewDialog.dismiss();
            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update=false;
                MyBaoBeiInfoActivity.this.tips=false;
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (option_type == 2) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
        }
    }

    /**
     * Timeline of log entries. getItem and getItemId return fixed placeholders.
     */
    private class Myadapter extends BaseAdapter {

        List<Logs> list;

        public Myadapter(List<Logs> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below set every style; a reused row never keeps
            // the first-row look.
            if (convertView == null) {
                convertView = View.inflate(MyBaoBeiInfoActivity.this,
                        R.layout.baobei_log_item, null);
            }
            // The row views are written into activity fields and overwritten on each call, so they
            // only hold this row's views while this method runs.
            id_state = (TextView) convertView.findViewById(R.id.id_state);
            id_top_line = convertView.findViewById(R.id.id_top_line);
            time = (TextView) convertView.findViewById(R.id.id_time);
            id_circular = (TextView) convertView.findViewById(R.id.id_circular);
            id_buttom_line = (TextView) convertView.findViewById(R.id.id_buttom_line);
            // Position 0 gets the highlight color, the blue dot and a hidden top connector; other
            // rows get grey lines and the black dot, so the timeline starts at the first entry.
            if (position == 0) {
                id_state.setTextColor(0xFF27A0FF);
                id_buttom_line.setBackgroundColor(0xFF27A0FF);
                id_circular.setBackgroundResource(R.drawable.bule_icon);
                id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
                id_top_line.setVisibility(View.INVISIBLE);
            }else {
                id_state.setTextColor(0xFF1C262E);
                id_buttom_line.setBackgroundColor(0xFFC2C2C2);
                id_circular.setBackgroundResource(R.drawable.black_icon);
                id_top_line.setVisibility(View.VISIBLE);
                id_top_line.setBackgroundColor(0xFFC2C2C2);
            }
            id_state.setText(list.get(position).content);
            time.setText(list.get(position).createDate);
            return convertView;
        }
    }
    /**
     * Splits number into characters 0–2, an editable part 3–6 and the rest from 7 on. For
     * "123****7890" the middle box stays empty with a "****" hint; for "12345677890" it is
     * prefilled with "4567". number must have at least seven characters.
     */
    private void fixphone(String number) {
        final MyViewDialog viewDialog = new MyViewDialog(MyBaoBeiInfoActivity.this);
        View v = LayoutInflater.from(MyBaoBeiInfoActivity.this).inflate(R.layout.fix_phone_dialog, null);
        final TextView one = (TextView) v.findViewById(R.id.one);
        final TextView three = (TextView) v.findViewById(R.id.three);
        final EditText two = (EditText) v.findViewById(R.id.two);
        two.setHint("****");
        TextView title = (TextView) v.findViewById(R.id.title);
        if(baobeiInfo.isShowPhone==0){
            title.setText("请修改客户电话");
        }
        one.setText(number.substring(0, 3));
        String number2 = number.substring(3, 7);
        if(!number2.contains("*")) {
            two.setText(number.substring(3, 7));
        }
        two.setHint("****");
        three.setText(number.substring(7, number.length()));
        viewDialog.setView(v);
        viewDialog.show();
        viewDialog.negative.setTextColor(0xFF252A2E);
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        // Confirm accepts only exactly four characters with no "*". The three parts are joined
        // into phones, which is sent with the record id and later read by the phone-update answer.
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtil.isEmpty(two.getText().toString())) {
                    Utils.showToastView(MyBaoBeiInfoActivity.this, "请输入补齐数字");
                    return;
                }
                if (two.getText().toString().length() != 4) {
                    Utils.showToastView(MyBaoBeiInfoActivity.this, "请输入4位数字");
                    return;
                }
                if (two.getText().toString().contains("*")) {
                    Utils.showToastView(MyBaoBeiInfoActivity.this, "请输入数字");
                    return;
                }
                phones = one.getText().toString() + two.getText().toString() + three.getText().toString();
                baobeiDao.fixPhone(phones,Long.valueOf(baobeiInfo.id));
                viewDialog.dismiss();
            }
        });
    }
    private String phones,moblie;
    /**
     * Shows a remaining-characters counter and undoes any edit that contains an emoji. For 30
     * typed characters the hint becomes "还可输入70字", meaning 70 characters left. The count is only
     * shown; the length itself is not blocked here.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;

        public MyTextWatcher(EditText medittext, TextView textview) {
            meditText = medittext;
            mtextView = textview;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text as it was before each change, so an emoji edit can be rolled back.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            int len = s.toString().length();//获取长度
            len = maxLength - len;
            mtextView.setHint("还可输入" + len + "字");
            // On an emoji edit the earlier text is restored and the cursor is moved to its end.
            if (CommonUtils.containsEmoji(s.toString())) {
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
