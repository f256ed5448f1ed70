/*
 * Adds or edits a delivery address for the shop. The "type" extra picks the mode: 0 fills the
 * fields from the intent and shows edit labels, while any other value shows add labels. On save,
 * commitdata checks the name, mobile number and street, then calls ShopDao.addorupdateaddress. The
 * screen closes when the "/rs/integralMall/updateAddress" reply arrives. Name and street pass
 * through an emoji-rejecting filter plus length limits, and the default row toggles isdefault with
 * a matching icon.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddAddress extends BaseActivity implements BusinessResponse {
    private LinearLayout address, defalut;
    private EditText name, phone, stree;
    private TextView title, dizhi, save, cancle;
    private ImageView back;

    /**
     * Starts from the "isDefault" extra, flips on each tap of the default row, and is sent as it
     * stands on save.
     */
    private boolean isdefault;

    private ImageView img;

    private ShopDao dao;

    /**
     * 0 means edit mode; 1, which is also the value when no extra is given, means add mode.
     */
    private int type = 1;

    private String id;

    private String zhi;

    private InputFilter inputFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaddressactivity);
        if (dao == null) {
            dao = new ShopDao(this);
            dao.addResponseListener(this);
        }

        // Rejects any input that contains emoji characters
        inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udC00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is tested, and returning "" drops all of it: pasting
                // three letters followed by one matching symbol inserts nothing, while returning
                // null keeps the input unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        String name2 = intent.getStringExtra("name");
        String phone2 = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        // Both values must be read before finview, which uses isdefault for the initial icon and
        // type for the labels.
        isdefault = intent.getBooleanExtra("isDefault", false);
        id = intent.getStringExtra("id");
        finview();
        if (type == 0) {
            name.setText(name2);
            // Edit mode expects a "name" extra, since its length is read to place the cursor at
            // the end of the text.
            name.setSelection(name2.length());
            stree.setText(address);
            phone.setText(phone2);
        }
    }

    private void finview() {
        defalut = (LinearLayout) findViewById(R.id.defalut);
        img = (ImageView) findViewById(R.id.img);
        if (isdefault) {
            img.setBackgroundResource(R.drawable.yesshop);
        } else {
            img.setBackgroundResource(R.drawable.noshop);
        }
        defalut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isdefault) {
                    img.setBackgroundResource(R.drawable.noshop);
                    isdefault = false;
                } else {
                    img.setBackgroundResource(R.drawable.yesshop);
                    isdefault = true;
                }
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        dizhi = (TextView) findViewById(R.id.dizhi);
        save = (TextView) findViewById(R.id.save);
        cancle = (TextView) findViewById(R.id.cancle);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopAddAddress.this.finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopAddAddress.this.finish();
            }
        });
        if (type == 0) {
            title.setText("编辑地址");
            save.setText("确认修改");
        } else {
            title.setText("添加地址");
            save.setText("确认添加");
        }
        address = (LinearLayout) findViewById(R.id.address);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        // setFilters replaces any filters from the layout, so the emoji check and the 10-character
        // limit are the only ones on the name; the street allows 1000 characters.
        name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
        stree = (EditText) findViewById(R.id.stree);
        stree.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(1000)});
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commitdata();
            }
        });
    }

    private void commitdata() {
        String name2 = name.getText().toString();
        // Name and street must not be empty; whitespace-only text passes, and one shared message
        // covers all three fields.
        if ("".equals(name2) || name2 == null) {
            Util.showToastView(this, "电话或姓名或联系地址不能为空");
            return;
        }
        String phone2 = phone.getText().toString();
        // Phone validity is left entirely to Util.isMobileNO.
        if (!Util.isMobileNO(phone2)) {
            Util.showToastView(this, "请输入正确的手机号码");
            return;
        }
        String address = stree.getText().toString();
        if ("".equals(address) || address == null) {
            Util.showToastView(this, "电话或姓名或联系地址不能为空");
            return;
        }
        // Any type other than 1 sends the id from the intent, which is null when that extra is
        // absent; type 1 sends an empty string.
        if (type != 1) {
            dao.addorupdateaddress(id, name2, phone2, isdefault, address);
        } else {
            dao.addorupdateaddress("", name2, phone2, isdefault, address);
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any reply to this endpoint closes the screen; jo and status are not inspected.
        if (url.endsWith("/rs/integralMall/updateAddress")) {
            finish();
        }

    }
}
