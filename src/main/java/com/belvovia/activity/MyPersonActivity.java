/*
 * Drives the account settings screen: it shows the cached profile, cache size, app version and
 * address state, and lets the user log out, clear the cache, change the avatar, join a brand by
 * invite code, and bind or unbind a WeChat account. onCreate creates the shop and version DAOs and
 * sends their requests, then findView binds the views and most click handlers, addListener wires
 * the remaining rows, and initData creates userDAO and fills the profile from its cache. onResume
 * then asks for fresh user info, and replies from the DAOs this activity registers with arrive in
 * OnMessageResponse, which picks branches by URL and often chains another userDAO request. Avatar
 * changes pass through onActivityResult: the image is cropped into the file from getPhotoFile,
 * then uploaded. Logout and the 4396 result clear the same session keys, taxi token, passenger and
 * local list before finishing.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Ghxm;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.shop.MyADDressActivity;
import com.belvovia.dao.IntputStream;
import com.belvovia.dao.ShopDao;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.UtisOutp;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CacheDataManager;
import com.belvovia.utils.CommonUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *        设置
 *
 */
public class MyPersonActivity extends BaseActivity implements BusinessResponse {

    /**
     * Request codes for the avatar flow, all handled in onActivityResult; 0x65 is 101 and 0x66 is
     * 102, so neither matches the crop code 11104, the code 1 used for the password and Ghxm
     * screens, or the account code 4396.
     */
    public static final int REQUEST_LOAD_IMAGE = 0x65;
    public static final int REQUEST_TAKE_PHOTO = 0x66;
    public static final int REQUEST_CROP = 11104;
    /**
     * Both are bound to the "userInfo" preferences in initData; editor is reused by logout and by
     * the 4396 result to blank uid and sid, so initData must have run before either of those.
     */
    private SharedPreferences shared;
    public SharedPreferences.Editor editor;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    /**
     * Read from "userInfo" in initData, defaulting to an empty string; it names the avatar file in
     * getPhotoFile and gates the local avatar fallback, which is skipped while it is empty.
     */
    public String uid;
    public LinearLayout updateImageLinearlayout;
    public LinearLayout updatepassworLinearlayout;
    public LinearLayout ggnc;
    public LinearLayout accountManagement;
    private LinearLayout qrcode;
    public UserDAO userDAO;
    public TextView nameTextView;
    public TextView companyNameTextView;
    public TextView phoneTextView;
    public TextView yongjinTextView;
    public ImageView iconImageView;
    protected ImageLoader imageLoader = ImageLoader.getInstance(); // 获取ImageLoader实例
    public TextView logoutButton;
    public ChoosePhotoDialogFragment choosePhoneDialog;
    MyProgressDialog mPro;
    private LinearLayout clean;
    private TextView txt;
    private List<RealtyInfo> readObjectFromLocal;
    private Resources resource;
    public Uri imageUri;
    private FrameLayout adress;
    private LinearLayout myadress;
    private ShopDao shopdao;
    private VersionInfoDAO versionInfoDAO;
    private TextView version;
    private TextView Updatereminder;

    private View bangdingview;

    private View jigouview;

    private View jiebangview;

