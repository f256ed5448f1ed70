/*
 * Shows one filing's details to a manager and lets them act on it. A header view inside a
 * pull-to-refresh XListView holds the customer, realtor, audit and voucher fields, and the list
 * rows below it are the filing's log entries. onCreate reads the intent extras, paints any cached
 * copy through init, then asks ManagerBaoBeiDAO for the detail and the adviser list; onResume and
 * onRefresh ask for the detail again. Server replies arrive in OnMessageResponse, which matches
 * the URL suffix and either re-requests the detail or records a result code; on the detail reply
 * it sets the action buttons, calls init and rebinds the log adapter. Dialogs for logs and phone
 * repair hand their input to DAO calls whose replies return through the same path, and the back
 * button returns the recorded code to the caller.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerLog;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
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

public class NewManagerBaoBeiInforActivity extends ManagerBaseActivity implements BusinessResponse, IXListViewListener {
    /**
     * Chooses the DAO call addLog makes when todaikan is false: 0 (set by the writeday button)
     * sends Addlog, 1 (set by the finish button) sends finish.
     */
    private int writetype;
    private TextView writeday, shenhe, finish, tochengjiao;
    private View Toview, toview, tofinish;
    private LinearLayout show, shenhe1, today;
    private int code;
    private ManagerUserDAO userDAO;
    private LinearLayout show1, show2;
    /**
     * todaikan is set by the tochengjiao button and routes the next confirmed log text to
     * baobeiDao.todaikan; addLog clears it once used.
     */
    private boolean todaikan, isDeveloperAdmin;
    /**
     * Row views of the log adapter; getView reassigns these shared fields for each row it binds,
     * so they only hold the most recently bound row.
     */
    private TextView time, id_state, id_circular, id_buttom_line;
    private View id_top_line;
    private List<String> list = new ArrayList<String>();
    private SharedPreferences preferences;
    private Myadapter adapter;
    private View headerView;
    private XListView xlistView;
    private int status_type;
    /**
     * Type extra, default 0; passed to the DAO, and a value of 0 hides the log and deal buttons on
     * each detail reply.
     */
    private int type;
    private ManagerUser user;
    /**
     * baobeiId comes from the baobei_id extra and keys every DAO call; tels holds the phone
     * assembled in fixphone and goes back to the caller with result code 233.
     */
    private String baobeiId, tels;
    /**
     * Latest detail, taken from baobeiDao.baobeiInfo on the cached read and on each /view reply;
     * click listeners read it at click time, so they act on the newest copy.
     */
    private ManagerBaoBeiInfo baobeiInfo;
    private ManagerBaoBeiDAO baobeiDao;
    private TextView title;
    private TextView btn;
    private TextView customer_name;
    private TextView customer_gender;
    private TextView customer_phone;
    private TextView create_time;
    private TextView plan_time;
    private TextView plan_timet;
    private TextView failure_time;
    private TextView ready_house_type;
    private TextView person_num;
    private TextView other_content;
    private TextView company_name;
    private TextView current_status;
    private ImageView customer_send_msg;
    private ImageView customer_call_phone;
    private TextView realty_name;
    private ImageView realtor_send_msg;
    private ImageView realtor_call_phone;
    private TextView realtor_name;
    private TextView realtor_phone;
    private TextView baobei_id;
    private TextView audit_content;
    private TextView audit_time;
    private ImageView back;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private TextView gatewayName;
    /**
     * dkr and dkdh show the viewing person and their phone; a tap on dkdh dials viewTel.
     */
    private TextView dkdh, dkr;
    private LinearLayout phones;
    private LinearLayout customer_key;
    private ImageView turn_right;
    private TextView dynatownName;
    private TextView audit_name;
    /**
     * daiwo extra, default 10086 when absent; an explicit 0 hides the top-right text and show row,
     * shows the shenhe row, and in OnMessageResponse turns on the status-based button setup
     * whatever the filing type.
     */
    private int daiwo;
    private TextView dynatownTel;
    private TextView tvChannel;
    private ImageView ivPic;
    private TextView tvTip;
    private LinearLayout layout_company;
    private TextView tv_company;

    /**
     * Wires the views, reads the extras and starts loading. Everything after userDAO sits in one
     * try, so an exception part way leaves the later views unbound and only prints the trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate and outside the try, so userDAO exists even if the layout
        // setup below fails.
        if (userDAO == null) {
            userDAO = new ManagerUserDAO(NewManagerBaoBeiInforActivity.this);
        }
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_manager_baobei);
            // The detail fields live in this inflated header, so their ids are looked up on
            // headerView, while the bottom buttons come from the activity layout.
            headerView = LayoutInflater.from(this).inflate(R.layout.new_manager_baobei_info, null);
            xlistView = (XListView) this.findViewById(R.id.realty_listview);
            // Only pull-to-refresh is on; it reaches onRefresh, which re-requests the detail.
            // Load-more is off because onLoadMore does nothing.
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            xlistView.addHeaderView(headerView);
            writeday = (TextView) this.findViewById(R.id.writeday);
            tochengjiao = (TextView) findViewById(R.id.tochengjiao);
            // toview comes from the activity layout's Toview id and is separate from the header's
            // Toview field set below; OnMessageResponse toggles only toview.
            toview = this.findViewById(R.id.Toview);
            tofinish = this.findViewById(R.id.tofinsh);
            show = (LinearLayout) findViewById(R.id.show);
            shenhe1 = (LinearLayout) findViewById(R.id.shenhe1);
            shenhe = (TextView) findViewById(R.id.shenhe);
            back = (ImageView) this.findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // code stays 0 unless a response set it: 100 after invalid, 101 after
                    // reassign, 110 after addToView, 233 after updateFiling.
                    if (code == 233) {
                        intent.putExtra("phone", tels);
                    }
                    setResult(code, intent);
                    finish();
                }
            });
            gatewayName = (TextView) this.findViewById(R.id.gatewayName);
            top_right_button = (LinearLayout) this.findViewById(R.id.top_right_button);
            top_right_text = (TextView) this.findViewById(R.id.top_right_text);
            Toview = headerView.findViewById(R.id.Toview);
            customer_key = (LinearLayout) headerView.findViewById(R.id.customerKey);
            phones = (LinearLayout) headerView.findViewById(R.id.phones);
            turn_right = (ImageView) headerView.findViewById(R.id.turn_right);
            dkr = (TextView) headerView.findViewById(R.id.dkr);
            dkdh = (TextView) headerView.findViewById(R.id.dkrdh);
            title = (TextView) this.findViewById(R.id.top_view_text);
            title.setText(R.string.manager_baobei_detail);
            btn = (TextView) headerView.findViewById(R.id.btn);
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
            layout_company = (LinearLayout) headerView.findViewById(R.id.layout_company);

            today = (LinearLayout) headerView.findViewById(R.id.today);
            finish = (TextView) this.findViewById(R.id.finish);
            audit_name = (TextView) headerView.findViewById(R.id.audit_name);
            audit_time = (TextView) headerView.findViewById(R.id.audit_time);
            audit_content = (TextView) headerView.findViewById(R.id.audit_content);
            tvChannel = (TextView) headerView.findViewById(R.id.tvChannel);// 品牌渠道
            tvTip = (TextView) headerView.findViewById(R.id.tvTip);
            ivPic = (ImageView) headerView.findViewById(R.id.ivPic);
            Intent intent = getIntent();
            type = intent.getIntExtra("Type", 0);
            daiwo = intent.getIntExtra("daiwo", 10086);
            status_type = intent.getIntExtra("status_type", 1);
            // The default 10086 means only an explicit 0 in the extra takes this branch.
            if (daiwo == 0) {
                top_right_text.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                shenhe1.setVisibility(View.VISIBLE);
            }
            // The three bottom buttons share addLog; each one sets writetype and todaikan first,
            // so the dialog's confirm knows which DAO call to make.
            writeday.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    writetype = 0;
                    todaikan = false;
                    addLog();
                }
            });
            baobeiId = intent.getStringExtra("baobei_id");
            tochengjiao.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // writetype is left as it is, because todaikan takes precedence in addLog.
                    todaikan = true;
                    addLog();
                }
            });
            finish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    writetype = 1;
                    todaikan = false;
                    addLog();
                }
            });
            // Without a baobei_id extra no DAO is created, and onResume and onRefresh would then
            // call through a null baobeiDao.
            if (baobeiId != null) {
                baobeiDao = new ManagerBaoBeiDAO(NewManagerBaoBeiInforActivity.this);
                baobeiDao.isShow = true;
                baobeiDao.type = type;
                baobeiDao.addResponseListener(this);
                // A cached copy, when present, is shown at once so the screen isn't empty while
                // the network request below runs.
                boolean hasCacheData = baobeiDao.readBaoBeiInfoCacheData(baobeiId);
                if (hasCacheData && baobeiDao.baobeiInfo != null) {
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
                // Requests the detail (answered as /view) and the adviser list that the reassign
                // dialog in init reads from baobeiDao.list. onResume issues the same detail
                // request right after onCreate, so the first display asks twice.
                baobeiDao.getBaoBeiInfoById(baobeiId);
                baobeiDao.getfilingtype(baobeiId, 1);
            }
            // The copy buttons put the shown text on the clipboard rather than the baobeiInfo
            // field, so they copy whatever init last set.
            headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(customer_phone.getText().toString());
                    Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
                }
            });
            headerView.findViewById(R.id.fuzhidianhua1).setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(realtor_phone.getText().toString());
                    Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
                }
            });
            headerView.findViewById(R.id.fuzhidianhua2).setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(dkdh.getText().toString());
                    Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
                }
            });
            // The dial listeners read baobeiInfo when tapped; until the first cached or network
            // detail arrives, baobeiInfo is still null.
            realtor_phone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.realtor_phone);
                }
            });
            customer_phone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.customer_phone);

                }
            });
            dkdh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.viewTel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies baobeiInfo into the header views and sets the click actions that depend on filing
     * type, status and phone visibility; it returns at once when no detail is loaded. It runs
     * after the cached read and after every /view reply, so each listener it sets replaces the
     * earlier one.
     */
    private void init() {
        if (baobeiInfo == null) {
            return;
        }
        // 编号
        baobei_id.setText(baobeiInfo.sn);
        // 客户姓名（多个客户时格式为 id:name,id:name）
        if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null")
                && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {
            // Example: "3:A,5:B" splits into "3:A" and "5:B"; the part after each colon is joined
            // into "A,B," and the trailing comma is cut, giving "A,B". Every entry must contain a
            // colon, or splits2[1] throws.
            String[] splits = baobeiInfo.customerIdsAndName.split(",");
            String huo = "";
            for (int i = 0; i < splits.length; i++) {
                String[] splits2 = splits[i].split(":");
                huo = huo + splits2[1] + ",";
            }
            customer_name.setText(huo.substring(0, huo.length() - 1));
            // With several customers the single phone row is hidden and the arrow marks the row as
            // tappable.
            phones.setVisibility(View.GONE);
            turn_right.setVisibility(View.VISIBLE);
        } else {
            customer_name.setText(baobeiInfo.customer_name);
            phones.setVisibility(View.VISIBLE);
            customer_phone.setText(baobeiInfo.customer_phone);
            turn_right.setVisibility(View.GONE);
        }
        // 一个报备多个客户
        if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null")
                && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {
            // Set only when there are several customers; it passes the raw id:name string on to
            // the customer list screen.
            customer_key.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, ManagerAddCustomerListActivity.class);
                    intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);
                    startActivity(intent);
                }
            });
        }

        gatewayName.setText(baobeiInfo.gatewayName);
        // 性别
        customer_gender.setText(baobeiInfo.customer_gender);
        // 报备楼盘
        realty_name.setText(baobeiInfo.realty_name);
        // 报备时间
        create_time.setText(baobeiInfo.create_time);
        // 计划时间
        plan_time.setText(baobeiInfo.plan_time);
        // 准备户型
        ready_house_type.setText(baobeiInfo.ready_house_type);
        // 人数
        person_num.setText(baobeiInfo.customer_num+"");
        // 其他情况
        other_content.setText(baobeiInfo.other_content);
        // 带看人
        if ("null".equals(baobeiInfo.viewMan)) {
            dkr.setText("");
        } else {
            dkr.setText(baobeiInfo.viewMan);
        }
        // 带看人电话
        if ("null".equals(baobeiInfo.viewTel)) {
            dkdh.setText("");
        } else {
            dkdh.setText(baobeiInfo.viewTel);
        }
        // 当前状态
        int status = baobeiInfo.status;

        // For filing type 2, statuses 5 and 2 relabel the shenhe button "重新指派", show it and
        // make it offer the advisers that getfilingtype loaded.
        if (baobeiInfo.filingType == 2) {
            if (baobeiInfo.status == 5 || baobeiInfo.status == 2) {
                shenhe.setText("重新指派");
                shenhe1.setVisibility(View.VISIBLE);
                shenhe.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty adviser list, whether getfilingtype hasn't answered yet or
                        // returned none, only shows a toast.
                        if (baobeiDao.list.size() != 0) {
                            String[] spi = new String[baobeiDao.list.size()];
                            for (int i = 0; i < baobeiDao.list.size(); i++) {
                                // Each choice reads as text(count), e.g. text X with count 3 shows
                                // "X(3)"; the chosen index picks the adviser id sent to
                                // getreassign, whose reply comes back as /reassign.
                                spi[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
                            }
                            new AlertDialog.Builder(NewManagerBaoBeiInforActivity.this).setTitle("选择置业顾问").setItems(spi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    baobeiDao.getreassign(baobeiId, String.valueOf(baobeiDao.list.get(which).getId()), 1);
                                }
                            }).show();
                        } else {
                            Util.showToastView(NewManagerBaoBeiInforActivity.this, "没有检索到置业顾问");
                        }
                    }
                });
            }
        }

        // Statuses other than 1, 2, 5, 6 and 7 leave current_status with its previous text.
        if (status == 1) {
            current_status.setText(R.string.manager_baobei_status_pending_approval);
        } else if (status == 2) {
            current_status.setText(R.string.manager_baobei_status_effective);
        } else if (status == 7) {
            current_status.setText(R.string.manager_baobei_status_invalid);
        } else if (status == 6) {
            current_status.setText(R.string.manager_baobei_status_failure);
        } else if (status == 5) {
            current_status.setText(R.string.manager_baobei_status_to_daikan);
        }
        // 所属公司
        if (ManagerUserDAO.user.isDeveloperAdmin) {
            if (baobeiInfo.isShowCompany) {
                company_name.setText(baobeiInfo.company_name);
            } else {
                company_name.setText("  ****");
            }
        } else {
            company_name.setText(baobeiInfo.company_name);
        }

        // 经纪人姓名
        realtor_name.setText(baobeiInfo.realtor_name);
        // 经纪人电话
        realtor_phone.setText(baobeiInfo.realtor_phone);
        // 报备审核人
        if ("null".equals(baobeiInfo.audit_name)) {
            audit_name.setText("");
        } else {
            audit_name.setText(baobeiInfo.audit_name);
        }
        // 品牌渠道
        if ("null".equals(baobeiInfo.brandDistribution)) {
            tvChannel.setText("");
        } else {
            tvChannel.setText(baobeiInfo.brandDistribution);
        }
        // A voucher of "null" or "-" shows a dash in place of the image; otherwise OkUtils loads
        // that URL into ivPic.
        if ("null".equals(baobeiInfo.voucher) || "-".equals(baobeiInfo.voucher)) {
            tvTip.setText("-");
            tvTip.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            OkUtils.setImag(this,baobeiInfo.voucher,ivPic);
        }
        // Opens the gallery with a one-photo list, holding the voucher URL, under the photo_list
        // key.
        ivPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<Photo> arrayList = new ArrayList<Photo>();
                Photo photo = new Photo();
                photo.url = baobeiInfo.voucher;
                arrayList.add(photo);
                Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, GalleryImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list", arrayList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 审核通过时间
        if ("null".equals(baobeiInfo.audit_time)) {
            audit_time.setText("");
        } else {
            audit_time.setText(baobeiInfo.audit_time);
        }
        // 审核意见备注
        if ("null".equals(baobeiInfo.audit_content)) {
            audit_content.setText("");
        } else {
            audit_content.setText(baobeiInfo.audit_content);
        }
        // For filing type 1 without isUseBtn=1, isShowPhone 0 gives 修改 and 1 gives 补齐, and both
        // open fixphone. The 拨打 check runs after these and wins when isShowPhone is 2 or isUseBtn
        // is 1; otherwise filing type 2 hides the button. Example: filing type 1, isShowPhone 1,
        // isUseBtn 0 gives 补齐.
        try {
            if (baobeiInfo.filingType == 1 && getIntent().getIntExtra("isUseBtn", 0) != 1) {
                if (baobeiInfo.isShowPhone == 0) {
                    // 修改客户电话
                    btn.setText("修改");
                    btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            fixphone(baobeiInfo.customer_phone);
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
            }
            // 拨打
            if (baobeiInfo.isShowPhone == 2
                    || getIntent().getIntExtra("isUseBtn", 0) == 1) {
                btn.setText("拨打");
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IntentUtil.callPhoneNumber(baobeiInfo.customer_phone);
                    }
                });
            } else if (baobeiInfo.filingType == 2) {
                btn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Only delegates; the result of the daikan screen (request 7) isn't read here, and the refetch
     * in onResume updates the detail when this screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens a dialog for a log text. On confirm it sends the text to baobeiDao.todaikan, Addlog or
     * finish, chosen by todaikan and writetype, then requests the detail again. The 100 counter
     * only updates a hint, so longer text is still sent.
     */
    private void addLog() {

        final MyViewDialog viewDialog = new MyViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);

        TextView numberTip = (TextView) view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText,numberTip));

        numberTip.setHint("还可输入100字");

        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String addlog = editText.getText().toString().trim();
                try {
                    // Blank or all-space text keeps the dialog open and shows a toast instead.
                    if (addlog != null && !"".equals(addlog)) {
                        viewDialog.dismiss();
                        if (todaikan) {
                            // Cleared here so the next button press starts from the writeday or
                            // finish choice.
                            todaikan = false;
                            baobeiDao.todaikan(baobeiId, editText.getText().toString().trim());
                        } else {
                            if (writetype == 0) {
                                baobeiDao.Addlog(baobeiId, editText.getText().toString().trim());
                            } else {
                                baobeiDao.finish(baobeiId, editText.getText().toString().trim());
                            }
                        }
                        // Refreshes right away; the addBaobeiLog reply in OnMessageResponse
                        // requests the detail once more.
                        onRefresh(0);
                    } else {
                        Util.showToastView(NewManagerBaoBeiInforActivity.this, "请填写日志");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Dispatches on the URL suffix through independent ifs. Action replies either re-request the
     * detail or call onRefresh, and most store a code that the back button returns; the /view
     * reply applies the new detail. This method does not look at jo or status before acting.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/baobei/updateFiling")) {
            MyUtils.setToas(NewManagerBaoBeiInforActivity.this, "修改成功!");
            Intent intent = new Intent();
            intent.putExtra("phone", tels);
            // The result is set here and again by the back button, which adds tels whenever code
            // is 233.
            setResult(233, intent);
            code = 233;
            onRefresh(0);
        }
        if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
        }

        if (url.endsWith("/rs/manager/baobei/invalid")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
            code = 100;
        }

        if (url.endsWith("/rs/manager/baobei/reassign")) {
            baobeiDao.getBaoBeiInfoById(baobeiId);
            code = 101;
        }
        if (url.endsWith("/rs/manager/baobei/addToView")) {
            onRefresh(0);
            code = 110;
        }
        // Applies a fresh detail: it ends the pull-refresh animation, sets the bottom buttons by
        // role and status, then lets init fill the header.
        if (url.endsWith("/rs/manager/baobei/view")) {
            xlistView.stopRefresh();
            baobeiInfo = baobeiDao.baobeiInfo;
            // The status-based buttons apply when daiwo is 0 or the filing type is 1; developer
            // and platform admins get none of the bottom buttons.
            if (daiwo == 0 || baobeiInfo.filingType == 1) {
                if (ManagerUserDAO.user.isDeveloperAdmin || ManagerUserDAO.user.isPlatformAdmin) {
                    writeday.setVisibility(View.GONE);
                    tochengjiao.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    shenhe1.setVisibility(View.GONE);
                    finish.setVisibility(View.GONE);
                } else {
                    show.setVisibility(View.GONE);
                    shenhe1.setVisibility(View.GONE);

                    // Statuses 2 and 6 show writeday, tochengjiao and finish, and shenhe becomes
                    // 完成带看, which opens the daikan screen with option_type 1, the whole detail and
                    // the isUseBtn extra under request code 7.
                    if (baobeiInfo.status == 2
                            || baobeiInfo.status == 6) {
                        writeday.setVisibility(View.VISIBLE);

                        toview.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.VISIBLE);
                        shenhe1.setVisibility(View.VISIBLE);
                        shenhe.setText("完成带看");
                        shenhe.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type",1);
                                bundle.putSerializable("bao_bei",baobeiInfo);
                                intent.putExtras(bundle);
                                intent.putExtra("isUseBtn", getIntent().getIntExtra("isUseBtn", 0));
                                startActivityForResult(intent,7);

                            }
                        });
                        finish.setVisibility(View.VISIBLE);

                    }
                    // 待带看
                    if (baobeiInfo.status == 5) {
                        finish.setVisibility(View.GONE);
                        writeday.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.GONE);
                        toview.setVisibility(View.GONE);
                        tofinish.setVisibility(View.GONE);
                        shenhe1.setVisibility(View.GONE);
                        shenhe.setText("转成交");
                        shenhe.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, MyChengJiaoCommitActivity.class);
                                intent.putExtra("baobeiId", baobeiId);
                                intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
                                intent.putExtra("realtor_name", baobeiInfo.realty_name);
                                intent.putExtra("customer_name", baobeiInfo.customer_name);
                                intent.putExtra("realtyId1", baobeiInfo.realty_id);
                                intent.putExtra("customerId1", baobeiInfo.customer_id);
                                startActivity(intent);
                            }
                        });
                    }
                    // Status 7 shows writeday and the 完成带看 row, and hides the top-right button and
                    // finish.
                    if (baobeiInfo.status == 7) {
                        writeday.setVisibility(View.VISIBLE);
                        tochengjiao.setVisibility(View.GONE);
                        toview.setVisibility(View.GONE);
                        tofinish.setVisibility(View.GONE);
                        top_right_button.setVisibility(View.GONE);
                        finish.setVisibility(View.GONE);
                        shenhe1.setVisibility(View.VISIBLE);
                        shenhe.setText("完成带看");
                        shenhe.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type",1);
                                bundle.putSerializable("bao_bei",baobeiInfo);
                                intent.putExtra("isUseBtn", getIntent().getIntExtra("isUseBtn", 0));
                                intent.putExtras(bundle);
                                startActivityForResult(intent,7);
                            }
                        });

                    }

                }
            }

            // Type 0 or filing type 0 overrides the branch above: the log buttons and the
            // top-right button are hidden, while toview and tofinish are shown.
            if (type == 0 || baobeiInfo.filingType == 0) {
                writeday.setVisibility(View.GONE);
                tochengjiao.setVisibility(View.GONE);
                toview.setVisibility(View.VISIBLE);
                tofinish.setVisibility(View.VISIBLE);
                top_right_button.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
            }

            // init runs after the button setup above, so what it sets replaces what was set here,
            // such as the shenhe label and click for filing type 2.
            init();

            // The log header row shows only when there are entries.
            if (baobeiInfo.Log.size() == 0) {
                today.setVisibility(View.GONE);
            } else {
                today.setVisibility(View.VISIBLE);
            }

            if (adapter == null) {
                adapter = new Myadapter(baobeiInfo.Log);
                xlistView.setAdapter(adapter);
            }
            // The adapter is reused; pointing it at the reply's Log list and setting it again
            // makes the list redraw with the new entries.
            adapter.list = baobeiInfo.Log;
            xlistView.setAdapter(adapter);
        }
    }

    /**
     * Empty, since load-more is turned off in onCreate.
     */
    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Removes this activity from the DAO listeners it joined in onCreate; skipped when no
     * baobei_id was given.
     */
    @Override
    public void onDestroy() {
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * Reached from pull-to-refresh and from several action replies; the answer returns as /view in
     * OnMessageResponse. It needs baobeiDao, which exists only with a baobei_id extra.
     */
    @Override
    public void onRefresh(int id) {
        baobeiDao.getBaoBeiInfoById(baobeiId);
    }

    /**
     * Binds log entries to timeline rows: the first row is highlighted in blue with its top line
     * hidden, and later rows are grey. getItem and getItemId return placeholders, so only getCount
     * and getView carry data.
     */
    private class Myadapter extends BaseAdapter {

        /**
         * Replaced from OnMessageResponse with each new detail's Log list.
         */
        List<ManagerLog> list;

        public Myadapter(List<ManagerLog> list) {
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
            // Rows are recycled, but each child view is looked up again on every call because no
            // holder is stored.
            if (convertView == null) {
                convertView = View.inflate(NewManagerBaoBeiInforActivity.this, R.layout.new_baobei_log_item, null);

            }
            id_state = (TextView) convertView.findViewById(R.id.id_state);
            id_top_line = convertView.findViewById(R.id.id_top_line);
            time = (TextView) convertView.findViewById(R.id.id_time);
            id_circular = (TextView) convertView.findViewById(R.id.id_circular);
            id_buttom_line = (TextView) convertView.findViewById(R.id.id_buttom_line);
            // Each branch sets both colors and the top-line visibility, so a recycled row from
            // position 0 doesn't keep its blue styling at another position.
            if (position == 0) {
                id_state.setTextColor(0xff27a0ff);
                id_buttom_line.setBackgroundColor(0xff27a0ff);
                id_circular.setBackgroundResource(R.drawable.shape_lanse_5r);
                id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
                id_top_line.setVisibility(View.INVISIBLE);
            } else {
                id_state.setTextColor(0xff1c262e);
                id_buttom_line.setBackgroundColor(0xffc2c2c2);
                id_circular.setBackgroundResource(R.drawable.shape_huise);
                id_top_line.setVisibility(View.VISIBLE);
                id_top_line.setBackgroundColor(0xffc2c2c2);
            }
            id_state.setText(list.get(position).content);
            time.setText(list.get(position).createDate);
            return convertView;
        }

    }

    /**
     * Requests the detail every time the screen comes back, including after the daikan or deal
     * screens close; this runs before super.onResume.
     */
    @Override
    protected void onResume() {
        baobeiDao.getBaoBeiInfoById(baobeiId);
        super.onResume();
    }

    /** 补齐电话号码 */
    private void fixphone(String customer_phone) {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.fix_phone_dialog, null);
        final TextView one = (TextView) view.findViewById(R.id.one);
        final TextView three = (TextView) view.findViewById(R.id.three);
        final EditText two = (EditText) view.findViewById(R.id.two);
        TextView title = (TextView) view.findViewById(R.id.title);
        // isShowPhone 0 is the 修改 case from init; in other cases the layout's own title stays.
        if(baobeiInfo.isShowPhone == 0){
            title.setText("请修改客户电话");
        }
        one.setText(customer_phone.substring(0, 3));
        // 中间四位是掩码时留空，只显示提示
        if (!customer_phone.substring(3, 7).contains("*")) {
            two.setText(customer_phone.substring(3, 7));
        }
        two.setHint("****");
        three.setText(customer_phone.substring(7, customer_phone.length()));
        viewDialog.setView(view);
        viewDialog.show();
        viewDialog.negative.setTextColor(0xff252a2e);
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, not four characters, contains an asterisk. Only the
                // asterisk is rejected, so other non-digit characters pass these checks.
                if (TextUtil.isEmpty(two.getText().toString())) {
                    Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入补齐数字");
                    return;
                }
                if (two.getText().toString().length() != 4) {
                    Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入4位数字");
                    return;
                }
                if (two.getText().toString().contains("*")) {
                    Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入数字");
                    return;
                }
                // tels is kept so the updateFiling reply and the back button can return it to the
                // caller.
                tels = one.getText().toString() + two.getText().toString() + three.getText().toString();
                baobeiDao.fixPhone(tels, Long.valueOf(baobeiInfo.id));
                viewDialog.dismiss();
            }
        });
    }
    /**
     * Updates the remaining-count hint against a limit of 100 and undoes any change that brings in
     * an emoji. Example: 30 characters show 还可输入70字; past 100 the number goes negative, since
     * nothing here cuts the text.
     */
    class MyTextWatcher implements TextWatcher {

        final int maxLength = 100;

        private EditText meditText;

        private TextView mtextView;

        private String inputBeforeText;



        public MyTextWatcher(EditText editText, TextView textView) {

            this.meditText = editText;

            this.mtextView = textView;

        }



        @Override

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // Saved before each change so onTextChanged can restore it.
            inputBeforeText = s.toString();

        }



        @Override

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int number = maxLength - s.toString().length();

            mtextView.setHint("还可输入" + number + "字");

            // 含表情时恢复为输入前的内容
            if (CommonUtils.containsEmoji(s.toString())) {

                // setText re-enters this watcher; the restored text carried no emoji, so the
                // nested call doesn't restore again.
                meditText.setText(inputBeforeText);

                // Moves the cursor to the end, because setText would otherwise leave it at the
                // start.
                meditText.setSelection(meditText.length());

            }

        }



        @Override

        public void afterTextChanged(Editable s) {

        }

    }

}
