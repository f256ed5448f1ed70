/*
 * Runs a manager's settings screen, showing the profile header, cache size and app version, with
 * entries for profile, company info, about, account management, update check and logout. onCreate
 * wires the click listeners and creates the DAOs with this activity as their response listener. It
 * then sends the version and manager-info requests, and OnMessageResponse fills the name, phone,
 * avatar, certification badge and company-info row when the "/rs/manager/info" reply arrives.
 * Cache clearing runs on a clearCache worker and reports back through handler, which dismisses the
 * shared mPro dialog and rewrites the size label. A name edited in the profile screen comes back
 * through onActivityResult.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.databinding.ManagerSettingActivityBinding;
import com.belvovia.utils.CacheDataManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSetingActivity extends BaseActivity implements BusinessResponse {
    /**
     * This field has the same name as its type; in "new UserDAO(this)" the name still resolves to
     * the class, and elsewhere it means this field.
     */
    private UserDAO UserDAO;
    ManagerSettingActivityBinding binding;
    private Resources resource;
    /**
     * Holds the manager's profile once "/rs/manager/info" answers; OnMessageResponse reads
     * userDAO.user, so the field must be set before getManagerInfo is called at the end of
     * onCreate.
     */
    private ManagerUserDAO userDAO;
    private VersionInfoDAO versionInfoDAO;
    /**
     * One progress dialog shared by the cache-clear flow: the confirm button shows it, and either
     * handler branch dismisses it.
     */
    MyProgressDialog mPro;
    /**
     * Runs on a worker thread so the clear and the 2-second wait stay off the UI thread. Message 0
     * is posted only when the size re-read afterwards starts with "0". If the size starts with
     * anything else, or anything throws, message 1 is posted instead.
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(ManagerSetingActivity.this);
                Thread.sleep(2000);
                String cashSize = CacheDataManager.getTotalCacheSize(ManagerSetingActivity.this);
                if (cashSize.startsWith("0")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so messages from the clearCache worker are handled where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        mPro.dismiss();
                        // Success writes a fixed "0.0B" instead of reading the size again.
                        binding.cleanCash.setText("0.0B");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        mPro.dismiss();
                        // The failure branch re-reads the size; if that read throws, the catch
                        // still runs after the dismiss has been attempted, so the dialog is not
                        // left showing.
                        binding.cleanCash.setText(CacheDataManager.getTotalCacheSize(ManagerSetingActivity.this) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // Kept for the dialog icons and the logout dialog strings used later in the click
        // handlers.
        resource = getBaseContext().getResources();
        // Built before any listener can run, because the cache-clear confirm button shows it.
        mPro= new MyProgressDialog(this,getResources().getString(R.string.hold_on));
        binding= DataBindingUtil.setContentView(this,R.layout.manager_setting_activity);
        binding.topViewText.setText("设置");
        binding.gerenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clinet = new Intent(ManagerSetingActivity.this, ManagerPersonInfoActivity.class);
                clinet.putExtra("name",binding.name.getText().toString());
                // Uses request code 100, but onActivityResult only checks the result code (1234),
                // so any child returning 1234 with a "name" extra updates the label.
                startActivityForResult(clinet,100);
            }
        });
        binding.companyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clinet = new Intent(ManagerSetingActivity.this, CompanyInfoActivity.class);
                startActivity(clinet);
            }
        });
        binding.adoutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clinet = new Intent(ManagerSetingActivity.this, AboutUsActivity.class);
                startActivity(clinet);
            }
        });

        binding.Updatereminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap calls getVersionInfo(true), while startup calls getVersionInfo1(false);
                // replies come back through OnMessageResponse.
                versionInfoDAO.getVersionInfo(true);
            }
        });
        binding.version.setText("v"+ Util.getVersionName(this));
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both DAOs are created only when absent and register this activity, so their replies
        // reach OnMessageResponse.
        if (userDAO==null){
            userDAO=new ManagerUserDAO(this);
            userDAO.addResponseListener(this);
        }
        if (UserDAO==null){
            UserDAO=new UserDAO(this);
            UserDAO.addResponseListener(this);
        }
        // Unlike the two DAOs above, this one is rebuilt on every onCreate, and its startup
        // request goes out right away.
        versionInfoDAO=new VersionInfoDAO(this);
        versionInfoDAO.addResponseListener(this);
        versionInfoDAO.getVersionInfo1(false);
        // If reading the size throws, the label keeps whatever the layout set.
        try {
            String cashSize = CacheDataManager.getTotalCacheSize(this);
            binding.cleanCash.setText(cashSize + "");
        } catch (Exception e) {
        }
        binding.cleanCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The prompt appends the current size; if reading it throws, the catch below
                    // skips the dialog entirely.
                    final MyDialog dialog = new MyDialog(ManagerSetingActivity.this, "提示","是否清空缓存" + CacheDataManager.getTotalCacheSize(ManagerSetingActivity.this));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The worker starts before mPro.show(), but its result is handled on
                            // the main thread only after this click handler returns, so show
                            // always runs before dismiss.
                            Thread t=new Thread(new clearCache());
                            t.start();
                            mPro.show();
                            mPro.setCanceledOnTouchOutside(false);
                            dialog.dismiss();
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A missing "type" reads as "".
        SharedPreferences sp = getSharedPreferences("logininfor", MODE_PRIVATE);
        String type= sp.getString("type", "");
        // With iscodelogin set, the login rows are hidden and the login type is requested with
        // "2user". Otherwise both branches hide the same rows, so they stay visible only when the
        // stored type is empty.
        if (Util.iscodelogin){
            binding.loginview.setVisibility(View.GONE);
            binding.loginviewline.setVisibility(View.GONE);
            if (UserDAO!=null){
                UserDAO.getlogintype("2user","2user");
            }
        }else {
            if (!TextUtil.isEmpty(type)){
                if (type.equals("0")){
                    binding.loginviewline.setVisibility(View.GONE);
                    binding.loginview.setVisibility(View.GONE);
                }else {
                    binding.loginviewline.setVisibility(View.GONE);
                    binding.loginview.setVisibility(View.GONE);
                }
            }
        }

        binding.out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog = new MyDialog(ManagerSetingActivity.this,resource.getString(R.string.manager_info),resource.getString(R.string.manager_message_logout_sure));
                dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout order: server/DAO logout, clear the static stlist shared across
                        // the app, list push tags, open LoginActivity, then finish so Back cannot
                        // return here.
                        if (userDAO != null) {
                            userDAO.logout();
                        }
                        ManagerUserDAO.stlist.clear();
                        PushManager.listTags(ManagerSetingActivity.this);

                        Intent clinet = new Intent(ManagerSetingActivity.this, LoginActivity.class);
                        startActivity(clinet);
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        binding.zhanghaoguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerSetingActivity.this, ManagerZhglActivity.class);
                startActivity(intent);
            }
        });
        // userDAO is guaranteed non-null by the guard above; the reply is handled by the
        // "/rs/manager/info" branch of OnMessageResponse.
        userDAO.getManagerInfo();
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // These two exact URL matches control the update-reminder row: the first hides it and the
        // second shows it.
        if (url.equals("xxxxxx")) {
            binding.Updatereminder.setVisibility(View.GONE);
        }
        if (url.equals("xxx")) {
            binding.Updatereminder.setVisibility(View.VISIBLE);
        }
        // Matched by suffix so any host or base path prefix works.
        if (url.endsWith("/rs/manager/info")) {
            if (binding != null) {
                binding.brandName.setText(userDAO.user.company_name);
                binding.name.setText(userDAO.user.name);
                binding.phone.setText(userDAO.user.phone);
                if (!TextUtil.isEmpty(userDAO.user.logo)) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(R.drawable.default_image)            // 设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.new_error_user_icon)    // 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.new_error_user_icon)        // 设置图片加载/解码过程中错误时候显示的图片
                            .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                            .cacheOnDisc(true)                                // 设置下载的图片是否缓存在SD卡中
                            .displayer(new RoundedBitmapDisplayer(90))        // 设置成圆角图片
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                    // Loads from getUser(this).logo, while the emptiness test above used
                    // userDAO.user.logo.
                    ImageLoader.getInstance().displayImage(userDAO.getUser(this).logo, binding.topViewRight, options);
                } else {
                    // With no logo URL, a locally cached avatar is used if one exists. For
                    // example, id "42" gives the file <external
                    // storage>/Belvovia/cache/42-info.jpg.
                    File file = null;
                    try {
                        String path = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
                        file = new File(path, userDAO.user.id + "-info.jpg");
                    } catch (Exception e) {
                    }
                    if (file != null && file.exists() && !userDAO.user.id.equals("")) {
                        binding.topViewRight.setImageBitmap(BitmapFactory
                                .decodeFile(file.getAbsolutePath()));
                    }
                }
                // Only brandStatus 3 gets the blue "certified" text and badge; every other value
                // gets gray "uncertified" text and the other badge.
                if (userDAO.user.brandStatus != 3) {
                    binding.brandInfo.setText("未认证");
                    binding.brandInfo.setTextColor(0XFF999999);
                    binding.renzheng.setBackgroundResource(R.mipmap.meirenzheng);
                } else {
                    binding.brandInfo.setText("已认证");
                    binding.brandInfo.setTextColor(0XFF28A0FF);
                    binding.renzheng.setBackgroundResource(R.mipmap.renzheng);
                }
                // Only adminType 3 shows the company-info row together with its divider view9; any
                // other value hides both.
                if (userDAO.user.adminType == 3) {
                    binding.companyinfo.setVisibility(View.VISIBLE);
                    binding.view9.setVisibility(View.VISIBLE);
                } else {
                    binding.companyinfo.setVisibility(View.GONE);
                    binding.view9.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1234 is acted on, and a null intent is ignored so the name label keeps
        // its text.
        if (resultCode == 1234) {
            if (data != null) {
                binding.name.setText(data.getStringExtra("name"));
            }
        }
    }
}