    private LinearLayout aboutus;
    /**
     * Static, so the instance created lazily by the bind click is shared by every instance of this
     * screen and reused on later clicks.
     */
    public static IWXAPI api;
    private LinearLayout bangdingWx;
    private LinearLayout closeWx;
    private LinearLayout bangdingjg;
    public static int WX_LOGIN = 10023;
    public boolean isjiebang;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Overwritten each time creatdialog runs; log1 is the shown invite-code dialog that its
     * confirm button dismisses.
     */
    private AlertDialog.Builder builder;
    private View logView;
    private Dialog log1;
    /**
     * Built with no Looper argument while the activity is being constructed, so it binds to the
     * main thread's looper and may touch views. what == 0 and 1 are sent by clearCache.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 means the size read after clearing began with "0", so a fixed zero label
            // is shown instead of reading the size again.
            if (msg.what == 0) {
                try {
                    mPro.dismiss();
                    txt.setText("0.0B");
                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else if (msg.what == 1) {
                // Message 1 covers both a non-zero leftover and a failed clear, so the label is
                // refreshed from a new size reading on the main thread.
                try {
                    mPro.dismiss();
                    txt.setText(CacheDataManager.getTotalCacheSize(MyPersonActivity.this) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_person);

        // Used by the cache-clear flow; the handler dismisses it, so it must exist before any
        // clear thread can post.
        mPro = new MyProgressDialog(this, getResources().getString(R.string.hold_on));
        resource = this.getBaseContext().getResources();

        // The ShopDao is only built here; its address reply is read in OnMessageResponse through
        // shopdao.addresslist.
        if(shopdao == null){
            shopdao = new ShopDao(this);
            shopdao.addResponseListener(this);
        }
        // Both requests go out before findView, so the views their replies touch, Updatereminder
        // and adress, must be bound by the time the replies arrive.
        versionInfoDAO = new VersionInfoDAO(this);
        versionInfoDAO.addResponseListener(this);
        versionInfoDAO.getVersionInfo1(false);
        shopdao.getadress(1);

        // Order matters: initData writes into the profile views that findView binds, and
        // addListener attaches to rows that findView looks up.
        findView();
        addListener();
        initData();
    }

    private void findView() {
        Updatereminder = (TextView) findViewById(R.id.Updatereminder);
        version = (TextView) findViewById(R.id.version);
        // Shown as the version name with a leading "v".
        version.setText("v" + Util.getVersionName(MyPersonActivity.this));
        myadress = (LinearLayout) findViewById(R.id.myadress);
        myadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPersonActivity.this, MyADDressActivity.class);
                startActivity(intent);
            }
        });

        adress = (FrameLayout) findViewById(R.id.address);
        clean = (LinearLayout) findViewById(R.id.clean);
        txt = (TextView) findViewById(R.id.txt);

        // A failed size read is swallowed and leaves the label as the layout defines it.
        try {
            txt.setText(CacheDataManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
        }
        clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The prompt includes the size as read at click time; if that read throws, the
                    // catch below skips the dialog entirely.
                    final MyDialog dialog = new MyDialog(MyPersonActivity.this, "提示", "是否清空缓存" + CacheDataManager.getTotalCacheSize(MyPersonActivity.this));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The progress dialog stays up until handler message 0 or 1 dismisses it,
                            // and touches outside it are ignored.
                            new Thread(new clearCache()).start();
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
        //绑定 解绑 机构
         bangdingview= findViewById(R.id.bangdingview);
        jiebangview= findViewById(R.id.jiebangview);
        jigouview= findViewById(R.id.jigouview);
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setText("设置");
        topViewBackImageView.setVisibility(View.VISIBLE);
        nameTextView = (TextView) findViewById(R.id.id_name);
        companyNameTextView = (TextView) findViewById(R.id.id_company_name);
        phoneTextView = (TextView) findViewById(R.id.id_phone);
        yongjinTextView = (TextView) findViewById(R.id.id_yongjin_num);
        iconImageView = (ImageView) findViewById(R.id.id_icon);

        logoutButton = (TextView) findViewById(R.id.id_logout_button);
        updatepassworLinearlayout = (LinearLayout) findViewById(R.id.id_updatepassword_linearlayout);
        updateImageLinearlayout = (LinearLayout) findViewById(R.id.id_updateimage_linearlayout);
        ggnc = (LinearLayout) findViewById(R.id.id_ggnc_linearlayout);
        aboutus = (LinearLayout) findViewById(R.id.aboutus);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPersonActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        accountManagement=(LinearLayout)findViewById(R.id.id_account_management);
        accountManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyPersonActivity.this,AccountManagement.class);
                // The request code equals the 4396 result code that onActivityResult treats as a
                // sign-out, but that check tests resultCode only, whatever the request code.
                startActivityForResult(intent,4396);
            }
        });
        qrcode = (LinearLayout) findViewById(R.id.qrcode);
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate local IWXAPI is built on each tap, distinct from the static api field
                // used for binding.
                IWXAPI api = WXAPIFactory.createWXAPI(MyPersonActivity.this,
                        "YOUR_MINI_PROGRAM_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                // With a known user, the path carries uid and sid as query parameters; for uid 42
                // and sid abc it becomes pages/business_card/selfcard/selfcard?uid=42&sid=abc.
                // Without a user, the bare page path is used.
                if(UserDAO.user != null){
                req.path = "pages/business_card/selfcard/selfcard?uid=" + UserDAO.user.id + "&sid=" + Session.getInstance().sid; }//拉起小程序页面的可带参路径，不填默认拉起小程序的主页
                else {
                    req.path = "pages/business_card/selfcard/selfcard";
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版

                api.sendReq(req);
            }
        });
        bangdingWx=(LinearLayout) findViewById(R.id.bangdingWx);
        bangdingWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps return early here, before any WeChat work starts.
                if(isDoubleClick()){return;}
               // A non-empty openid on the cached user means an account is already bound, so no
               // authorization request is sent.
               if(!TextUtil.isEmpty(userDAO.user.openid)){
                    Util.showToastView(MyPersonActivity.this,"您已经绑定过了微信");

               }else {
                   if (api == null) {
                       api = WXAPIFactory.createWXAPI(MyPersonActivity.this, APP_ID, true);
                   }
                   if (!api.isWXAppInstalled()) {
                       Util.showToastView(MyPersonActivity.this, "您手机尚未安装微信，请安装后再进行操作");

                   } else {
                       // 将该app注册到微信
                       api.registerApp(APP_ID);
                       SendAuth.Req req = new SendAuth.Req();
                       req.scope = "snsapi_userinfo";
                       req.state = "wechat_sdk_xb_live_state";
                       api.sendReq(req);
                       // The flag is set only after the request has been sent; onResume separately
                       // calls getWxOPenId whenever Util.access_token holds a value.
                       Util.isWxLogin= true;

                   }

               }

            }
        });
        closeWx=(LinearLayout) findViewById(R.id.closeWx);
        closeWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDoubleClick()){return;}
                // Unbinding needs the bound openid, since jiechubangding passes it to closeWx.
                if(!TextUtil.isEmpty(userDAO.user.openid)){
                    jiechubangding();

                }else{
                    Util.showToastView(MyPersonActivity.this,"请先绑定微信");
                }
            }
        });
        bangdingjg=(LinearLayout) findViewById(R.id.bangdingjg);
        bangdingjg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDoubleClick()){return;}
                // Opens the invite-code dialog; the brand request is sent only from that dialog's
                // confirm button.
                creatdialog();

            }
        });
    }


    private void addListener() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                logout();
            }
        });

        updateImageLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyPersonActivity.this, PersonalInformation.class);
                startActivity(intent);
            }
        });

        updatepassworLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyPersonActivity.this, MyPasswordEditActivity.class);
                startActivityForResult(intent, 1);
            }
        });


        ggnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyPersonActivity.this, Ghxm.class);
                intent.putExtra("name", nameTextView.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Empties the locally stored "mylists" list by writing back a cleared list; when nothing is
     * stored the read yields null and nothing is written.
     */
    private void deleteData() {
        readObjectFromLocal = IntputStream.getInstance().readObjectFromLocal(this, "mylists");
        if (readObjectFromLocal != null) {
            readObjectFromLocal.clear();
            UtisOutp.getInstance().writeObjectIntoLocal(this, "mylists", readObjectFromLocal);
        }
    }

