/*
 * Shows an about screen with the app version, a customer service number fetched from the server,
 * links that open web pages in SharedWebViewActivity, a cache-clear dialog and a manual update
 * check. A panel revealed by long-pressing img switches the server base URL among three values.
 * The chosen value is written into the static fields of BelvoviaAppConst and also stored under
 * "serverUrl". onCreate wires the views, registers the activity as listener on two DAOs and fires
 * their first requests; the replies come back through OnMessageResponse, which dispatches on url.
 * On API 26+, installing an APK may first need the unknown-sources permission, tracked by isStart
 * and retried in onActivityResult and onResume.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.SalesDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.utils.CacheDataManager;
import com.belvovia.utils.IntentUtil;
import com.veltetia.Util.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements BusinessResponse {

    private LinearLayout privacyPolicy, aboutFunction;
    private LinearLayout instructions;
    private LinearLayout userAgreement;
    private TextView id_tip;
    private TextView versions;
    private TextView model;
    private TextView onlin;
    private TextView onlin1;
    private TextView test;
    private SharedPreferences shared;
    private ImageView img;
    private LinearLayout show;
    /**
     * Bound to the looper of the thread that builds the activity, which is the UI thread, so the
     * toast for message 0 is shown there even though clearCache sends it from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(AboutUsActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs on a background thread started from the clear dialog's positive button. It measures the
     * cache again three seconds after clearing and posts message 0 only when the size string
     * starts with "0". For any other result, or if an exception is thrown, the user sees no
     * message.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {

                CacheDataManager.clearAllCache(AboutUsActivity.this);
                // The re-measure happens at least three seconds after the tap, so the completion
                // toast can never appear sooner than that.
                Thread.sleep(3000);
                String size1 = CacheDataManager.getTotalCacheSize(AboutUsActivity.this);
                if (size1.startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }

    }

    private TextView text;
    private TextView title;
    private ImageView back;
    private LinearLayout about_us;
    private LinearLayout clean;
    private TextView callPhone;
    /**
     * Fetches the customer service number; the reply is read from its tel field in
     * OnMessageResponse.
     */
    private SalesDAO dao;
    private Resources resource;
    /**
     * Drives both update checks and installApk; its replies arrive in OnMessageResponse.
     */
    private VersionInfoDAO dao1;
    private LinearLayout about_version_check;
    private int VersionCode;
    /**
     * Shown or hidden only by OnMessageResponse, depending on the url of the version check reply.
     */
    private TextView UpdateReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        resource = this.getBaseContext().getResources();

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Listeners are registered before any request is fired, so no reply can reach a DAO that
        // has no listener yet.
        if (dao == null) {
            dao = new SalesDAO(this);
            dao.addResponseListener(this);
        }
        dao1 = new VersionInfoDAO(this);
        dao1.addResponseListener(this);
        //查看是否有更新如果有就提示
        dao1.getVersionInfo1(false);
        // The reply url ends with "/rs/area/getAreaCustomerServiceTel.jhtml"; on that reply
        // OnMessageResponse replaces the callPhone text with dao.tel.
        dao.getphone();

        model = (TextView) findViewById(R.id.model);

        onlin = (TextView) findViewById(R.id.onlin);
        onlin1 = (TextView) findViewById(R.id.onlin1);
        test = (TextView) findViewById(R.id.test);
        UpdateReminder = (TextView) findViewById(R.id.Updatereminder);
        VersionCode = MyUtils.getVersionCode(this);

        // The same preferences file receives "serverUrl" each time a server button is tapped.
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Decides which of the three server buttons starts highlighted, matching the current URL
        // against either static field; the first branch that matches wins. For example, if
        // SERVER_PRODUCTION holds the product URL and SERVER_DEVELOPMENT holds the test URL, the
        // first branch fires through the DEVELOPMENT check and the label reads as test. A value
        // that matches none of the three falls through to the test look.
        if ("http://test.example".equals(BelvoviaAppConst.SERVER_PRODUCTION) || "http://test.example".equals(BelvoviaAppConst.SERVER_DEVELOPMENT)) {
            model.setText("(测试)");

            test.setTextColor(Color.parseColor("#FFFFFF"));
            test.setBackgroundResource(R.drawable.shape_lanse);
        } else if ("http://www.product.example".equals(BelvoviaAppConst.SERVER_PRODUCTION) || "http://www.product.example".equals(BelvoviaAppConst.SERVER_DEVELOPMENT)) {
            model.setText("(现网)");

            onlin.setTextColor(Color.parseColor("#FFFFFF"));
            onlin.setBackgroundResource(R.drawable.shape_lanse);
        } else if ("http://203.0.113.48:9080".equals(BelvoviaAppConst.SERVER_PRODUCTION) || "http://203.0.113.48:9080".equals(BelvoviaAppConst.SERVER_DEVELOPMENT)) {
            model.setText("(现网1)");
            onlin1.setTextColor(Color.parseColor("#FFFFFF"));
            onlin1.setBackgroundResource(R.drawable.shape_lanse);
        } else {
            model.setText("(测试)");
            test.setTextColor(Color.parseColor("#FFFFFF"));
            test.setBackgroundResource(R.drawable.shape_lanse);
        }
        /**
         * 长按显示横向线性布局
         */
        img = (ImageView) findViewById(R.id.img);
        show = (LinearLayout) findViewById(R.id.show);
        // The server switch panel stays hidden until img is long-pressed.
        show.setVisibility(View.GONE);//设置线性布局为不可见
        //长按img图片操作
        img.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener on img does not
                // also fire for the same touch.
                show.setVisibility(View.VISIBLE);//设置显示点击链接布局
                return true;
            }
        });
        img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        /**
         * 短按操作 切换服务器
         */
        onlin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both static fields are overwritten, so later requests use the new base URL. So
                // do the privacy, agreement and function links, which read SERVER_PRODUCTION at
                // click time. commit writes the preference synchronously before the UI is updated.
                BelvoviaAppConst.SERVER_PRODUCTION = "http://www.product.example";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "http://www.product.example";
                shared.edit().putString("serverUrl", "http://www.product.example").commit();
                model.setText("(现网)");
                onlin.setTextColor(Color.parseColor("#FFFFFF"));
                onlin.setBackgroundResource(R.drawable.shape_lanse);
                // The other two buttons are greyed so that exactly one server button appears
                // selected.
                test.setTextColor(Color.parseColor("#999999"));
                test.setBackgroundResource(R.drawable.shape_huise);
                onlin1.setTextColor(Color.parseColor("#999999"));
                onlin1.setBackgroundResource(R.drawable.shape_huise);

            }
        });
        /**
         * 短按操作 切换服务器1
         */
        onlin1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same steps as the onlin handler, with the third base URL, whose host includes a
                // port.
                BelvoviaAppConst.SERVER_PRODUCTION = "http://203.0.113.48:9080";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "http://203.0.113.48:9080";
                shared.edit().putString("serverUrl", "http://203.0.113.48:9080").commit();
                model.setText("(现网1)");
                onlin1.setTextColor(Color.parseColor("#ffffff"));
                onlin1.setBackgroundResource(R.drawable.shape_lanse);
                onlin.setTextColor(Color.parseColor("#999999"));
                onlin.setBackgroundResource(R.drawable.shape_huise);
                test.setTextColor(Color.parseColor("#999999"));
                test.setBackgroundResource(R.drawable.shape_huise);

            }
        });
        /**
         * 短按操作  切换服务器
         */
        test.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same steps again with the test URL. After any switch, the label and highlight
                // match what onCreate would choose on its next run.
                BelvoviaAppConst.SERVER_PRODUCTION = "http://test.example";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "http://test.example";
                shared.edit().putString("serverUrl", "http://test.example").commit();
                model.setText("(测试)");
                test.setTextColor(Color.parseColor("#ffffff"));
                test.setBackgroundResource(R.drawable.shape_lanse);
                onlin.setTextColor(Color.parseColor("#999999"));
                onlin.setBackgroundResource(R.drawable.shape_huise);
                onlin1.setTextColor(Color.parseColor("#999999"));
                onlin1.setBackgroundResource(R.drawable.shape_huise);

            }
        });


        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.about_us);
        title.setTextColor(Color.parseColor("#1C262E"));
        versions = (TextView) findViewById(R.id.version);
        // The "v" prefix is added here; id_tip shows the bare versionName read from PackageManager
        // further down.
        versions.setText("v" + Util.getVersionName(this));

        clean = (LinearLayout) findViewById(R.id.clean);
        text = (TextView) findViewById(R.id.text);
        clean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // getTotalCacheSize is called before the dialog exists. If anything in
                    // building the dialog throws, the stack trace is printed and no dialog is
                    // shown.
                    final MyDialog dialog = new MyDialog(AboutUsActivity.this, "提示", "是否清空缓存"
                            + CacheDataManager.getTotalCacheSize(AboutUsActivity.this));
                    Drawable icon = resource.getDrawable(android.R.drawable.ic_dialog_alert);
                    dialog.setIcon(icon);

                    dialog.positive.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Clearing runs off the UI thread and the dialog closes at once;
                            // completion is reported later through handler.
                            Thread thread = new Thread(new clearCache());
                            thread.start();
                            dialog.dismiss();
                        }
                    });
                    dialog.negative.setOnClickListener(new OnClickListener() {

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
        about_us = (LinearLayout) findViewById(R.id.about_us);
        about_us.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the privacy, agreement and function links, this URL is fixed to the
                // product host and does not follow the server selected in the panel.
                String serverUrl = "http://www.product.example/docs/introduce/index.html";
                Intent intent = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                //盘客宝介绍
                intent.putExtra("weburl", serverUrl);
                intent.putExtra("webtitle", "盘客宝介绍");
                intent.putExtra("title", "盘客宝介绍");
                intent.putExtra("description", "欢迎您了解盘客宝");
                intent.putExtra("photo_url", "http://www.product.example/upload/image/pkb.png");
                // Every web link below passes the same set of extras to SharedWebViewActivity,
                // varying only the URL and the text fields.
                intent.putExtra("isExtUrl", 1);

                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        findViewById(R.id.llSDK).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String serverUrl = "http://www.product.example/docs/sdk.html";
                Intent intent = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                //第三方SDK目录
                intent.putExtra("weburl", serverUrl);
                intent.putExtra("webtitle", "第三方SDK目录");
                intent.putExtra("title", "第三方SDK目录");
                intent.putExtra("description", "欢迎您了解第三方SDK目录");
                intent.putExtra("photo_url", "http://www.product.example/upload/image/pkb.png");
                intent.putExtra("isExtUrl", 1);

                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        //隐私政策
        privacyPolicy = (LinearLayout) findViewById(R.id.privacypolicy);
        privacyPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time, so a server switch made earlier on this screen changes the
                // host of the opened page.
                String ht = BelvoviaAppConst.SERVER_PRODUCTION + "/docs/privacypolicy.html";
                Intent intent = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", ht);
                intent.putExtra("webtitle", "隐私权限相关条例");
                intent.putExtra("title", "隐私权限相关条例");
                intent.putExtra("description", "欢迎您了解隐私权限相关条例");
                intent.putExtra("photo_url", "http://www.product.example/upload/image/pkb.png");
                intent.putExtra("isExtUrl", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        //用户协议
        userAgreement = (LinearLayout) findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = BelvoviaAppConst.SERVER_PRODUCTION + "/docs/userAgreement.html";
                Intent intent = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", "用户协议");
                intent.putExtra("title", "用户协议");
                intent.putExtra("description", "欢迎您了解服务协议相关条例");
                intent.putExtra("photo_url", "http://www.product.example/upload/image/pkb.png");
                intent.putExtra("isExtUrl", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        //盘客宝功能条例
        aboutFunction = (LinearLayout) findViewById(R.id.about_function);
        aboutFunction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = BelvoviaAppConst.SERVER_PRODUCTION + "/html/pkb/introduction.html";
                Intent intent = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", url1);
                intent.putExtra("webtitle", "盘客宝功能介绍");
                intent.putExtra("title", "盘客宝功能介绍");
                intent.putExtra("description", "欢迎您了解盘客宝功能");
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("photo_url", "http://www.product.example/upload/image/pkb.png");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // 使用说明
        instructions = (LinearLayout) findViewById(R.id.instructions);
        instructions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without overridePendingTransition, so it uses the default animation
                // instead of the push_right pair used by the other links.
                Intent intent = new Intent(AboutUsActivity.this, UserMakeActivity.class);
                startActivity(intent);
            }
        });
        //显示版本号
        id_tip = (TextView) findViewById(R.id.id_tip);
        PackageManager manager = this.getPackageManager();
        try {
            // Reads versionName for the package name "com.belvovia". If no package with that name
            // is found, the exception is logged and id_tip keeps its layout text.
            PackageInfo info = manager.getPackageInfo("com.belvovia", 0);
            String version = info.versionName;
            id_tip.setText(version);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        //版本检测更新
        about_version_check = (LinearLayout) findViewById(R.id.about_version_check);
        about_version_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Manual check: the reply comes back through OnMessageResponse, where the url
                // decides between install, the up-to-date toast and the reminder's visibility.
                dao1.getVersionInfo(true);
            }
        });


        callPhone = (TextView) findViewById(R.id.about_call_phone);
        // Underlines the number so it reads as a tappable link.
        callPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        callPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 读取当前显示的号码，服务端返回后号码会被更新
                String phone = callPhone.getText().toString().trim();
                // If the server reply has not arrived yet, the number dialled is whatever text the
                // layout gave the view.
                IntentUtil.callPhoneNumber(phone);
            }
        });
    }

    /**
     * Dispatches every DAO reply on its url using independent if blocks, so a single call can act
     * on more than one matching condition. A url of "wwwwww" starts installation, an empty url
     * shows the up-to-date toast, the phone endpoint fills callPhone, "xxxxxx" hides
     * UpdateReminder and "xxx" shows it.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.equals("wwwwww")) {
            // From API 26 each app needs the user's per-app permission to install packages;
            // canRequestPackageInstalls reports whether it has been granted.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    dao1.installApk();
                } else {
                    // isStart set here makes onResume retry the install when the user comes back
                    // from the settings screen, even if no result is delivered.
                    isStart = true;//请求安装未知应用来源的权限
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 10012 is the one onActivityResult checks before installing.
                    startActivityForResult(intent, 10012);
                }
            } else {
                dao1.installApk();
            }
        }
        if ("".equals(url)) {
            Util.showToastView(this, "当前已经是最新版本");
        }
        if (url.endsWith("/rs/area/getAreaCustomerServiceTel.jhtml")) {
            // dao.tel is expected to be filled by SalesDAO before it notifies its listeners.
            callPhone.setText(dao.tel);
        }
        if (url.equals("xxxxxx")) {
            UpdateReminder.setVisibility(View.GONE);
        }
        if (url.equals("xxx")) {
            UpdateReminder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);

    }


    /**
     * True only while an install is waiting for the unknown-sources permission; set in
     * OnMessageResponse and cleared in onResume once permission is granted.
     */
    private boolean isStart;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when the settings screen for code 10012 returns RESULT_OK; any other
        // result leaves the retry to onResume.
        if (requestCode == 10012 && Activity.RESULT_OK == resultCode) {
            if (10012 == requestCode) {
                dao1.installApk();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only once permission is confirmed. If the user comes back without
        // granting it, the check runs again on every later resume until they do.
        if (isStart) {
            if (Build.VERSION.SDK_INT >= 26) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    dao1.installApk();
                    isStart = false;
                }
            }
        }
    }
}
