/*
 * Lets the user fill in a linkage record (customer name, phone, gender and a remark) and send it
 * through LinkageDAO. A customer can be picked from the customer list, either as an activity
 * result for request code 1 or as a new intent; both paths copy the name, phone and gender into
 * the form and the shared linkage object. The gender buttons, the picker paths and createLinkage
 * all write into that one linkage instance, and createLinkage validates it before sending. When
 * the server confirms the add-linkage call, the screen returns result code 100 and closes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.dao.LinkageDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Linkage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageCreateActivity extends BaseActivity implements BusinessResponse {
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public LinearLayout top_right_button;
    public TextView top_right_text;
    private EditText id_name;
    private EditText id_contact;
    private EditText id_rmk;
    private TextView submit_text;
    private Button male_button;
    private Button female_button;
    private LinearLayout select;
    private String titel;
    private String customer_name;
    private String customer_phone;
    private TextView number_tip;
    /**
     * Built when the field is initialized, with the activity as context; onCreate then registers
     * the activity as its response listener.
     */
    public LinkageDAO linkageDAO = new LinkageDAO(this);
    /**
     * One instance is reused for every submit. Each field is overwritten by the form, the picker
     * results or the gender buttons before it is sent.
     */
    public Linkage linkage = new Linkage();
    private String customer_sex;
    private InputFilter inputFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlinkmain);
        titel = getIntent().getStringExtra("titel");
        // Must be assigned before initView runs, because initView installs this filter on the
        // remark field.
        inputFilter = new InputFilter() {
            // Matches supplementary-plane pictographs, written here as surrogate pairs, and the
            // U+2600–U+27FF symbol range.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted source is searched, not only start..end. One match rejects
                // the entire chunk, so pasting "ab☀" inserts nothing. Returning null accepts the
                // text unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // initView has to come first because addListener uses topViewBackImageView, which initView
        // assigns.
        initView();
        addListener();
        // Without this registration, OnMessageResponse would never see the DAO replies.
        linkageDAO.addResponseListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance of the activity receives a new intent. It fills the form
        // only when a customer name is present.
        super.onNewIntent(intent);
        // 接收客户列表传递过来的值
        customer_name = intent.getStringExtra("customer_name");
        customer_phone = intent.getStringExtra("customer_phone");
        customer_sex = intent.getStringExtra("customer_sex");
        // 判断传递过来的值不为空
        if (customer_name != null) {
            // 显示客户信息
            id_name.setText(customer_name);
            id_contact.setText(customer_phone);
            linkage.setName(customer_name);
            linkage.setTel(customer_phone);
            //初始化客户性别
            if (customer_sex.equals(Customer.Gender.female.name())) {
                linkage.setGender("1");
                female_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                male_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
            } else {
                linkage.setGender("0");
                male_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
            }
        }
    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        topViewBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置右上角添加按钮
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("添加");
        // This button is hidden. Its click handler still submits the same way as the submit text.
        top_right_button.setVisibility(View.GONE);
        top_right_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createLinkage();
            }
        });
    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setText(titel);
        id_name = (EditText) findViewById(R.id.id_name);
        id_contact = (EditText) findViewById(R.id.id_contact);
        male_button = (Button) findViewById(R.id.male_button);
        female_button = (Button) findViewById(R.id.female_button);
        // Default gender, so a submit without tapping either button sends "0".
        linkage.setGender("0");
        male_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                male_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
                linkage.setGender("0");
            }
        });
        female_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                male_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                linkage.setGender("1");
            }
        });
        id_rmk = (EditText) findViewById(R.id.id_rmk);
        id_rmk = (EditText) findViewById(R.id.id_rmk);
        number_tip = (TextView) findViewById(R.id.number_tip);
        // Filters run in array order: first the emoji filter, then a cap of 100 characters.
        id_rmk.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(100)});
        id_rmk.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Shows the current length against the cap, e.g. 37 characters gives "37/100".
                number_tip.setText(id_rmk.getText().length() + "/100");
            }
        });

        // Opens the customer list for a result. Request code 1 is the value onActivityResult
        // checks.
        select = (LinearLayout) findViewById(R.id.id_select_customer);
        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LinkageCreateActivity.this,
                        AllCustomerListActivity.class);
                it.putExtra("url", "selectCustomer");
                it.putExtra("tag", "linkageCreate_");
                startActivityForResult(it, 1);
            }
        });
        submit_text = (TextView) findViewById(R.id.submit_text);
        submit_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createLinkage();
            }
        });
    }

    /**
     * Copies the three text fields into linkage and then runs the checks in order: name present,
     * phone present, phone format with at least 11 trimmed characters, and remark present. The
     * first failing check shows a toast and returns without sending anything.
     */
    private void createLinkage() {
        linkage.setName(id_name.getText().toString());
        linkage.setTel(id_contact.getText().toString());
        linkage.setRmk(id_rmk.getText().toString());
        //指定客户姓名不能为空
        if (linkage.getName() == null || "".equals(linkage.getName().trim())) {
            Util.showToastView(LinkageCreateActivity.this,
                    R.string.referral_customer_name_no_empty);
            return;
        }
        //联系方式不能为空
        if (linkage.getTel() == null || "".equals(linkage.getTel().trim())) {
            Util.showToastView(LinkageCreateActivity.this, "联系方式不能为空");
            return;
        }
        // 手机号需要判别
        Boolean matchResult = Util.isMobileNO(linkage.getTel().trim());
        // Both the mobile-number format and the length are checked here.
        if (!matchResult || linkage.getTel().trim().length() < 11) {
            Util.showToastView(LinkageCreateActivity.this, "请输入正确的11位手机号码");
            return;
        }
        //客户联系方式格式不正确
        if (linkage.getTel() == null || "".equals(linkage.getTel().trim())) {
            Util.showToastView(LinkageCreateActivity.this,
                    R.string.referral_customer_tel_no_empty);
            return;
        } else if (linkage.getTel().length() < 11) {
            Util.showToastView(LinkageCreateActivity.this,
                    R.string.referral_customer_tel_no_format);
            return;
        }
        //备注不准为空
        if (linkage.getRmk() == null || "".equals(linkage.getRmk().trim())) {
            Util.showToastView(LinkageCreateActivity.this,
                    "备注不能为空");
            return;
        }

        //调用创建联动方法
        if (linkageDAO == null) {
            linkageDAO = new LinkageDAO(this);
            linkageDAO.addResponseListener(LinkageCreateActivity.this);
        }
        // The response arrives asynchronously in OnMessageResponse.
        linkageDAO.createLinkage(linkage, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a non-null intent is handled; resultCode is not checked.
        if (requestCode == 1 && data != null) {
            // The "" + concatenation turns a missing extra into the text "null" rather than null.
            linkage.setName("" + data.getStringExtra("customer_name"));
            data.getStringExtra("customer_phone");
            // number() strips separators and keeps at most the last 11 digits before the phone is
            // stored.
            linkage.setTel(number("" + data.getStringExtra("customer_phone")));
            //设置客户性别
            if (data.getStringExtra("customer_sex").equals(Customer.Gender.female.name())) {
                linkage.setGender("1");
                male_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_select);
            } else {
                linkage.setGender("0");
                male_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
            }
            //将客户姓名与号码显示在界面上
            id_name.setText("" + data.getStringExtra("customer_name"));
            id_contact.setText(number("" + data.getStringExtra("customer_phone")));
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only the add-linkage URL is acted on. Replies for any other URL are ignored.
        if (url.endsWith("/rs/linkage/addLinkage")) {
            Util.showToastView(this, R.string.linkage_customer_send_success);
            // 向上一界面返回值
            Intent intent = new Intent();
            // Result code 100 with an empty intent tells the caller that a linkage was created.
            setResult(100, intent);
            finish();
        }
    }


    /**
     * 客户输入的号码可能是带有-   /  空格  的情况，以下代码是利用正则表达式过滤掉输入内容以外的数据
     */
    private static String number(String str) {
        str = str.replaceAll(" ", "");
        // 设置正则表达式
        String reg = "[^\\d]";
        // 这个方法式用来把 reg 用"空字符"替换掉 str 里面的非数字
        str = str.replaceAll(reg, "");
        if (str.length() <= 11) {
            return str;
        } else {
            return str.substring(str.length() - 11, str.length());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the title text when the activity is destroyed.
        topViewTextView.setText("");
    }

    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or in U+4E00–U+9FA5,
     * then trims. For example, "张三 abc!" becomes "张三abc".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
