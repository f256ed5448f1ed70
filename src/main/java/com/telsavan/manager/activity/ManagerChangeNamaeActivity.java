/*
 * Edits the admin's nickname or login name and returns the new value to the caller. The intent
 * extra "type" selects the mode: 0 (the default) is nickname, and any other value is login name,
 * which is limited to letters, digits and underscore. Save sends the trimmed text through
 * ManagerUserDAO.changeName. OnMessageResponse then returns the field text with result code 1234
 * and closes.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.databinding.ManagerChangenameActivityBinding;
import com.belvovia.taxicall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChangeNamaeActivity  extends BaseActivity implements BusinessResponse{

    ManagerChangenameActivityBinding binding;
    ManagerUserDAO userDAO;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // A missing extra gives 0, which selects nickname mode.
        type = getIntent().getIntExtra("type" ,0);
        userDAO = new ManagerUserDAO(this);
        userDAO.addResponseListener(this);
        binding = DataBindingUtil.setContentView(this, R.layout.manager_changename_activity);

        // The tips view appears only for type 1, while login-name mode applies to any non-zero
        // type.
        if (type ==1) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (type ==0) {
            binding.topViewText.setText("更改昵称");
            binding.nicheng.setText("昵称");
            // The second argument is 10 in nickname mode and 50 in login-name mode.
            passemoji(binding.newName ,10);
        }else {
            passemoji(binding.newName ,50);
            binding.topViewText.setText("更改登录名");
            binding.nicheng.setText("登录名");
            // Input is limited to ASCII letters, digits and underscore.
            binding.newName.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890_"));
        }
        // The current name is shown only as a hint, so the field starts empty and must be typed in
        // full.
        binding.newName.setHint(getIntent().getStringExtra("name"));
        binding.topViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty and is rejected before any request is
                // sent.
                if (TextUtil.isEmpty(binding.newName.getText().toString().trim())){
                    Util.showToastView(ManagerChangeNamaeActivity.this ,"字数不能为空");
                    return;
                }
                userDAO.changeName(binding.newName.getText().toString().trim(),type);

            }
        });

    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The success toast appears for every response, before the URL is checked.
        Utils.showToastView(ManagerChangeNamaeActivity.this, "操作成功");

        // Both branches do the same thing: return the untrimmed field text under "name" with
        // result code 1234, although the trimmed text is what was sent.
        if (url.endsWith("/rs/manager/editAdminUsername")) {
            Intent intent = new Intent();
            intent.putExtra("name", binding.newName.getText().toString());
            setResult(1234, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", binding.newName.getText().toString());
            setResult(1234, intent);
            finish();
        }
    }
}
