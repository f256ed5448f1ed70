/*
 * Shows the manager's login name and phone from ManagerUserDAO.getUser and links to the rename and
 * password screens. Tapping the login-name row starts ManagerChangeNamaeActivity for a result with
 * request code 1234, passing the current username and type 1. When that screen returns any intent
 * with this code, onActivityResult asks the DAO for the manager info. The reply for the
 * /rs/manager/info path then rewrites the login name from the static ManagerUserDAO.user. The
 * phone label is set only once, in onCreate.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.databinding.ManagerZhglActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerZhglActivity extends BaseActivity implements BusinessResponse {
    ManagerZhglActivityBinding binding;
    ManagerUserDAO managerUserDAO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        binding = DataBindingUtil.setContentView(this, R.layout.manager_zhgl_activity);
        binding.topViewText.setText("账号管理");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerZhglActivity.this.finish();
            }
        });
        // The DAO and its listener must exist before onActivityResult calls getManagerInfo, or the
        // refreshed name would never reach OnMessageResponse.
        if (managerUserDAO == null) {
            managerUserDAO = new ManagerUserDAO(this);
            managerUserDAO.addResponseListener(this);
        }
        binding.dlzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerZhglActivity.this, ManagerChangeNamaeActivity.class);
                intent.putExtra("name", ManagerUserDAO.getUser(ManagerZhglActivity.this).username);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1234);
            }
        });
        binding.phone.setText(ManagerUserDAO.getUser(this).phone);
        binding.loginName.setText(ManagerUserDAO.getUser(this).username);
        binding.updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerZhglActivity.this, ManagerUserPasswordEditActivity.class);
                // Started with startActivity rather than for a result, so the result the password
                // screen sets is not delivered back here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/info")) {
            binding.loginName.setText(ManagerUserDAO.user.username);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            // resultCode is not checked: a non-null intent alone triggers the refresh, and a null
            // one leaves the shown name unchanged.
            if (data != null) {
                managerUserDAO.getManagerInfo();
                return;
            }
        }

    }
}
