/*
 * Shows one filing record, looked up by the "baobei_id" extra, as a pull-to-refresh list. The list
 * header holds the record's fields and the rows are its log entries, and the user can audit,
 * reassign, convert, log or close the record from here. onCreate binds the views, paints any
 * cached record at once and asks ManagerBaoBeiDAO for fresh data. Each server reply comes back
 * through OnMessageResponse, which tells replies apart by URL suffix; the record-view reply calls
 * init() to repaint the header and rebind the buttons. The daiwo field, the record's status and
 * filingType, and the current user's flags together decide which action buttons show and what they
 * open.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerLog;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.model.Photo;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.OkUtils;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the DAO delivers replies to OnMessageResponse, and the XListView
 * listener so a pull-down calls onRefresh.
 */
public class ManagerBaoBeiInfoActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {

    /**
     * Read from the "Type" extra with default 0. The DAO's own type comes from the lowercase
     * "type" extra in onCreate, which is a separate key.
     */
    private int type;
    /**
     * A value of 1 puts the main action (audit or convert) on the top-right button; any other
     * value routes actions through the shenhe button instead. Defaults to 10086 when the extra is
     * missing, and is forced to 1 for users flagged isDynatown.
     */
    private int daiwo;
    /**
     * 0 for a plain log entry and 1 for ending service. Set by the writeday and finish buttons,
     * and read by the no-argument addLog() when todaikan is false.
     */
    private int writetype;
    private String baobeiId;

    private ManagerBaoBeiDAO baobeiDao;
    private ManagerBaoBeiInfo baobeiInfo;
    /**
     * Full phone number assembled in fixphone and sent with fixPhone. It is returned to the caller
     * under "phone" when code is 233.
     */
    private String tels;

    private View headerView;
    private XListView xlistView;
    private Myadapter adapter;

    private TextView customer_name;
    private TextView customer_gender;
    private TextView customer_phone;
    private TextView realty_name;
    private TextView create_time;
    private TextView plan_time;
    private TextView plan_timet;
    private TextView ready_house_type;
    private TextView person_num;
    private TextView other_content;
    private TextView realtor_phone;
    private TextView company_name;
    private TextView current_status;
    private TextView realtor_name;
    private TextView baobei_id;
    private TextView title;

    private TextView dkr;
    private TextView dkdh;

    private ImageView back;
    private TextView btn;
    private LinearLayout top_right_button;
    private TextView top_right_text;

    private TextView id_circular;
    private TextView id_state;
    private TextView time;
    private View id_top_line;
    private TextView id_buttom_line;
    private List<String> list = new ArrayList<String>();

    int audit_result;//审核结果类型
    private boolean isDeveloperAdmin;

    private View Toview;

    private TextView writeday;
    private TextView tochengjiao;
    private View tofinish;
    private TextView gatewayName;

    private LinearLayout customer_key;
    private TextView finish;
    private View toview;
    private LinearLayout show;
    private TextView shenhe;
    private LinearLayout shenhe1;

    /**
     * True while the pending log entry should record a completed viewing. The no-argument addLog()
     * clears it before sending, so the flag applies to one submission only.
     */
    private boolean todaikan;

    private int status_type;
    /**
     * Result code that the back button hands to the caller. The back button's listener lists the
     * values it can take.
     */
    private int code;
    /**
     * Gates the refetch in onResume. Starts true and is cleared when the voucher image is opened,
     * so returning from the gallery skips a reload. It stays false until addLog(String, int,
     * boolean) sets it again.
     */
    private boolean shuaxin = true;

    private TextView dynatownName;
    private TextView dynatownTel;
    private LinearLayout zhiyeguwen, today;

    private LinearLayout phones;
    private ImageView turn_right;

    private ManagerUserDAO userDAO;
    private ManagerUser user;
    private LinearLayout layout_company;
    private SharedPreferences preferences;

    private TextView audit_name;
    private TextView audit_time;
    private TextView audit_content;

    private TextView tvChannel; // 渠道类型
    private TextView tvTip;
    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // When this extra is absent, the DAO block near the end of onCreate is skipped, and only
        // onResume builds a DAO and issues a request.
        baobeiId = getIntent().getStringExtra("baobei_id");

        if (userDAO == null) {
            userDAO = new ManagerUserDAO(ManagerBaoBeiInfoActivity.this);
        }

