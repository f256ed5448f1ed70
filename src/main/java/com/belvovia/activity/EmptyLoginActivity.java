/*
 * Shows a quick re-login dialog for the account the app already knows, as an agent (type 0) or an
 * administrator (type 1), chosen by the "type" intent extra. onCreate registers this activity as
 * the response listener of both DAOs and then calls showview. showview builds the dialog, masks
 * the account's phone number, prefills a remembered password and sends the login through the DAO
 * for that role. The DAO's reply arrives in OnMessageResponse, which records the login kind, saves
 * the password encrypted, wipes the other role's session and closes with result 99. The "other"
 * link logs the current account out instead.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.utils.SuiShouLocalFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免登陆界面弹窗
 */
public class EmptyLoginActivity extends BaseActivity implements BusinessResponse {

    /** 登陆拦截类型 0：登陆普通用户，1：登陆管理员*/
    private int type ;
    /**
     * psd is set on each confirm tap before login is called, and name is set in showview.
     * OnMessageResponse reads both to store the password under the account name, so they must
     * still hold the values of the attempt that produced the reply.
     */
    private String psd,name;
    /**
     * adminpsd and userpsd each keep the last logged-in account under "name" and its AES-encrypted
     * password under the account name itself. They may also hold a plain fallback under "localpsd"
     * plus the name.
     */
    private SharedPreferences sharedPreferences,adminpsd,userpsd;
    private UserDAO userDAO;
    private ManagerUserDAO managerUserDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = SuiShouLocalFile.sp(this,SuiShouLocalFile.logininfor);
        type = getIntent().getIntExtra("type", 0);
        // Both DAOs are created and registered before showview, so the confirm button can call
        // either login and the reply reaches OnMessageResponse whichever role is used.
        userDAO = new UserDAO(EmptyLoginActivity.this);
        userDAO.addResponseListener(this);
        managerUserDAO = new ManagerUserDAO(EmptyLoginActivity.this);
        managerUserDAO.addResponseListener(this);
        adminpsd = getSharedPreferences("adminpsd", MODE_PRIVATE);
        userpsd = getSharedPreferences("userpsd",MODE_PRIVATE);
        showview();
        Util.deletetag(this);
    }


    /**
     * 显示窗口页面
     */
    private void showview(){
        View groupView = LayoutInflater.from(EmptyLoginActivity.this).inflate(R.layout.new_admin_and_uer_login, null);

        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(groupView);
        dialog.show();
        // Because outside touches cancel the dialog, the cancel listener set at the end of
        // showview finishes the activity in that case as well as for Back.
        dialog.setCanceledOnTouchOutside(true);

        TextView close = (TextView)groupView.findViewById(R.id.close);
        //关闭弹窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView username = (TextView)groupView.findViewById(R.id.username);
        TextView otheruser = (TextView)groupView.findViewById(R.id.otheruser);
        final SharedPreferences.Editor logineditor = getSharedPreferences("logininfor", MODE_PRIVATE).edit();
        // For type 1 the link stores 0 under logininfor and calls userDAO.logout; for type 0 it
        // stores 1 and calls managerUserDAO.logout. In both cases it then clears Util.stlist,
        // lists push tags, switches the main screen and finishes.
        if(type == 1){
            otheruser.setText("其他管理员>>");
            otheruser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.ismyIndex = true;
                    logineditor.putInt("logininfor",0);
                    logineditor.commit();
                    if(userDAO == null){
                        userDAO = new UserDAO(EmptyLoginActivity.this);
                        userDAO.addResponseListener(EmptyLoginActivity.this);
                    }
                    Util.stlist.clear();
                    PushManager.listTags(EmptyLoginActivity.this);
                    userDAO.logout();
                    BelvoviaMainActivity.getActivity().change();
                    finish();
                }
            });
            // In this branch the account name is the phone of the user returned by
            // UserDAO.getUser.
            name = UserDAO.getUser(EmptyLoginActivity.this).phone;
        }else{
            otheruser.setText("其他经纪人>>");
            otheruser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logineditor.putInt("logininfor",1);
                    logineditor.commit();
                    if(managerUserDAO == null){
                        managerUserDAO = new ManagerUserDAO(EmptyLoginActivity.this);
                    }
                    Util.ismyIndex = true;
                    managerUserDAO.logout();
                    Util.stlist.clear();
                    PushManager.listTags(EmptyLoginActivity.this);
                    BelvoviaMainActivity.getActivity().change();
                    finish();
                }
            });
            // Here the name is read from the static ManagerUserDAO.user, so that field must hold a
            // user or this line throws a NullPointerException.
            name = ManagerUserDAO.user.phone;
        }
        // 获取已经登录过的账号名
        String namestring = "";
        // The remembered name is read from the preferences file of the current role and is used
        // below to decide whether a stored password belongs to this account.
        if(type == 1){
            namestring = getSharedPreferences("adminpsd",MODE_PRIVATE).getString("name","");
        }else{
            namestring = getSharedPreferences("userpsd",MODE_PRIVATE).getString("name","");
        }

        // finish() only schedules the close, so the method returns here without this name.
        if(!isempty(name)){
            Util.showToastView(EmptyLoginActivity.this,"数据获取失败，请退出登录重试");
            finish();
            return;
        }
        // 手机号中间四位用*号隐藏
        if(!TextUtil.isEmpty(name) && name.length() > 6){
            StringBuilder maskedName = new StringBuilder();
            for( int i = 0; i < name.length(); i++ ) {
                char  c = name.charAt(i);
                if( i >= 3 && i <= 6 ){
                    maskedName.append('*');
                } else {
                    maskedName.append(c);
                }
            }
            username.setText("用户(" + maskedName.toString() + ")");
        }else{
            username.setText("用户(" + name + ")");
        }


        final EditText editText = (EditText) groupView.findViewById(R.id.password);

        // 获取已经登陆过的密码
        if(type == 1){
            // A password is prefilled only when the last account saved for this role equals the
            // current name. The encrypted value is decrypted first; if it is blank or decrypts to
            // empty, the plain "localpsd" entry is used instead. A decrypt exception is printed
            // and leaves the field empty.
            if(!TextUtil.isEmpty(namestring) && name.equals(namestring)){
                String passwordstring = getSharedPreferences("adminpsd",MODE_PRIVATE).getString(namestring,"");
                try{
                    String savedPassword = "";
                    if(passwordstring.trim().length() > 0){
                        savedPassword = AESUtil.decrypt(passwordstring);
                    }
                    if(!TextUtil.isEmpty(savedPassword)){
                        editText.setText(savedPassword);
                    }else{
                        editText.setText(getSharedPreferences("adminpsd",MODE_PRIVATE).getString("localpsd"+namestring,""));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            // Same lookup as the administrator branch, run against the agent preferences in
            // userpsd.
            if(!TextUtil.isEmpty(namestring) && name.equals(namestring)){
                String passwordstring = getSharedPreferences("userpsd",MODE_PRIVATE).getString(namestring,"");
                try{
                    String savedPassword = "";
                    if(passwordstring.trim().length() > 0){
                        savedPassword = AESUtil.decrypt(passwordstring);
                    }
                    if(!TextUtil.isEmpty(savedPassword)){
                        editText.setText(savedPassword);
                    }else{
                        editText.setText(getSharedPreferences("userpsd",MODE_PRIVATE).getString("localpsd"+namestring,""));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        TextView queren = (TextView)groupView.findViewById(R.id.queren);
        // 弹窗中的确认按钮
        queren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty field only shows a toast and sends nothing. Otherwise psd is assigned
                // before login is called, because the reply handler encrypts psd.
                if(editText.getText().toString().equals("")){
                    Util.showToastView(EmptyLoginActivity.this, "请输入密码");
                }else{
                    if(type == 1) {    // 管理员
                        psd = editText.getText().toString();
                        managerUserDAO.login(name,psd,0L);
                    }else{
                        // 经纪人
                        psd = editText.getText().toString();
                        userDAO.login(name,psd);
                    }
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix. Neither branch reads jo or status, so a branch
        // runs for any reply delivered for its URL.
        if(url.endsWith("/rs/manager/login")){
            // After the manager login reply, authorities are requested and the manager id is
            // stored under "uid" in managerInfo.
            managerUserDAO.getAuthories();
            SharedPreferences.Editor manageridPreferences = getSharedPreferences("managerInfo",MODE_PRIVATE).edit();
            manageridPreferences.putString("uid",ManagerUserDAO.user.id);
            manageridPreferences.commit();

            SharedPreferences.Editor logineditor = sharedPreferences.edit();
            // This branch writes 0 under logininfor; the agent branch below writes 1.
            logineditor.putInt("logininfor",0);
            logineditor.commit();

            if(!TextUtil.isEmpty(psd)){
                String passwordstringse = "";
                try{
                    // If encryption throws, an empty string is stored under the name. Because the
                    // "localpsd" entry is removed next, the following prefill finds nothing and
                    // leaves the field empty.
                    passwordstringse =  AESUtil.encrypt(psd);
                }catch (Exception e){
                    e.printStackTrace();
                }
                adminpsd.edit().putString(name,passwordstringse).commit();
                adminpsd.edit().remove("localpsd"+name).commit();
                // Saving "name" makes this account the one whose password is prefilled the next
                // time the dialog opens for this role.
                adminpsd.edit().putString("name",name).commit();
            }

            // 清除用户登陆信息
            SharedPreferences.Editor sp = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
            // The agent session is cleared both in memory and in userInfo, so only the manager
            // role keeps a session.
            Session.getInstance();
            Session.uid="";
            Session.sid="";
            sp.putString("uid", "");
            sp.putString("sid", "");
            sp.commit();

            Intent intent1 = new Intent();
            intent1.putExtra("login",true);
            // Result 99 with login=true reports to the caller that started this activity for a
            // result that a login reply arrived.
            setResult(99, intent1);

            // The main activity's change is skipped while BelvoviaTabsFragment.singSelect is true.
            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();
            }
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            PushManager.listTags(EmptyLoginActivity.this);
            finish();
        }

        // The agent branch mirrors the manager branch with the roles swapped: it writes logininfor
        // 1, keeps the password in userpsd and clears the manager session and managerInfo.
        if(url.endsWith("/rs/user/login")){
            SharedPreferences.Editor logineditor = getSharedPreferences("logininfor", MODE_PRIVATE).edit();
            logineditor.putInt("logininfor",1);
            logineditor.commit();
            if(!TextUtil.isEmpty(psd)){
                String passwordstringse = "";
                try{
                    passwordstringse =  AESUtil.encrypt(psd);
                }catch (Exception e){
                    e.printStackTrace();
                }
                userpsd.edit().putString(name,passwordstringse).commit();
                userpsd.edit().remove("localpsd"+name).commit();
                userpsd.edit().putString("name",name).commit();
            }

            // 清除管理员登陆信息
            SharedPreferences.Editor manageridPreferences = getSharedPreferences("managerInfo",MODE_PRIVATE).edit();
            ManagerSession managerSession = ManagerSession.getInstance();
            managerSession.uid="";
            managerSession.sid="";
            manageridPreferences.putString("uid", "");
            manageridPreferences.putString("sid", "");
            manageridPreferences.commit();

            Intent intent1 = new Intent();
            intent1.putExtra("login",true);
            setResult(99, intent1);


            // Unlike the manager branch, this branch also broadcasts the "IntegralNotifyReceiver"
            // action with time 3000.
            Intent intent = new Intent("IntegralNotifyReceiver");
            intent.putExtra("time",3000);
            sendBroadcast(intent);

            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();
            }

            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            PushManager.listTags(EmptyLoginActivity.this);
            finish();
        }
    }
}
