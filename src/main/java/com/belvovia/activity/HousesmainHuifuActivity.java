/*
 * Reply screen: it shows the comment being answered from the "content" extra and posts the typed
 * reply through RealtyDAO.addComment, using the "id" extra. ButterKnife fills the views, a counter
 * tracks the reply length against 100, and the addComment reply closes the screen.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class HousesmainHuifuActivity extends BaseActivity implements BusinessResponse {
    TextView topViewText;
    TextView content;
    EditText edittext;
    TextView cout;
    TextView fasong;
    private String contents;
    private int id;
    private RealtyDAO realtyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housesmainhuifu_activity);
        // Must follow setContentView, because the binding looks the fields up in the inflated
        // layout; until then every view field is null.
        ButterKnife.bind(this);
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        topViewText.setText("回复Ta");
        contents = getIntent().getStringExtra("content");
        // Defaults to 0 when the extra is missing.
        id = getIntent().getIntExtra("id",0);
        passemoji(edittext,100);
        content.setText(contents);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cout.setText(edittext.getText().toString().length() + "/100");

            }
        });

        fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early on a repeated tap, as judged by isDoubleClick.
                if (isDoubleClick()){
                    return;
                }
                // Blank or whitespace-only replies are ignored without a message; otherwise the
                // untrimmed text is sent.
                if (!TextUtil.isEmpty(edittext.getText().toString().trim())) {
                    realtyDao.addComment(id, "", edittext.getText().toString());
                }
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any reply for this URL counts as success; jo and status are not read.
        if (url.endsWith("/rs/comment/addComment") ){
            Util.showToastView(this,"回复成功");
            finish();
        }
    }
}