    private void initData() {
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        uid = shared.getString("uid", "");
        userDAO = new UserDAO(this);
        userDAO.addResponseListener(this);
        // Only a successful cache read fills the profile views; otherwise they keep their layout
        // text until the user-info reply that follows onResume.
        boolean read = userDAO.readCacheData();
        if (read) {
            User user = userDAO.user;

            nameTextView.setText(user.name);
            companyNameTextView.setText(user.company_name);
            // A null phone becomes an empty label.
            if (user.phone != null) {
                phoneTextView.setText(user.phone);
            } else {
                phoneTextView.setText("");
            }
            yongjinTextView.setText(String.valueOf(user.yongjin_num));
            if (!TextUtil.isEmpty(userDAO.user.logo)) {
                // Remote logo: a placeholder shows while loading and for empty or failed URLs, the
                // image is cached in memory and on disk, corners are rounded with radius 90, and
                // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.not_online_icon).showImageForEmptyUri(R.drawable.not_online_icon).showImageOnFail(R.drawable.not_online_icon).cacheInMemory(true)
                        .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90)).bitmapConfig(Bitmap.Config.RGB_565).build();
                imageLoader.displayImage(userDAO.user.logo, iconImageView, options);
            } else {
                // Without a logo URL, the avatar falls back to the same file getPhotoFile returns,
                // but only when uid is non-empty, so the bare "-info.jpg" name is never read.
                File uidIcon = null;
                try {
                    uidIcon = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
                } catch (Exception e) {
                }
                if (uidIcon != null && uidIcon.exists() && !uid.equals("")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(uidIcon.getAbsolutePath());
                    iconImageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Asks for confirmation first; nothing is cleared if the user picks the negative button.
     */
    public void logout() {
        final MyDialog dialog = new MyDialog(MyPersonActivity.this, getResources().getString(R.string.info), getResources().getString(R.string.message_logout_sure));
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDAO != null) {
                    userDAO.logout();
                }
                UserDAO.stlist.clear();
               PushManager.listTags(MyPersonActivity.this);
                Session.getInstance();
                // Each key is written through its own editor and commit, so uid and sid are
                // cleared in two separate synchronous writes.
                SharedPreferences usidPrefs = getSharedPreferences("usid", MODE_PRIVATE);
                usidPrefs.edit().putString("uid", "").commit();
                usidPrefs.edit().putString("sid", "").commit();
                // The static Session fields are blanked along with both preference files so the
                // in-memory session matches storage.
                Session.uid = "";
                Session.sid = "";
                editor.putString("uid", "");
                editor.putString("sid", "");
                editor.commit();
                //清空打车缓存
                PreferenceManager.getDefaultSharedPreferences(MyPersonActivity.this).edit().putString("taxiToken","").commit();
                ((BelvoviaApp)getApplication()).SetCurPassenger(new Passenger());
                deleteData();
                // Result 100 is set before finish so the calling screen receives it.
                setResult(100);
                finish();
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen image is cropped from its resolved path into the avatar file, whose parent
        // folders are created first so the crop output has somewhere to be written.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            String filePath = CommonUtils.getPath(this, data.getData());
            File photoFile = getPhotoFile();
            photoFile.getParentFile().mkdirs();
            imageUri = Uri.fromFile(photoFile);
            startPhotoZoom(Uri.fromFile(new File(filePath)), imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            File photoFile = getPhotoFile();
            imageUri = Uri.fromFile(photoFile);
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            if (imageUri != null) {
                // The cropped image is decoded, written by BitmapUtils into the avatar file, and
                // that path is uploaded.
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                File photoFile = getPhotoFile();
                BitmapUtils.writeImage(photoFile, bitmap);
                uploadImage(photoFile.getAbsolutePath());
            }
        }
        // These result-code checks are independent of the branches above and of requestCode, so
        // they run for any returning screen.
        if (resultCode == 1001011) {
            finish();
        }
        // Result 4396 repeats the logout clearing without the confirmation dialog, the
        // userDAO.logout call or setResult(100).
        if(resultCode==4396){
            UserDAO.stlist.clear();
            PushManager.listTags(MyPersonActivity.this);
            Session.getInstance();
            SharedPreferences usidPrefs = getSharedPreferences("usid", MODE_PRIVATE);
            usidPrefs.edit().putString("uid", "").commit();
            usidPrefs.edit().putString("sid", "").commit();
            Session.uid = "";
            Session.sid = "";
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();
            //清空打车缓存
            PreferenceManager.getDefaultSharedPreferences(MyPersonActivity.this).edit().putString("taxiToken","").commit();
            ((BelvoviaApp)getApplication()).SetCurPassenger(new Passenger());
            deleteData();
            finish();
        }
        // Any returning screen that sends a non-empty "name" extra updates the displayed name and
        // stores it as last_login_name.
        if (null != data) {
            if (null != data.getExtras()) {
                String name3 = data.getExtras().getString("name");
                if (null != name3 && !"".equals(name3)) {
                    nameTextView.setText(name3);
                    getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("last_login_name", name3).commit();
                }
            }
        }
    }


    /**
     * Fixed avatar location, shared with the initData fallback. For example, uid "42" maps to
     * <external storage>/Belvovia/cache/42-info.jpg.
     */
    private File getPhotoFile() {
        String filePath = Environment.getExternalStorageDirectory()
                + "/Belvovia/cache";
        return new File(filePath, uid + "-info" + ".jpg");
    }

    /**
     * Crops an image onto itself by using the same URI as input and output.
     */
    public void startPhotoZoom(Uri uri) {
        startPhotoZoom(uri, uri);
    }

    private void startPhotoZoom(Uri uri, Uri output) {
        // Uses the system crop action: 1:1 aspect, 300 by 300 output, and return-data false so the
        // result is written as JPEG to the output URI instead of coming back in the Intent; the
        // REQUEST_CROP result then reads that file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Posts to the UI thread, then hands the work to executeSingleTask; the task previews the
     * local file at once, uploads in the background, and reports through toasts and the progress
     * message.
     */
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(MyPersonActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(MyPersonActivity.this).uploadLogo(path, 480, 800, 50);
                        // Success is decided only by whether uploadLogo returned a non-null URL.
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The preview shows the local file before the upload starts, so the avatar
                        // changes even if the upload later fails.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        iconImageView.setImageBitmap(bitmap);
                        toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        toShowToast("头像上传成功");
                        File uidIcon = getPhotoFile();
                        if (uidIcon.exists() && !uid.equals("")) {
                            Bitmap bitmap = BitmapFactory.decodeFile(uidIcon.getAbsolutePath());
                            iconImageView.setImageBitmap(bitmap);
                        }
                        // Result 200 tells the caller the avatar changed; a later logout replaces
                        // it with 100, since the last setResult before finish wins.
                        setResult(200);
                    }
                });
            }
        });
    }

    /**
     * Returns null when the URI cannot be opened; decodeStream can also return null for data it
     * cannot decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty WeChat access token starts the openid lookup on every resume while the token
        // stays set.
        if(!TextUtil.isEmpty(Util.access_token)){
            userDAO.getWxOPenId();
        }
        // Fresh user info is requested on every resume; its reply refreshes the name, the
        // group-dependent rows and the logo.
        if(this.userDAO!=null){
            userDAO.getUserInfo();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Each check below is a separate if, so one reply runs every branch whose URL test it
        // passes.
        if (url.equals("xxxxxx")) {
            Updatereminder.setVisibility(View.GONE);
        }
        if (url.equals("xxx")) {
            Updatereminder.setVisibility(View.VISIBLE);
        }
        // The address frame shows only when the list is empty; with one or more saved addresses it
        // is hidden.
        if (url.endsWith("/rs/integralMall/address")) {
            if (shopdao.addresslist.size() > 0) {
                adress.setVisibility(View.GONE);
            } else {
                adress.setVisibility(View.VISIBLE);
            }
        }
        // An openid from the WeChat lookup is passed on to chekloginpsdWX; an empty one ends the
        // flow with a toast.
        if (url.contains("WxApi")) {
            if(!TextUtil.isEmpty(userDAO.openId)){
                userDAO.chekloginpsdWX(userDAO.openId);
            }else{
                Util.showToastView(this,"微信获取信息失败");
            }

        }
        if (url.endsWith("/rs/user/unBind")){
            if(userDAO!=null){
                userDAO.getUserInfo();
            }
        }
        // Only the "普通用户组" group sees the join-brand row. The WeChat bind and unbind rows and the
        // separators are hidden afterward in every case, and the logo is reloaded without the
        // rounded options used in initData.
        if (url.endsWith("/rs/user/info")){
            nameTextView.setText(userDAO.user.name);
            companyNameTextView.setText(userDAO.user.company_name);
                if (userDAO.user.company_name.equals("普通用户组")){
                bangdingjg.setVisibility(View.VISIBLE);
                    bangdingview.setVisibility(View.VISIBLE);
            }else {
                bangdingjg.setVisibility(View.GONE);
                    bangdingview.setVisibility(View.GONE);
            }
            jiebangview.setVisibility(View.GONE);
            closeWx.setVisibility(View.GONE);
            bangdingWx.setVisibility(View.GONE);
            bangdingview.setVisibility(View.GONE);

            if(!TextUtil.isEmpty(userDAO.user.logo)){
                imageLoader.displayImage(userDAO.user.logo, iconImageView);
            }
        }
        if (url.endsWith("/rs/user/joinBrand")){
            Util.showToastView(this,"绑定成功");
          if(userDAO!=null){
              userDAO.getUserInfo();
          }

        }
        // A status with succeed 0 and error_code -2 leads to setWXnumber with the looked-up
        // openid; succeed 1 gets a fixed already-bound toast; any other status shows its
        // error_desc. userDAO is rebuilt first if missing so the call has this activity as
        // listener.
        if (url.endsWith("/rs/user/checkBind")){
            try {
                com.belvovia.model.Status status1 = com.belvovia.model.Status.fromJson(jo.optJSONObject("status"));
                if (status1.succeed==0 && status1.error_code==-2 ){
                    if(userDAO==null){
                        userDAO=new UserDAO(this);
                        userDAO.addResponseListener(this);
                    }
                    userDAO.setWXnumber(userDAO.openId);
                }else{
                    if(status1.succeed==1){
                        Util.showToastView(this,"该微信号已经被绑定");
                    }else{
                        Util.showToastView(this,status1.error_desc);
                    }

                }


            } catch (Exception e) {
                Log.e("pankebaoweixinzhuc", e.getMessage());
            }
        }
        // Reports success and asks for fresh user info so the screen reflects the new binding.
        if (url.endsWith("/rs/user/bindWhenLogin")){//绑定微信成功
           Util.showToastView(this,"绑定成功");
            if(userDAO!=null){
                userDAO.getUserInfo();
            }

        }


    }
    /**
     * Each call inflates a new view and dialog and overwrites builder, logView and log1; a blank
     * code keeps the dialog open with a toast, otherwise the trimmed code goes to setbrand and the
     * dialog closes without waiting for the reply.
     */
    private void creatdialog() {
        logView =LayoutInflater.from(this).inflate( R.layout.edit_jion_layout, null);
        AlertDialog.Builder toDialog = new AlertDialog.Builder(MyPersonActivity.this).setInverseBackgroundForced(true);
        builder=toDialog;
        toDialog.setView(logView);
        log1=toDialog.show();
        final EditText tag=(EditText) logView.findViewById(R.id.tag);
        passemoji(tag,100);
        TextView queren=(TextView) logView.findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtil.isEmpty(tag.getText().toString().trim())){
                    Util.showToastView(MyPersonActivity.this,"请填写机构邀请码");
                    return;
                }else{
                    userDAO.setbrand(tag.getText().toString().trim());
                    log1.dismiss();
                }


            }
        });



    }
    /**
     * Asks before unbinding; confirming sends closeWx with the bound openid, and the unBind reply
     * triggers a user-info refresh.
     */
    public void jiechubangding(){
        final MyDialog dialog = new MyDialog(MyPersonActivity.this, "提示", "是否确认解除绑定的微信？");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDAO != null) {
                    userDAO.closeWx(userDAO.user.openid);

                }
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
    }
    /**
     * Runs off the UI thread, so it only talks to the UI by posting to handler. The two-second
     * sleep comes before the size is read again. Message 0 is sent when that reading starts
     * with "0"; otherwise, or if anything throws, message 1 is sent.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(MyPersonActivity.this);
                Thread.sleep(2000);
                String string = CacheDataManager
                        .getTotalCacheSize(MyPersonActivity.this);
                if (string.startsWith("0")) {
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
}
