/*
 * Builds one deal record, info, from the extras or from a deal DAO, fills the form from it with
 * showInfo, and on commit writes the typed fields back into it before handing it to a DAO. Two
 * DAOs are created and listened to in every mode: ChengJiaoDAO for the agent's records and
 * ManagerChengJiaoDAO for the manager's and the consultant's. OnMessageResponse tells their
 * replies apart by how the URL ends. The cached deal, the reply to the load request and the form
 * all pass through the same info field, so whatever arrives last is what the form shows and what
 * submit sends. The slip grid is filled through showEvidence and read back through evidence(),
 * both inherited, and the four overrides near the end supply its name, file name, server and
 * upload call.
 */
package com.belvovia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Status;
import com.belvovia.view.MyGridView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交 form: a deal is applied for or edited here, and the screen returns result 6 with an empty
 * intent when the server took it. The "option_type" extra picks the record:
 * 1, a viewing (extra "dai_kan") becomes a deal: /rs/baobei/addDeal;
 * 2, the deal "chengjiao_id" is loaded and edited: /rs/baobei/editDeal, or, for a property
 * consultant ("iszhiyeguwen" 1), the manager's record and /rs/manager/baobei/editDeal;
 * 3, the deal passed whole as "chengjiao_info" is edited: /rs/baobei/editDeal.
 * Without "option_type" the manager screens apply for a deal on a report ("baobeiId", "sn",
 * "customerIdsAndName", "realtor_name" the property name, "customer_name", "realtyId1",
 * "customerId1", "isShowPhone"): /rs/manager/baobei/addDeal.
 * The agent enters the deal date, room, layout, area, total and unit price, payment and the
 * signed deal slips (five pictures at most).
 */
public class MyChengJiaoCommitActivity extends EvidencePhotoActivity implements BusinessResponse {

    private ImageView back;
    private TextView title;
    private TextView realty_name;
    private TextView customer_name;
    private TextView customer_phone;
    private LinearLayout layout_deal_date;
    private TextView deal_date;
    private EditText fanghao;
    private EditText huxing;
    private EditText mianji;
    private EditText zongjia;
    private EditText danjia;
    private EditText fukuan;
    private TextView commit;

