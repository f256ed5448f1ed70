package com.belvovia.activity;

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
import com.belvovia.BelvoviaAppConst;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Status;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.MyGridView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's 带看 form, in three modes chosen by the "option_type" extra:
 * 1, a report (extra "bao_bei") goes on to a viewing: visit time, what was shown and the signed
 * viewing slips go to /rs/baobei/daikan, and the screen returns result 5;
 * 2, a viewing sent back for changes (extra "dai_kan") is edited the same way and returns 5 with
 * the new "visit_time", "visit_content", "create_time", "limit_time" and "evidence_url", which
 * MyDaiKanActivity writes into its row;
 * 3, the slips of a viewing (extra "dai_kan") are uploaded alone through
 * /rs/manager/baobei/viewUpload, and the screen returns result 133 with the slips in "photo".
 * Slips are pictures from the camera or the gallery, uploaded one by one, five at most.
 */
public class MyBaobeiToDaikanActivity extends EvidencePhotoActivity implements BusinessResponse {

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
    private BaoBei baobei;
    private DaiKan daikan;
    private DaiKanDAO daikanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_to_daikan_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            option_type = extras.getInt("option_type", 1);
            if (extras.getSerializable("bao_bei") instanceof BaoBei) {
                baobei = (BaoBei) extras.getSerializable("bao_bei");
            }
            if (extras.getSerializable("dai_kan") instanceof DaiKan) {
                daikan = (DaiKan) extras.getSerializable("dai_kan");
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
            title.setText(option_type == 2 ? "修改带看" : "上传带看单");
            realty_name.setText(daikan.realty_name);
            customer_name.setText(customerNames(daikan.customerIdsAndName, daikan.customer_name));
            customer_phone.setText(daikan.customer_phone);
            date_time.setText(daikan.visit_time);
            content_text.setText(daikan.visit_content);
            // The slips already on the record come first; an edit may keep or remove them.
            showEvidence(!TextUtil.isEmpty(daikan.evidence_urls) ? daikan.evidence_urls : daikan.evidence_url);
        }
        // Uploading the slips alone leaves the time and the content as they are.
        if (option_type == 3) {
            content_text.setEnabled(false);
        } else {
            booked_time_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTimeSettingDialog.dateTimeSetting(MyBaobeiToDaikanActivity.this, date_time);
                }
            });
        }

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDoubleClick()) {
                    return;
                }
                submit();
            }
        });

        daikanDao = new DaiKanDAO(this);
        daikanDao.addResponseListener(this);
    }

    private void submit() {
        String visitTime = date_time.getText().toString().trim();
        String content = content_text.getText().toString().trim();
        String evidence = evidence();
        if (option_type == 3) {
            if (evidence.length() < 1) {
                Util.showToastView(this, "请上传带看单");
                return;
            }
            daikan.evidence_url = evidence;
            daikan.evidence_urls = evidence;
            daikanDao.sendDaikanPhoto(daikan);
            return;
        }
        // The visit time and what was shown are both required, as in the report list's dialog.
        if (visitTime.length() < 1 || content.length() < 1) {
            Util.showToastView(this, R.string.daikan_empty_info);
            return;
        }
        if (option_type == 1) {
            // A report's first viewing carries the report's id in both places.
            daikanDao.editDaiKan(baobei.id, visitTime, content, evidence, baobei.id);
        } else {
            daikanDao.editDaiKan(daikan.id, visitTime, content, evidence, daikan.baobeiId);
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
        return BelvoviaAppConst.SERVER_PRODUCTION;
    }

    @Override
    protected String uploadFile(String path, int width, int height, int bytes) throws Exception {
        return UploadFileDAO.getInstance(this).uploadFile(path, width, height, bytes);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/baobei/daikan")) {
            // editDaiKan reports a failure too, with a null status.
            if (status == null) {
                String desc = null;
                if (jo != null && jo.optJSONObject("status") != null) {
                    desc = Status.fromJson(jo.optJSONObject("status")).error_desc;
                }
                Util.showToastView(this, TextUtil.isEmpty(desc) ? "提交失败，请稍后再试" : desc);
                return;
            }
            Intent result = new Intent();
            if (option_type == 1) {
                Util.showToastView(this, R.string.baobei_to_daikan_success);
            } else {
                Util.showToastView(this, R.string.daikan_edit_success);
                // The reply's record gives the new deadlines; fields it lacks keep their old values.
                JSONObject data = jo.optJSONObject("data");
                result.putExtra("visit_time", date_time.getText().toString().trim());
                result.putExtra("visit_content", content_text.getText().toString().trim());
                result.putExtra("create_time", data != null ? data.optString("create_time", daikan.create_time) : daikan.create_time);
                result.putExtra("limit_time", data != null ? data.optString("limit_time", daikan.limit_time) : daikan.limit_time);
                result.putExtra("evidence_url", evidence());
            }
            setResult(5, result);
            finish();
        } else if (url.endsWith("/rs/manager/baobei/viewUpload")) {
            Util.showToastView(this, "带看单上传成功");
            Intent result = new Intent();
            result.putExtra("photo", evidence());
            setResult(133, result);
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
