package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerDaiKan;
import com.belvovia.activity.EvidencePhotoActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Status;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.MyGridView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager-side twin of the agent's 带看 form, for a property consultant: the viewing is
 * written with /rs/manager/baobei/daikanTransfer. Two modes, chosen by the "option_type" extra:
 * 1, a report (extra "bao_bei", a ManagerBaoBeiInfo) goes on to a viewing; the screen returns
 * result 6, on which the report lists reload;
 * 2, a viewing (extra "dai_kan", a ManagerDaiKan) that is sent back for changes or handed out is
 * written; the screen returns result 5, which the viewing list and detail pass on.
 * Visit time and what was shown are required; the signed viewing slips, five at most, are
 * pictures from the camera or the gallery. "isUseBtn" comes from the report screens and changes
 * nothing here.
 */
public class NewManagerBaoBeiToDaikanAvtivity extends EvidencePhotoActivity implements BusinessResponse {

    private ImageView back;
    private TextView title;
    private TextView realty_name;
    private TextView customer_name;
    private TextView customer_phone;
    private LinearLayout booked_time_layout;
    private TextView date_time;
    private EditText content_text;
    private TextView commit;

    private int option_type;
    private ManagerBaoBeiInfo baobei;
    private ManagerDaiKan daikan;
    private ManagerDaiKanDAO daikanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_to_daikan_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            option_type = extras.getInt("option_type", 1);
            if (extras.getSerializable("bao_bei") instanceof ManagerBaoBeiInfo) {
                baobei = (ManagerBaoBeiInfo) extras.getSerializable("bao_bei");
            }
            if (extras.getSerializable("dai_kan") instanceof ManagerDaiKan) {
                daikan = (ManagerDaiKan) extras.getSerializable("dai_kan");
            }
        }
        // A mode without its record has nothing to act on.
        if ((option_type == 1 && baobei == null) || (option_type != 1 && daikan == null)) {
            finish();
            return;
        }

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
        booked_time_layout = (LinearLayout) findViewById(R.id.booked_time_layout);
        date_time = (TextView) findViewById(R.id.date_time);
        content_text = (EditText) findViewById(R.id.content_text);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        grid_view.setFocusable(false);
        commit = (TextView) findViewById(R.id.commit);

        if (option_type == 1) {
            title.setText("提交带看");
            realty_name.setText(baobei.realty_name);
            customer_name.setText(customerNames(baobei.customerIdsAndName, baobei.customer_name));
            customer_phone.setText(baobei.customer_phone);
            // The visit time starts at now.
            date_time.setText(DateTimeSettingDialog.sdf.format(Calendar.getInstance().getTime()));
            showEvidence(null);
        } else {
            title.setText("提交带看");
            realty_name.setText(daikan.realty_name);
            customer_name.setText(customerNames(daikan.customerIdsAndName, daikan.customer_name));
            customer_phone.setText(daikan.customer_phone);
            date_time.setText(daikan.visit_time);
            content_text.setText(daikan.visit_content);
            // The slips already on the record come first; an edit may keep or remove them.
            showEvidence(!TextUtil.isEmpty(daikan.evidence_urls) ? daikan.evidence_urls : daikan.evidence_url);
        }
        booked_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeSettingDialog.dateTimeSetting(NewManagerBaoBeiToDaikanAvtivity.this, date_time);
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

        daikanDao = new ManagerDaiKanDAO(this);
        daikanDao.addResponseListener(this);
    }

    private void submit() {
        String visitTime = date_time.getText().toString().trim();
        String content = content_text.getText().toString().trim();
        String evidence = evidence();
        // The visit time and what was shown are both required, as in the report list's dialog.
        if (visitTime.length() < 1 || content.length() < 1) {
            Util.showToastView(this, R.string.daikan_empty_info);
            return;
        }
        if (option_type == 1) {
            // A report's first viewing carries the report's id in both places.
            daikanDao.editDaiKan(baobei.id, visitTime, content, evidence, baobei.id);
        } else {
            daikanDao.editDaiKan(daikan.id, visitTime, content, evidence, daikan.baobeiid);
        }
    }

    @Override
    protected String slipName() {
        return "带看单";
    }

    @Override
    protected String photoFileName() {
        return "daikan.jpg";
    }

    @Override
    protected String serverUrl() {
        return ManagerAppConst.SERVER_PRODUCTION;
    }

    @Override
    protected String uploadFile(String path, int width, int height, int bytes) throws Exception {
        return ManagerUploadFileDAO.getInstance(this).uploadFile(path, 480, 800, 100);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/baobei/daikanTransfer")) {
            // editDaiKan reports a failure too, with a null status.
            if (status == null) {
                String desc = null;
                if (jo != null && jo.optJSONObject("status") != null) {
                    desc = Status.fromJson(jo.optJSONObject("status")).error_desc;
                }
                Util.showToastView(this, TextUtil.isEmpty(desc) ? "提交失败，请稍后再试" : desc);
                return;
            }
            Util.showToastView(this, R.string.baobei_to_daikan_success);
            Intent result = new Intent();
            result.putExtra("ok", "ok");
            setResult(option_type == 1 ? 6 : 5, result);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