    /**
     * 0 is the manager's application on a report; 1 to 3 are the "option_type" values.
     */
    private int option_type;
    /**
     * 1 marks a property consultant. It matters only with option_type 2, where it moves both the
     * load and the save to ManagerChengJiaoDAO.
     */
    private int iszhiyeguwen;
    private String chengjiaoId;
    /**
     * It starts empty so that modes 1 and 0 can fill single fields. Modes 2 and 3 replace the
     * object itself, and a later load reply replaces it again.
     */
    private ChengJiaoInfo info = new ChengJiaoInfo();
    private ChengJiaoDAO chengjiaoDao;
    private ManagerChengJiaoDAO managerDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chengjiao_commit);
        // findViews runs first because every branch below that does not finish ends in showInfo,
        // which writes into these views.
        findViews();

        Intent intent = getIntent();
        option_type = intent.getIntExtra("option_type", 0);
        iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
        chengjiaoDao = new ChengJiaoDAO(this);
        chengjiaoDao.addResponseListener(this);
        managerDao = new ManagerChengJiaoDAO(this);
        managerDao.addResponseListener(this);
        // The "infotype" extra is handed to the manager DAO as it is, and is 0 when absent.
        managerDao.infotype = intent.getIntExtra("infotype", 0);

        if (option_type == 1) {
            title.setText("申请成交");
            DaiKan daikan = (DaiKan) intent.getSerializableExtra("dai_kan");
            // A missing record ends the screen before showInfo runs. Modes 2 and 3 below do the
            // same with their own extra.
            if (daikan == null) {
                finish();
                return;
            }
            // Only the identity fields are copied. The deal fields keep whatever a new
            // ChengJiaoInfo holds, for the agent to fill in.
            info.daikan_id = daikan.id;
            info.daikan_sn = daikan.sn;
            info.baobei_id = daikan.baobeiId;
            info.realty_id = daikan.realty_id;
            info.realty_name = daikan.realty_name;
            info.customer_id = daikan.customer_id;
            info.customer_name = daikan.customer_name;
            info.customer_gender = daikan.customer_gender;
            info.customer_phone = daikan.customer_phone;
            info.customer_url = daikan.customer_url;
            info.customerIdsAndName = daikan.customerIdsAndName;
        } else if (option_type == 2) {
            title.setText("修改成交");
            chengjiaoId = intent.getStringExtra("chengjiao_id");
            if (TextUtil.isEmpty(chengjiaoId)) {
                finish();
                return;
            }
            // The id is set before the cache read, so info still carries it when no cached deal
            // replaces the object.
            info.id = chengjiaoId;
            // The cached deal is shown at once; the request refreshes it.
            if (iszhiyeguwen == 1) {
                // The DAO's own cached object becomes info, so a later submit writes the typed
                // fields straight into that object.
                if (managerDao.readChengJiaoInfoCacheData1(chengjiaoId) && managerDao.chengjiaoInfo1 != null) {
                    info = managerDao.chengjiaoInfo1;
                }
                managerDao.getChengJiaoInfoById(chengjiaoId);
            } else {
                if (chengjiaoDao.readChengJiaoInfoCacheData(chengjiaoId) && chengjiaoDao.chengjiaoInfo != null) {
                    info = chengjiaoDao.chengjiaoInfo;
                }
                chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
            }
        } else if (option_type == 3) {
            title.setText("修改成交");
            ChengJiaoInfo passed = (ChengJiaoInfo) intent.getSerializableExtra("chengjiao_info");
            if (passed == null) {
                finish();
                return;
            }
            info = passed;
        } else {
            title.setText("申请成交");
            // No extra is checked here. A missing one leaves its field null, and a missing realty
            // name then shows as empty.
            info.baobei_id = intent.getStringExtra("baobeiId");
            info.realty_id = intent.getStringExtra("realtyId1");
            info.realty_name = intent.getStringExtra("realtor_name");
            info.customer_id = intent.getStringExtra("customerId1");
            info.customer_name = intent.getStringExtra("customer_name");
            info.customerIdsAndName = intent.getStringExtra("customerIdsAndName");
        }
        showInfo();
    }

    private void findViews() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        realty_name = (TextView) findViewById(R.id.realty_name);
        customer_name = (TextView) findViewById(R.id.customer_name);
        customer_phone = (TextView) findViewById(R.id.customer_phone);
        layout_deal_date = (LinearLayout) findViewById(R.id.layout_deal_date);
        deal_date = (TextView) findViewById(R.id.deal_date);
        fanghao = (EditText) findViewById(R.id.fanghao);
        huxing = (EditText) findViewById(R.id.huxing);
        mianji = (EditText) findViewById(R.id.mianji);
        zongjia = (EditText) findViewById(R.id.zongjia);
        danjia = (EditText) findViewById(R.id.danjia);
        fukuan = (EditText) findViewById(R.id.fukuan);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        grid_view.setFocusable(false);
        commit = (TextView) findViewById(R.id.commit);

        layout_deal_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDealDate();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDoubleClick()) {
                    return;
                }
                submit();
            }
        });
    }

    /**
     * Fills the form from info. The slips already on the deal come first in the grid.
     */
    private void showInfo() {
        realty_name.setText(show(info.realty_name));
        customer_name.setText(customerNames(info.customerIdsAndName, show(info.customer_name)));
        customer_phone.setText(show(info.customer_phone));
        deal_date.setText(show(info.deal_date));
        fanghao.setText(show(info.fanghao));
        huxing.setText(show(info.huxing));
        mianji.setText(show(info.mianji));
        // toPlainString keeps an amount out of exponent form; for example 1.5E+6 shows as 1500000.
        zongjia.setText(info.zongjia == null ? "" : info.zongjia.toPlainString());
        danjia.setText(info.danjia == null ? "" : info.danjia.toPlainString());
        fukuan.setText(show(info.fukuan));
        showEvidence(info.evidence_url);
    }

    /**
     * A missing value, or the text "null" that a JSON null becomes, shows as empty.
     */
    private String show(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    private void pickDealDate() {
        // The picker opens on today, not on the date already in the field.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker counts months from 0, hence month + 1. %02d pads month and day to two
                // digits.
                deal_date.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Parses a typed amount. Empty text, or any text BigDecimal rejects, gives null instead of an
     * exception, and submit treats null as not entered.
     */
    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private void submit() {
        String date = deal_date.getText().toString().trim();
        String room = fanghao.getText().toString().trim();
        BigDecimal total = number(zongjia.getText().toString());
        if (date.length() < 1) {
            Util.showToastView(this, "请选择成交日期");
            return;
        }
        if (room.length() < 1) {
            Util.showToastView(this, "请填写房号");
            return;
        }
        // The total is required and must be above zero. Unit price and area are optional, and only
        // the unit price is derived when missing.
        if (total == null || total.signum() <= 0) {
            Util.showToastView(this, "请填写正确的成交总价");
            return;
        }
        // The deal record always carries a unit price: the one typed, else total over area, else 0.
        BigDecimal unit = number(danjia.getText().toString());
        BigDecimal area = number(mianji.getText().toString());
        if (unit == null) {
            // For example, a total of 150 over an area of 89 gives 1.68539…, rounded half up to
            // two places as 1.69. An area that is empty, unparsable, zero or negative gives 0.
            unit = area != null && area.signum() > 0 ? total.divide(area, 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO;
        }
        info.deal_date = date;
        info.fanghao = room;
        info.huxing = huxing.getText().toString().trim();
        info.mianji = mianji.getText().toString().trim();
        info.zongjia = total;
        info.danjia = unit;
        info.fukuan = fukuan.getText().toString().trim();
        // The slips are read from the grid at send time, after the other fields are written into
        // info.
        info.evidence_url = evidence();

        // There are three routes. Mode 0 is the manager's application with flag 1. Mode 2 with
        // iszhiyeguwen 1 is the consultant's edit with flag 2. Everything else is the agent's
        // call, which passes option_type itself.
        if (option_type == 0) {
            managerDao.addOrEditChengJiaoInfot(info, 1);
        } else if (option_type == 2 && iszhiyeguwen == 1) {
            managerDao.addOrEditChengJiaoInfott(info, 2);
        } else {
            chengjiaoDao.addOrEditChengJiaoInfo(info, option_type);
        }
    }

    @Override
    protected String slipName() {
        return "成交单";
    }

    @Override
    protected String photoFileName() {
        return "chengjiao.jpg";
    }

    @Override
    protected String serverUrl() {
        return BelvoviaAppConst.SERVER_PRODUCTION;
    }

    @Override
    protected String uploadFile(String path, int width, int height, int bytes) throws Exception {
        return UploadFileDAO.getInstance(this).uploadFile(path, width, height, bytes);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The agent's load reply. The null check keeps the cached record, or the id-only one, when
        // the load brought nothing.
        if (url.endsWith("/rs/baobei/chenjiao")) {
            // The loaded deal replaces what the cache showed.
            if (chengjiaoDao.chengjiaoInfo != null) {
                info = chengjiaoDao.chengjiaoInfo;
                showInfo();
            }
        } else if (url.endsWith("/rs/manager/baobei/chenjiao")) {
            // The same for the consultant's load through the manager DAO.
            if (managerDao.chengjiaoInfo1 != null) {
                info = managerDao.chengjiaoInfo1;
                showInfo();
            }
        } else if (url.endsWith("/rs/baobei/addDeal") || url.endsWith("/rs/baobei/editDeal")
                || url.endsWith("/rs/manager/baobei/addDeal") || url.endsWith("/rs/manager/baobei/editDeal")) {
            // The add and edit calls report a failure too, with a null status.
            if (status == null) {
                String desc = null;
                if (jo != null && jo.optJSONObject("status") != null) {
                    desc = Status.fromJson(jo.optJSONObject("status")).error_desc;
                }
                Util.showToastView(this, TextUtil.isEmpty(desc) ? "提交失败，请稍后再试" : desc);
                return;
            }
            // An edited deal is cached as sent, so its detail screen shows it before reloading.
            if (option_type == 2 && iszhiyeguwen == 1) {
                managerDao.chengjiaoInfo1 = info;
                managerDao.writeChengJiaoInfoCacheData1();
            } else if (option_type == 2 || option_type == 3) {
                chengjiaoDao.chengjiaoInfo = info;
                chengjiaoDao.writeChengJiaoInfoCacheData();
            }
            // Success is reported only after the status check above has passed.
            Util.showToastView(this, "提交成功");
            // The caller gets no data back, only result 6 to show that the deal was taken.
            setResult(6, new Intent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Both DAOs were registered in onCreate before any early finish, so both are detached
        // here.
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
        if (managerDao != null) {
            managerDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
