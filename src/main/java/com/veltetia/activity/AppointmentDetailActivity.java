/*
 * Reads the extras once in onCreate, after the layout is set and findView has bound the views, and
 * cleans each value before showing it. The phone is kept in a field so the click handler can dial
 * it later. The screen adds itself to the shared Util.activities list on create and removes itself
 * on destroy.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.example.util.TextUtil;

/**
 * 预约详情: shows one booked viewing from the booking lists (ViewoneAdapter, ViewtwoAdapter), with
 * the contact name, phone, date and remarks passed as the extras "name", "phone", "time" and
 * "remarks". Tapping the phone dials it.
 */
public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iamg_;
    private TextView titel;
    private TextView text_name;
    private TextView text_phone;
    private TextView text_time;
    private TextView text_remarks;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        Util.activities.add(this);
        Intent it = getIntent();
        phone = it.getStringExtra("phone");
        // findView must run before the setText calls below, since it assigns the TextViews they
        // use; otherwise they would throw a NullPointerException.
        findView();
        text_name.setText(show(it.getStringExtra("name")));
        text_phone.setText(show(phone));
        text_time.setText(show(it.getStringExtra("time")));
        String remarks = it.getStringExtra("remarks");
        // Unlike show(), which would leave it blank, remarks get a placeholder: a value
        // TextUtil.isEmpty accepts, or the text "null", shows 暂无备注 ("no remarks yet").
        text_remarks.setText(TextUtil.isEmpty(remarks) || "null".equals(remarks) ? "暂无备注" : remarks);
    }

    private void findView() {
        iamg_ = (ImageView) findViewById(R.id.top_view_back);
        iamg_.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.top_view_text);
        titel.setText("预约详情");
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        // Only the phone row is clickable besides the back arrow; onClick tells the two apart by
        // view id.
        text_phone.setOnClickListener(this);
        text_time = (TextView) findViewById(R.id.text_time);
        text_remarks = (TextView) findViewById(R.id.text_remarks);
    }

    /**
     * A missing value, or the text "null" that a JSON null becomes, shows as empty.
     */
    private String show(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.text_phone:
                // Uses the same "null" check as show(), so a phone that shows as blank is never
                // dialled and a tap on an empty row does nothing.
                if (!TextUtil.isEmpty(phone) && !"null".equals(phone)) {
                    Util.callphone(this, phone);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the add in onCreate; without it the shared list would keep a reference to a
        // destroyed screen.
        Util.activities.remove(this);
        super.onDestroy();
    }
}