        // Users whose brandStatus is not 3 see a sample-data notice with a button to go verify.
        // The rest of onCreate still runs, so the screen loads behind the dialog.
        if (ManagerUserDAO.getUser(this).brandStatus != 3) {
            Resources res = this.getResources();
            final MyDialog dialog = new MyDialog(ManagerBaoBeiInfoActivity.this, "提示", "示例数据仅供参考");

            dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
            dialog.setcontent("获取真实数据请先认证", 0xFF27A0FF);
            dialog.setTextSize(20);

            dialog.positive.setText("去认证");
            dialog.positive.setTextColor(0xFF27A0FF);
            dialog.negative.setTextColor(0xFF1A252E);

            dialog.positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reads the static ManagerUserDAO.user rather than the getUser(this) result
                    // used above. A value of 0 opens the submission form with the company name,
                    // any other non-3 value opens the check-status screen, and 3 opens the company
                    // info screen.
                    if (ManagerUserDAO.user.brandStatus == 0) {

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, CommitCompanyInfoActivity.class);

                        intent.putExtra("companyname", ManagerUserDAO.user.company_name);
                        intent.putExtra("companyname", ManagerUserDAO.user.company_name);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    } else if (ManagerUserDAO.user.brandStatus != 3) {

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, CompanyCheckStatusActivity.class);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, CompanyInfoActivity.class);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    }

                    dialog.dismiss();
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

        // Everything from here sits in one catch that only prints the stack trace. An exception
        // partway through leaves the later views unbound and their listeners unset.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.new_manager_baobei);

            LayoutInflater inflater = LayoutInflater.from(this);
            headerView = inflater.inflate(R.layout.new_manager_baobei_info, null);

            xlistView = (XListView) findViewById(R.id.realty_listview);
            // Load-more is off because the whole log list arrives with each record fetch. A
            // pull-down calls onRefresh, which fetches the record again.
            xlistView.setXListViewListener(this, 0);

            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            // The header holds the record details, so the header fields below are found through
            // headerView, not through the activity layout.
            xlistView.addHeaderView(headerView);

            //添加日志;
            writeday = (TextView) findViewById(R.id.writeday);
            tochengjiao = (TextView) findViewById(R.id.tochengjiao);

            toview = findViewById(R.id.Toview);
            tofinish = findViewById(R.id.tofinsh);
            show = (LinearLayout) findViewById(R.id.show);
            shenhe1 = (LinearLayout) findViewById(R.id.shenhe1);
            shenhe = (TextView) findViewById(R.id.shenhe);

            back = (ImageView) findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // code starts at 0 and is changed only by server responses: 100 after invalid,
                    // 101 after reassign, 110 after addToView and 233 after updateFiling. The
                    // caller receives whichever was set last.
                    if (code == 233) {
                        intent.putExtra("phone", tels);
                    }
                    // The result is set before finish so the caller sees it. While code is still
                    // 0, the caller receives result code 0, the same value as RESULT_CANCELED.
                    setResult(code, intent);
                    finish();
                }
            });

            top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
            top_right_text = (TextView) findViewById(R.id.top_right_text);

            customer_key = (LinearLayout) headerView.findViewById(R.id.customerKey);
            phones = (LinearLayout) headerView.findViewById(R.id.phones);
            turn_right = (ImageView) headerView.findViewById(R.id.turn_right);
            dkr = (TextView) headerView.findViewById(R.id.dkr);
            dkdh = (TextView) headerView.findViewById(R.id.dkrdh);
            btn = (TextView) headerView.findViewById(R.id.btn);
            title = (TextView) findViewById(R.id.top_view_text);
            title.setText(R.string.manager_baobei_detail);

            customer_name = (TextView) headerView.findViewById(R.id.customer_name);
            customer_gender = (TextView) headerView.findViewById(R.id.customer_gender);
            customer_phone = (TextView) headerView.findViewById(R.id.customer_phone);
            realty_name = (TextView) headerView.findViewById(R.id.realty_name);
            create_time = (TextView) headerView.findViewById(R.id.create_time);
            plan_time = (TextView) headerView.findViewById(R.id.plan_time);
            ready_house_type = (TextView) headerView.findViewById(R.id.ready_house_type);
            person_num = (TextView) headerView.findViewById(R.id.person_num);
            other_content = (TextView) headerView.findViewById(R.id.other_content);
            current_status = (TextView) headerView.findViewById(R.id.current_status);
            baobei_id = (TextView) headerView.findViewById(R.id.baobei_id);
            realtor_name = (TextView) headerView.findViewById(R.id.realtor_name);
            realtor_phone = (TextView) headerView.findViewById(R.id.realtor_phone);
            company_name = (TextView) headerView.findViewById(R.id.company_name);
            gatewayName = (TextView) findViewById(R.id.gatewayName);
            layout_company = (LinearLayout) headerView.findViewById(R.id.layout_company);

            dynatownName = (TextView) headerView.findViewById(R.id.dynatownName);
            dynatownTel = (TextView) headerView.findViewById(R.id.dynatownTel);
            zhiyeguwen = (LinearLayout) headerView.findViewById(R.id.zhiyeguwen);
            today = (LinearLayout) headerView.findViewById(R.id.today);


            finish = (TextView) findViewById(R.id.finish);
            audit_name = (TextView) headerView.findViewById(R.id.audit_name);
            audit_time = (TextView) headerView.findViewById(R.id.audit_time);
            audit_content = (TextView) headerView.findViewById(R.id.audit_content);

            tvChannel = (TextView) headerView.findViewById(R.id.tvChannel);
            tvTip = (TextView) headerView.findViewById(R.id.tvTip);
            ivPic = (ImageView) headerView.findViewById(R.id.ivPic);

            Intent intent = getIntent();
            type = intent.getIntExtra("Type", 0);
            daiwo = intent.getIntExtra("daiwo", 10086);
            // isDynatown users always get daiwo mode, whatever value the caller passed.
            if (ManagerUserDAO.getUser(this).isDynatown) {
                daiwo = 1;
            }
            status_type = intent.getIntExtra("status_type", 1);

            // Copies whatever the phone label shows at that moment, which may be a partly masked
            // number.
            headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    myClipboard.setText(customer_phone.getText().toString());
                    Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");
                }
            });

            // The three log buttons differ only in their title and the two flags they set.
            // tochengjiao leaves writetype at its previous value, which has no effect because
            // todaikan takes priority in the no-argument addLog().
            writeday.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    writetype = 0;
                    todaikan = false;
                    addLog("填写日志", writetype, todaikan);
                }
            });
            tochengjiao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    todaikan = true;
                    addLog("完成带看", writetype, todaikan);
                }
            });
            finish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    writetype = 1;
                    todaikan = false;
                    addLog("结束服务", writetype, todaikan);
                }
            });

            // Cache first, then network. A cached record is painted at once so the screen is not
            // empty during the fetch, and the fetch reply later replaces it through
            // OnMessageResponse.
            if (baobeiId != null) {
                baobeiDao = new ManagerBaoBeiDAO(this);
                baobeiDao.addResponseListener(this);
                boolean readCache = baobeiDao.readBaoBeiInfoCacheData(baobeiId);

                if (readCache && baobeiDao.baobeiInfo != null) {
                    baobeiInfo = baobeiDao.baobeiInfo;
                    if (baobeiInfo.Log.size() == 0) {
                        today.setVisibility(View.GONE);
                    } else {
                        today.setVisibility(View.VISIBLE);
                    }
                    if (adapter == null) {
                        adapter = new Myadapter(baobeiInfo.Log);
                        xlistView.setAdapter(adapter);
                    }
                    init();
                }

                // The DAO's type comes from the lowercase "type" extra with default -1, not from
                // the "Type" value read above.
                baobeiDao.type = getIntent().getIntExtra("type", -1);
                baobeiDao.getBaoBeiInfoById(baobeiId);
                int filingType = 1;
                baobeiDao.getfilingtype(baobeiId, filingType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints the header and rebinds the action buttons from baobeiInfo. It runs for cached data
     * and after every view reply, overwriting texts and listeners each time. A listener set by an
     * earlier call stays in place when a later call takes a branch that does not set it.
     */
    private void init() {

        if (baobeiInfo == null) return;

        // Filing types 1 and 2 carry a consultant section; every other type hides it.
        if (baobeiInfo.filingType == 1 || baobeiInfo.filingType == 2) {
            zhiyeguwen.setVisibility(View.VISIBLE);
        } else {
            zhiyeguwen.setVisibility(View.GONE);
        }

        if (TextUtil.isEmpty(baobeiInfo.dynatownName)) {
            dynatownName.setText("-");
        } else {
            dynatownName.setText(baobeiInfo.dynatownName);

        }

        if (TextUtil.isEmpty(baobeiInfo.dynatownTel)) {
            dynatownTel.setText("-");
            findViewById(R.id.fuzhidianhua3).setVisibility(View.GONE);
        } else {
            dynatownTel.setText(baobeiInfo.dynatownTel);
            findViewById(R.id.fuzhidianhua3).setVisibility(View.VISIBLE);
            findViewById(R.id.fuzhidianhua3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    myClipboard.setText(dynatownTel.getText().toString());
                    Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");
                }
            });
        }

        baobei_id.setText(baobeiInfo.sn);
        gatewayName.setText(baobeiInfo.gatewayName);


        // A comma means several customers, each stored as an "id:name" pair, and the label shows
        // only the names. Example: "3:A,8:B" splits into "3:A" and "8:B", builds "A,B,", and drops
        // the trailing comma to show "A,B". The literal string "null" counts as empty. An entry
        // without a colon throws at split1[1].
        if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {

            String[] split = baobeiInfo.customerIdsAndName.split(",");
            String add = "";

            int length = split.length;

            for (int i = 0; i < length; i++) {
                String[] split1 = split[i].split(":");
                add += split1[1] + ",";
            }
            customer_name.setText(add.substring(0, add.length() - 1));
            // With several customers there is no single phone, so the phone row is hidden and the
            // arrow is shown.
            phones.setVisibility(View.GONE);
            turn_right.setVisibility(View.VISIBLE);
        } else {
            // A single customer, or a list with no comma, shows the name and phone fields
            // directly.
            customer_name.setText(baobeiInfo.customer_name);
            phones.setVisibility(View.VISIBLE);
            customer_phone.setText(baobeiInfo.customer_phone);
            turn_right.setVisibility(View.GONE);
        }

        // Only the multi-customer case gets a listener, which passes the raw "id:name" list as
        // customer_ids.
        if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {

            customer_key.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, ManagerAddCustomerListActivity.class);

                    intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);

                    startActivity(intent);

                }
            });
        }

        realty_name.setText(baobeiInfo.realty_name);
        create_time.setText(baobeiInfo.create_time);
        customer_gender.setText(baobeiInfo.customer_gender);
        plan_time.setText(baobeiInfo.plan_time);
        ready_house_type.setText(baobeiInfo.ready_house_type);
        person_num.setText(baobeiInfo.customer_num + "");
        other_content.setText(baobeiInfo.other_content);

        // The server may send the literal string "null", which is shown as blank.
        if ("null".equals(baobeiInfo.viewMan)) {
            dkr.setText("");
        } else {
            dkr.setText(baobeiInfo.viewMan);
        }
        if ("null".equals(baobeiInfo.viewTel)) {
            dkdh.setText("");
        } else {
            dkdh.setText(baobeiInfo.viewTel);
        }
        dkdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.viewTel);
            }
        });

        final int status = baobeiInfo.status;

        // Outside daiwo mode the top-right button is hidden. The status branches below may still
        // attach listeners to it, and the distribution block at the end shows it again only in
        // daiwo mode.
        if (daiwo != 1) {
            //隐藏转成交按钮
            top_right_button.setVisibility(View.GONE);
        }

        // Reassign is offered only when all of these hold: the filing is a consultant type (1 or
        // 2), it is effective (2) or awaiting a viewing (5), the screen is outside daiwo mode, and
        // the admin type is 1, 2 or 10. Any other combination hides shenhe1. Later branches can
        // show it again; status 1 does so for users with filing-check rights.
        if ((baobeiInfo.filingType == 2 || baobeiInfo.filingType == 1) && (baobeiInfo.status == 5 || baobeiInfo.status == 2) && daiwo != 1) {
            if (userDAO.user.adminType == 1) {
                shenhe.setText("重新指派");
                shenhe1.setVisibility(View.VISIBLE);
            } else if (userDAO.user.adminType == 2) {
                shenhe.setText("重新指派");
                shenhe1.setVisibility(View.VISIBLE);
            } else if (userDAO.user.adminType == 10) {
                shenhe.setText("重新指派");
                shenhe1.setVisibility(View.VISIBLE);
            } else {
                shenhe1.setVisibility(View.GONE);
            }
        } else {
            shenhe1.setVisibility(View.GONE);
        }

        // Status 1 is awaiting audit. With filing-check rights the audit entry is shown, on the
        // top-right button in daiwo mode and on shenhe in either mode. Both open the audit screen
        // with neirong "1" and request code 7. A result of 7 from that screen closes this one
        // through onActivityResult.
        if (status == 1) {
            current_status.setText("待审核");
            if (ManagerUserDAO.user.aty_customerFilingCheck) {
                if (daiwo == 1) {
                    top_right_button.setVisibility(View.VISIBLE);
                }
                shenhe1.setVisibility(View.VISIBLE);
            }

            if (daiwo == 1) {
                top_right_text.setText(R.string.manager_baobei_audit);
                top_right_text.setTextColor(0xFF28A0FF);
                top_right_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, PropertyConsultantsActiviti.class);
                            intent.putExtra("id", baobeiInfo.id);
                            intent.putExtra("title", "报备审核");
                            intent.putExtra("yes1", "");
                            intent.putExtra("no1", "");
                            intent.putExtra("neirong", "1");
                            intent.putExtra("filingType", baobeiInfo.filingType);
                            startActivityForResult(intent, 7);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            shenhe.setText("审核");
            shenhe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores a quick second tap so the child screen does not open twice.
                    if (isDoubleClick()) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, PropertyConsultantsActiviti.class);
                        intent.putExtra("id", baobeiInfo.id);
                        intent.putExtra("title", "报备审核");
                        intent.putExtra("yes1", "");
                        intent.putExtra("no1", "");
                        intent.putExtra("neirong", "1");
                        intent.putExtra("filingType", baobeiInfo.filingType);
                        startActivityForResult(intent, 7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (status == 2) {
            // Status 2 is effective. In daiwo mode both buttons convert the record through
            // MyChengJiaoCommitActivity; otherwise both open the consultant picker for
            // reassignment.
            current_status.setText(R.string.manager_baobei_status_effective);

            if (daiwo == 1) {
                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                        intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
                        intent.putExtra("baobeiId", baobeiId);
                        intent.putExtra("sn", baobeiInfo.sn);
                        intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                        intent.putExtra("realtor_name", baobeiInfo.realty_name);
                        intent.putExtra("customer_name", baobeiInfo.customer_name);
                        intent.putExtra("realtyId1", baobeiInfo.realty_id);
                        intent.putExtra("customerId1", baobeiInfo.customer_id);

                        startActivityForResult(intent, 7);
                    }
                });
                shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) {
                            return;
                        }

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                        intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
                        intent.putExtra("baobeiId", baobeiId);
                        intent.putExtra("sn", baobeiInfo.sn);
                        intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                        intent.putExtra("realtor_name", baobeiInfo.realty_name);
                        intent.putExtra("customer_name", baobeiInfo.customer_name);
                        intent.putExtra("realtyId1", baobeiInfo.realty_id);
                        intent.putExtra("customerId1", baobeiInfo.customer_id);

                        startActivityForResult(intent, 7);
                    }
                });
            } else {
                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds each label as text(count) from baobeiDao.list; for example, text
                        // "A" with count 3 shows "A(3)". When the list is empty, a toast appears
                        // instead of the dialog.
                        if (baobeiDao.list.size() != 0 && baobeiDao.list != null) {
                            String[] spi = new String[baobeiDao.list.size()];
                            for (int i = 0; i < baobeiDao.list.size(); i++) {
                                spi[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
                            }
                            AlertDialog.Builder builders = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
                            builders.setTitle("选择置业顾问").setItems(spi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen index maps back into baobeiDao.list to get the
                                    // consultant id. onRefresh(0) issues the same fetch as the
                                    // next line. The reassign reply in OnMessageResponse fetches
                                    // once more and sets code to 101.
                                    baobeiDao.getreassign(baobeiId, String.valueOf(baobeiDao.list.get(which).getId()), 1);
                                    onRefresh(0);
                                    baobeiDao.getBaoBeiInfoById(baobeiId);
                                }
                            }).show();

                        } else {
                            Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
                        }
                    }
                });
                shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) {
                            return;
                        }
                        if (baobeiDao.list.size() != 0 && baobeiDao.list != null) {
                            String[] spi = new String[baobeiDao.list.size()];
                            for (int i = 0; i < baobeiDao.list.size(); i++) {
                                spi[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
                            }
                            AlertDialog.Builder builders = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
                            builders.setTitle("选择置业顾问").setItems(spi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    baobeiDao.getreassign(baobeiId, String.valueOf(baobeiDao.list.get(which).getId()), 1);
                                    onRefresh(0);
                                    baobeiDao.getBaoBeiInfoById(baobeiId);
                                }
                            }).show();

                        } else {
                            Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
                        }

                    }
                });
            }

        } else if (status == 7) {
            // Invalid (7) and failed (6) records only get a status label; these two branches
            // attach no listeners.
            current_status.setText(R.string.manager_baobei_status_invalid);
        } else if (status == 6) {
            current_status.setText(R.string.manager_baobei_status_failure);
        } else if (status == 5) {


            // Status 5 awaits a viewing. The buttons split the same way as for status 2, but here
            // the reassign choice relies only on the reassign reply to reload the record.
            current_status.setText(R.string.manager_baobei_status_to_daikan);


            if (daiwo == 1) {
                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                        intent.putExtra("baobeiId", baobeiId);
                        intent.putExtra("sn", baobeiInfo.sn);
                        intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                        intent.putExtra("realtor_name", baobeiInfo.realty_name);
                        intent.putExtra("customer_name", baobeiInfo.customer_name);
                        intent.putExtra("realtyId1", baobeiInfo.realty_id);
                        intent.putExtra("customerId1", baobeiInfo.customer_id);
                        // Only the top-right path passes isShowPhone to the convert screen; the
                        // shenhe path below does not.
                        intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);

                        startActivityForResult(intent, 7);
                    }
                });
                shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) {
                            return;
                        }

                        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                        intent.putExtra("baobeiId", baobeiId);
                        intent.putExtra("sn", baobeiInfo.sn);
                        intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                        intent.putExtra("realtor_name", baobeiInfo.realty_name);
                        intent.putExtra("customer_name", baobeiInfo.customer_name);
                        intent.putExtra("realtyId1", baobeiInfo.realty_id);
                        intent.putExtra("customerId1", baobeiInfo.customer_id);

                        startActivityForResult(intent, 7);
                    }
                });
            } else {
                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baobeiDao.list.size() != 0 && baobeiDao.list != null) {
                            String[] spi = new String[baobeiDao.list.size()];
                            for (int i = 0; i < baobeiDao.list.size(); i++) {
                                spi[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
                            }
                            AlertDialog.Builder builders = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
                            builders.setTitle("选择置业顾问").setItems(spi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    baobeiDao.getreassign(baobeiId, String.valueOf(baobeiDao.list.get(which).getId()), 1);
                                }
                            }).show();

                        } else {
                            Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
                        }

                    }
                });
                shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) {
                            return;
                        }
                        if (baobeiDao.list.size() != 0 && baobeiDao.list != null) {
                            String[] spi = new String[baobeiDao.list.size()];
                            for (int i = 0; i < baobeiDao.list.size(); i++) {
                                spi[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
                            }
                            AlertDialog.Builder builders = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
                            builders.setTitle("选择置业顾问").setItems(spi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    baobeiDao.getreassign(baobeiId, String.valueOf(baobeiDao.list.get(which).getId()), 1);
                                }
                            }).show();

                        } else {
                            Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
                        }

                    }
                });
            }

        }


        // Developer admins see the company name only when the record allows it and see a mask
        // otherwise. Everyone else always sees the name.
        if (userDAO.user.isDeveloperAdmin) {
            if (baobeiInfo.isShowCompany) {
                company_name.setText(baobeiInfo.company_name);
            } else {
                company_name.setText("  ****");
            }
        } else {
            company_name.setText(baobeiInfo.company_name);
        }


        realtor_name.setText(baobeiInfo.realtor_name);


        realtor_phone.setText(baobeiInfo.realtor_phone);
        realtor_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.realtor_phone);
            }
        });

        customer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.customer_phone);
            }
        });
        dynatownTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.dynatownTel);
            }
        });

        // Both copy buttons copy the label's current text, which for dkdh is blank when the server
        // sent "null".
        findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(realtor_phone.getText().toString());
                Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");
            }
        });
        findViewById(R.id.fuzhidianhua2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(dkdh.getText().toString());
                Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");
            }
        });

        if ("null".equals(baobeiInfo.audit_name)) {
            audit_name.setText("");
        } else {
            audit_name.setText(baobeiInfo.audit_name);
        }

        if ("null".equals(baobeiInfo.brandDistribution)) {
            tvChannel.setText("");
        } else {
            tvChannel.setText(baobeiInfo.brandDistribution);
        }

        // The voucher is treated as an image URL unless the server sent "null" or "-". In those
        // cases a dash placeholder replaces the image.
        if ("null".equals(baobeiInfo.voucher) || "-".equals(baobeiInfo.voucher)) {
            tvTip.setText("-");
            tvTip.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            OkUtils.setImag(ManagerBaoBeiInfoActivity.this, baobeiInfo.voucher, ivPic);
        }

        // Opening the gallery clears shuaxin, so onResume does not refetch when the user comes
        // back.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Photo> photos = new ArrayList<Photo>();
                Photo p = new Photo();
                p.url = baobeiInfo.voucher;
                photos.add(p);
                Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, GalleryImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list", photos);
                intent.putExtras(bundle);
                startActivity(intent);
                shuaxin = false;
            }
        });
        if ("null".equals(baobeiInfo.audit_time)) {
            audit_time.setText("");
        } else {
            audit_time.setText(baobeiInfo.audit_time);
        }
        if ("null".equals(baobeiInfo.audit_content)) {
            audit_content.setText("");
        } else {
            audit_content.setText(baobeiInfo.audit_content);
        }

        // Decides the customer-phone button. For filing type 1 seen by an isDynatown user,
        // isShowPhone 0 means modify and 1 means complete, and both open fixphone; otherwise the
        // button dials. Afterwards, isShowPhone 2 forces dialling, and any other value hides the
        // button for filing type 2. Example: filingType 2 with isShowPhone 0 is first set to dial,
        // then hidden.
        try {
            if (baobeiInfo.filingType == 1 && ManagerUserDAO.user.isDynatown) {
                btn.setVisibility(View.VISIBLE);

                if (baobeiInfo.isShowPhone == 0) {
                    btn.setText("修改");

                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            fixphone(baobeiInfo.customer_phone);
                        }

                    });
                }
                if (baobeiInfo.isShowPhone == 1) {
                    btn.setText("补齐");
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            fixphone(baobeiInfo.customer_phone);
                        }

                    });
                }
            } else {
                btn.setText("拨打");

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        IntentUtil.callPhoneNumber(baobeiInfo.customer_phone);
                    }
                });
            }
            if (baobeiInfo.isShowPhone == 2) {
                btn.setText("拨打");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.callPhoneNumber(baobeiInfo.customer_phone);
                    }
                });
            } else {
                if (baobeiInfo.filingType == 2) {
                    btn.setVisibility(View.GONE);
                }
            }

            // Distribution roles and managers get a channel follow-up entry. This runs last in
            // init, so it replaces any audit or convert listener set above on the same button: the
            // top-right button in daiwo mode, otherwise shenhe, whose container is forced visible.
            ManagerUser user = ManagerUserDAO.getUser(this);
            if (user.isDistributionUser || user.isDistributionBrand || user.isDistributionManager || user.aty_manager) {
                if (daiwo == 1) {
                    top_right_button.setVisibility(View.VISIBLE);
                    top_right_text.setText("渠道跟进");
                    top_right_text.setTextColor(0xFF28A0FF);

                    top_right_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, FollowDetailActivity.class);
                            intent.putExtra("type", "filing");
                            intent.putExtra("id", baobeiId);
                            startActivityForResult(intent, 0);
                        }

                    });
                } else {
                    shenhe1.setVisibility(View.VISIBLE);
                    shenhe.setText("渠道跟进");
                    shenhe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isDoubleClick()) {
                                return;
                            }

                            Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, FollowDetailActivity.class);
                            intent.putExtra("type", "filing");
                            intent.putExtra("id", baobeiId);
                            startActivityForResult(intent, 0);
                        }
                    });
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child screens report completion through result codes. Code 7 passes 7 up and closes this
     * screen; code 6 passes up the child's "ok" value (default 1) and closes. Code 6 without data
     * is ignored, and any other code leaves the screen open, with onResume refetching if shuaxin
     * is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 7) {
            Intent intent = new Intent();
            setResult(7, intent);
            finish();
        }
        if (resultCode == 6) {
            if (data == null) return;
            Intent k = new Intent();
            k.putExtra("ok", data.getIntExtra("ok", 1));
            setResult(6, k);
            finish();
        }
    }

    /**
     * Builds an in-place log dialog with a 100-character counter. On confirm, empty trimmed text
     * shows a toast and keeps the dialog open. Otherwise todaikan, cleared first, selects the
     * viewing call; failing that, writetype 0 selects Addlog and 1 selects finish. A refresh
     * follows.
     */
    private void addLog() {
        final MyViewDialog dailog = new MyViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
        TextView textView = (TextView) view.findViewById(R.id.number_tip);
        MyTextWatcher textWatcher = new MyTextWatcher(editText, textView);
        editText.addTextChangedListener(textWatcher);
        textView.setHint("还可输入100字");
        dailog.setView(view);
        dailog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String logText = editText.getText().toString().trim();
                try {
                    if (logText == null || "".equals(logText)) {
                        Util.showToastView(ManagerBaoBeiInfoActivity.this, "请填写日志");
                    } else {
                        dailog.dismiss();
                        if (todaikan) {
                            todaikan = false;
                            baobeiDao.todaikan(baobeiId, editText.getText().toString().trim());
                        } else {
                            if (writetype == 0) {

                                baobeiDao.Addlog(baobeiId, editText.getText().toString().trim());
                            } else {

                                baobeiDao.finish(baobeiId, editText.getText().toString().trim());
                            }
                        }
                        // Requests the record again so the new log row appears in the list.
                        onRefresh(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dailog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dailog.dismiss();
            }
        });
        dailog.show();
    }

    /**
     * Opens the shared entry screen with confirm and cancel labels and request code 7; a result of
     * 7 closes this screen. The flags travel in the fields the calling button already set, not in
     * the intent. Sets shuaxin so the record reloads when the user returns.
     */
    public void addLog(String title, int writetype, boolean todaikan) {

        Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, PropertyConsultantsActiviti.class);
        intent.putExtra("id", baobeiId);
        intent.putExtra("title", title);
        intent.putExtra("yes1", "确定");
        intent.putExtra("no1", "取消");
        intent.putExtra("neirong", "");
        intent.putExtra("filingType", 0);
        startActivityForResult(intent, 7);
        shuaxin = true;

    }

    /**
     * Each mutation reply (log, invalid, reassign, add-to-view, update filing) leads back to a
     * record fetch, and only the view reply repaints. The mutation branches also set code, which
     * the back button returns to the caller.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The phone update sets result 233 with the new number right away, so the caller gets it
        // even if the user leaves through system back. The refresh then repaints the header.
        if (url.endsWith("/rs/manager/baobei/updateFiling")) {
            MyUtils.setToas(ManagerBaoBeiInfoActivity.this, "修改成功!");
            Intent intent = new Intent();
            intent.putExtra("phone", tels);
            setResult(233, intent);
            code = 233;
            onRefresh(0);
        }

        // A log write only needs the record reloaded, so code is left unchanged.
        if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
        }

        // Marking the record invalid reloads it and records result 100 for the caller.
        if (url.endsWith("/rs/manager/baobei/invalid")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
            code = 100;
        }

        if (url.endsWith("/rs/manager/baobei/reassign")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
            code = 101;
        }

        // An add-to-view reply reloads through onRefresh and records result 110.
        if (url.endsWith("/rs/manager/baobei/addToView")) {
            onRefresh(0);
            code = 110;
        }

        // Stops the pull-down spinner and copies the DAO's record before any branch below reads
        // it.
        if (url.endsWith("/rs/manager/baobei/view")) {
            xlistView.stopRefresh();

            baobeiInfo = baobeiDao.baobeiInfo;

            // Handles records in daiwo mode or of filing type 1. Non-admins get the action row
            // with buttons chosen by status: 2 allows log, viewing, convert and end; 5 allows log
            // and convert; 6 and 7 allow only log. Developer and platform admins get the shenhe
            // row instead.
            if (daiwo == 1 || baobeiInfo.filingType == 1) {
                if (!ManagerUserDAO.user.isDeveloperAdmin && !ManagerUserDAO.user.isPlatformAdmin) {
                    show.setVisibility(View.VISIBLE);
                    shenhe1.setVisibility(View.GONE);


                    if (baobeiInfo.status == 2) {//通过
                        writeday.setVisibility(View.VISIBLE);
                        toview.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.VISIBLE);
                        if (daiwo == 1) {
                            top_right_button.setVisibility(View.VISIBLE);

                            top_right_text.setText("转成交");
                            top_right_text.setTextColor(0xFF28A0FF);
                            top_right_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                                    intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
                                    intent.putExtra("baobeiId", baobeiId);
                                    intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                                    intent.putExtra("realtor_name", baobeiInfo.realty_name);
                                    intent.putExtra("customer_name", baobeiInfo.customer_name);
                                    intent.putExtra("realtyId1", baobeiInfo.realty_id);
                                    intent.putExtra("customerId1", baobeiInfo.customer_id);
                                    startActivityForResult(intent, 7);

                                }
                            });

                        }
                        // shenhe1 was hidden just above, so this listener matters only if init()
                        // shows shenhe1 again. For status 2, init() also rebinds shenhe.
                        shenhe.setText("转成交");
                        shenhe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick()) {
                                    return;
                                }

                                Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                                intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
                                intent.putExtra("baobeiId", baobeiId);
                                intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                                intent.putExtra("realtor_name", baobeiInfo.realty_name);
                                intent.putExtra("customer_name", baobeiInfo.customer_name);
                                intent.putExtra("realtyId1", baobeiInfo.realty_id);
                                intent.putExtra("customerId1", baobeiInfo.customer_id);

                                startActivityForResult(intent, 7);
                            }
                        });
                        finish.setVisibility(View.VISIBLE);
                    }
                    if (baobeiInfo.status == 5) {//当日带看

                        finish.setVisibility(View.GONE);
                        writeday.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.GONE);
                        toview.setVisibility(View.GONE);
                        tofinish.setVisibility(View.GONE);
                        // 显示转成交按钮
                        if (daiwo == 1) {
                            top_right_button.setVisibility(View.VISIBLE);

                            top_right_text.setText("转成交");
                            top_right_text.setTextColor(0xFF28A0FF);

                            top_right_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                                    intent.putExtra("baobeiId", baobeiId);
                                    intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                                    intent.putExtra("realtor_name", baobeiInfo.realty_name);
                                    intent.putExtra("customer_name", baobeiInfo.customer_name);
                                    intent.putExtra("realtyId1", baobeiInfo.realty_id);
                                    intent.putExtra("customerId1", baobeiInfo.customer_id);
                                    startActivityForResult(intent, 7);

                                }
                            });
                        }
                        // Only the inner button is made visible; its container shenhe1 stays
                        // hidden unless init() shows it.
                        shenhe.setVisibility(View.VISIBLE);

                        shenhe.setText("转成交");
                        shenhe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick()) {
                                    return;
                                }

                                Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
                                intent.putExtra("baobeiId", baobeiId);
                                intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
                                intent.putExtra("realtor_name", baobeiInfo.realty_name);
                                intent.putExtra("customer_name", baobeiInfo.customer_name);
                                intent.putExtra("realtyId1", baobeiInfo.realty_id);
                                intent.putExtra("customerId1", baobeiInfo.customer_id);
                                startActivityForResult(intent, 7);
                            }
                        });

                    }
                    // Invalid and failed records allow only a log entry, and the action entry for
                    // the current mode is hidden.
                    if (baobeiInfo.status == 7 || baobeiInfo.status == 6) {//失效

                        writeday.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.GONE);
                        toview.setVisibility(View.GONE);
                        tofinish.setVisibility(View.GONE);

                        if (daiwo == 1) {
                            top_right_button.setVisibility(View.GONE);
                        } else {
                            shenhe1.setVisibility(View.GONE);
                        }

                        finish.setVisibility(View.GONE);
                    }
                } else {
                    writeday.setVisibility(View.GONE);
                    tochengjiao.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    shenhe1.setVisibility(View.VISIBLE);
                    finish.setVisibility(View.GONE);
                }
            }

            // daiwo 0 or filing type 0 overrides the block above: both log buttons and both action
            // entries are hidden, while toview and tofinish are shown.
            if (daiwo == 0 || baobeiInfo.filingType == 0) {
                writeday.setVisibility(View.GONE);
                tochengjiao.setVisibility(View.GONE);
                toview.setVisibility(View.VISIBLE);
                tofinish.setVisibility(View.VISIBLE);
                top_right_button.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                shenhe1.setVisibility(View.GONE);
            }

            // init() runs after the visibility rules above and sets shenhe1's visibility and
            // several listeners again, so its choices win wherever the two overlap.
            init();
            if (baobeiInfo.Log.size() == 0) {
                today.setVisibility(View.GONE);
            } else {
                today.setVisibility(View.VISIBLE);
            }

            // The adapter is created once. Later replies swap its list and attach it again so the
            // rows redraw.
            if (adapter == null) {
                adapter = new Myadapter(baobeiInfo.Log);
                xlistView.setAdapter(adapter);
            }
            adapter.list = baobeiInfo.Log;
            xlistView.setAdapter(adapter);

        } else if (url.endsWith("/rs/manager/baobei/audit")) {
            // Audit reply: returns result 7 with audit_result and closes the screen. The fetch
            // issued just before may come back after onDestroy has removed this listener.
            ManagerUtil.showToastView(this, "审核成功!");
            baobeiDao.getBaoBeiInfoById(baobeiId);
            Intent intent = new Intent();
            intent.putExtra("audit_result", audit_result);
            setResult(7, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so that replies arriving after the screen is gone do not call back into it.
        if (baobeiDao != null)
            baobeiDao.removeResponseListener(this);
        super.onDestroy();
    }

    /**
     * 点下拉刷新时调用
     */
    @Override
    public void onRefresh(int id) {
        // The reply arrives in the view branch of OnMessageResponse, which also stops the refresh
        // indicator.
        baobeiDao.getBaoBeiInfoById(baobeiId);
    }

    /**
     * 点上拉刷新时调用
     */
    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Draws log entries as a timeline. Position 0 is highlighted in blue with its top connector
     * hidden, marking the start of the line; later rows are gray with both connectors shown.
     */
    private class Myadapter extends BaseAdapter {
        /**
         * Replaced wholesale by OnMessageResponse. It must not be null, because getCount reads its
         * size.
         */
        List<ManagerLog> list;

        public Myadapter(List<ManagerLog> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are read from list by position in getView, so no item object is returned here.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Rows are recycled, and their views are looked up again on every call. They are
            // stored in activity fields, which therefore hold only the most recently bound row.
            if (convertView == null) {
                convertView = View.inflate(ManagerBaoBeiInfoActivity.this, R.layout.new_baobei_log_item, null);
            }

            id_state = (TextView) convertView.findViewById(R.id.id_state);
            id_top_line = convertView.findViewById(R.id.id_top_line);
            time = (TextView) convertView.findViewById(R.id.id_time);
            id_circular = (TextView) convertView.findViewById(R.id.id_circular);
            id_buttom_line = (TextView) convertView.findViewById(R.id.id_buttom_line);

            if (position == 0) {

                id_state.setTextColor(0xFF28A0FF);
                id_buttom_line.setBackgroundColor(0xFF28A0FF);
                id_circular.setBackgroundResource(R.drawable.shape_lanse_5r);
                id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
                id_top_line.setVisibility(View.INVISIBLE);


            } else {
                id_state.setTextColor(0xFF1C262E);
                id_buttom_line.setBackgroundColor(0xffC2C2C2);
                id_circular.setBackgroundResource(R.drawable.shape_huise);
                id_top_line.setVisibility(View.VISIBLE);
                id_top_line.setBackgroundColor(0xffC2C2C2);
            }
            id_state.setText(list.get(position).content);
            time.setText(list.get(position).createDate);

            return convertView;
        }

    }

    /**
     * Lets the user edit or complete the customer's phone number in three parts, split at indexes
     * 3 and 7. Example: "123****4567" gives "123", an empty middle under the "****" hint because
     * it contains '*', and "4567". A phone shorter than 7 characters throws in substring.
     */
    private void fixphone(final String phone) {
        final MyViewDialog dialog = new MyViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.fix_phone_dialog, null);
        final TextView one = (TextView) view.findViewById(R.id.one);
        final TextView three = (TextView) view.findViewById(R.id.three);
        final EditText two = (EditText) view.findViewById(R.id.two);
        TextView top = (TextView) view.findViewById(R.id.title);
        if (baobeiInfo.isShowPhone == 0) {
            top.setText("请修改客户电话");
        }

        one.setText(phone.substring(0, 3));
        if (!phone.substring(3, 7).contains("*"))
            two.setText(phone.substring(3, 7));
        two.setHint("****");
        three.setText(phone.substring(7, phone.length()));
        dialog.setView(view);
        dialog.show();
        dialog.negative.setTextColor(0xFF252A2E);
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks require a non-empty middle of exactly 4 characters with no '*'; the
                // first failing check shows its toast and keeps the dialog open.
                if (TextUtil.isEmpty(two.getText().toString())) {
                    Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入补齐数字");
                    return;
                }
                if (two.getText().toString().length() != 4) {
                    Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入4位数字");
                    return;
                }
                if (two.getText().toString().contains("*")) {
                    Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入数字");
                    return;
                }
                // tels keeps the assembled number so the updateFiling reply can return it to the
                // caller under "phone".
                tels = one.getText().toString() + two.getText().toString() + three.getText().toString();
                baobeiDao.fixPhone(tels, Long.valueOf(baobeiInfo.id));

                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        // Refetches on every return while shuaxin is true, including right after onCreate, which
        // has already issued one request. Builds the DAO here when onCreate did not, as happens
        // without a baobei_id.
        if (shuaxin == true) {
            if (baobeiDao == null) {
                baobeiDao = new ManagerBaoBeiDAO(this);
                baobeiDao.addResponseListener(this);
            }
            baobeiDao.getBaoBeiInfoById(baobeiId);
        }
        super.onResume();
    }
    /**
     * Shows the remaining characters out of 100 and undoes any edit that adds an emoji.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;

        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
        }

        final int maxLength = 100;
        private String inputBeforeText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: 30 characters typed shows 70 remaining. The limit is only displayed here,
            // not enforced.
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
            // 含表情时还原为修改前的内容
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText runs the watcher again, and because the restored text has no emoji, that
                // nested pass only updates the hint. Placing the cursor at the end keeps it from
                // jumping to the start after setText.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before each edit, used to undo an emoji insertion.
            inputBeforeText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
