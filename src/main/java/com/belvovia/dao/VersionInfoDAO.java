/*
 * Checks a server endpoint for a newer app release, offers the update in a dialog, starts a
 * background download service and opens the package installer for a downloaded APK. Both
 * getVersionInfo methods post the session to the same endpoint and store the reply's version code,
 * name, size, download URL, APK name, description and dotted version string in fields.
 * getVersionInfo1 then reports the comparison result through OnMessageResponse, while
 * getVersionInfo hands off to checkVersion, which shows the prompts. Accepting the prompt reaches
 * showDownloadDialog after a storage-permission request. installApk reads mSavePath and apkName,
 * so the caller must assign mSavePath first.
 */
package com.belvovia.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.service.UpdateLocationService;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.DialogView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited aq, mContext, callback and OnMessageResponse; showDownloadDialog casts
 * context, so it must be a FragmentActivity when a download is offered.
 */
public class VersionInfoDAO extends BaseModel {

    // 更新相关属性
    public String mSavePath; // 下载位置
    /**
     * Message codes for mHandler: DOWNLOAD refreshes the progress views and DOWNLOAD_FINISH
     * reports completion.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * When 1, checkVersion skips the "already latest" notice; within this class only setnumber
     * assigns it, and always to 1.
     */
    public  int isupdata;
    /**
     * Stays -1 until a successful response supplies version_code; read only by checkVersion's
     * fallback comparison against the installed version code.
     */
    public int newVersionCode=-1; // 新版本id
    private String newVersionName=""; // 新版本名
    private String downloadUrl="";
    private String newVersionSize="";
    public String apkName="";
    private String version="";
    /**
     * Major, minor and patch parts of the server's dotted version, compared part by part with the
     * installed version name; it keeps earlier values when a response lacks data or has a version
     * with neither two nor three parts.
     */
    private int[] newVersionNum=new int[3];

    private int progress; // 进度
    private DialogView dialogView;
    private TextView progressText; // 用于显示下载进度
    private ProgressBar mProgressBar;
    private ProgressDialog dialog;
    /**
     * Kept apart from the inherited mContext and used for resources, dialogs, FileProvider and the
     * FragmentActivity cast.
     */
    private Context context;
    private String version_information = "";

    private boolean cancelUpdate = false;



    public VersionInfoDAO(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Sends the same request as getVersionInfo, but shows no dialog: it calls OnMessageResponse
     * with "xxx" when the server version is newer and "xxxxxx" otherwise, each time with an empty
     * JSONObject and a fresh AjaxStatus.
     */
    public void getVersionInfo1(boolean needProgress) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The inherited handler runs before the null check, so it also sees failed
                // requests where jo is null.
                VersionInfoDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }

                try {
                    // 返回的状态值判
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    // Any other succeed value ends the callback without a report.
                    if (stat.succeed == 1) { // 说明成功
                        JSONObject json = jo.optJSONObject("data");
                        // When data is absent the fields keep earlier values, and the comparison
                        // below still runs against them.
                        if (json != null) {
                            //版本码
                            newVersionCode = json.optInt("version_code");
                            //版本名
                            newVersionName = json.optString("version_name");
                            //版本大小
                            newVersionSize=json.optString("version_size");
                            //下载路径
                            downloadUrl=json.optString("download_url");
                            //app名字
                            apkName=json.optString("apk_name");
                            //版本描述信息
                            version_information = json.optString("version_information");
                            //版本desc
                            version = json.optString("version");
                            // split takes a regex, hence the escaped dot: "1.2" fills two slots
                            // and sets the third to 0, while "1.2.3" fills all three. A
                            // non-numeric part makes Integer.parseInt throw NumberFormatException,
                            // which the JSONException handler does not catch.
                            String vv[] = version.split("\\.");

                            if(vv.length ==2){
                            	for(int i = 0;i<vv.length;i++){
                            		newVersionNum[i] = Integer.parseInt(vv[i]);
                            	}
                            	newVersionNum[2] = 0;
                            }else if(vv.length == 3){
                            	for(int i = 0;i<vv.length;i++){
                            		newVersionNum[i] = Integer.parseInt(vv[i]);
                            	}
                            }
                        }

                         // 得到当前的版本代号
                        int versionCode = Util.getVersionCode(context);
                        Resources resources = context.getResources();
                        String strVersionName = Util.getVersionName(context);
                        int versionName[] = new int[3];
                        // The installed version name is parsed the same way into a fresh array, so
                        // an unexpected part count leaves it all zeros.
                        String vv[] = strVersionName.split("\\.");
                        if(vv.length ==2){
                        	for(int i = 0;i<vv.length;i++){
                        		versionName[i] = Integer.parseInt(vv[i]);
                        	}
                        	versionName[2] = 0;
                        }else if(vv.length == 3){
                        	for(int i = 0;i<vv.length;i++){
                        		versionName[i] = Integer.parseInt(vv[i]);
                        	}
                        }

                        boolean bShowUpdate = false;

                        // Compares the most significant part first and stops at the first
                        // difference. Installed 1.2.0 against server 1.3.0 sets bShowUpdate at
                        // index 1. Installed 2.0.0 against 1.9.9 stops at index 0 with no update.
                        // Equal versions leave it false.
                        for(int i = 0;i < versionName.length;i++){
                        	if(versionName[i] < newVersionNum[i]){
                        		bShowUpdate = true;
                        		break;
                        	}
                        	if(versionName[i] > newVersionNum[i]){
                        		break;
                        	}
                        }

                        // Any exception thrown by OnMessageResponse is discarded.
                        try {
                        	if(bShowUpdate){
                    			JSONObject json1 = new JSONObject();
                            	AjaxStatus status1 = new AjaxStatus();
                            	OnMessageResponse("xxx", json1, status1);
                    		}else{
                    			JSONObject json1 = new JSONObject();
                            	AjaxStatus status1 = new AjaxStatus();
                            	OnMessageResponse("xxxxxx", json1, status1);
                    		}
	                    }catch (Exception e) {
	                    }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Builds the form parameter "json", a JSON string holding the session object and
        // clientType "0". A JSONException from put is ignored, and the request goes out with
        // whatever was added.
        Session session = Session.getInstance();
        JSONObject sessionObj = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            sessionObj.put("session", session.toJson());
            sessionObj.put("clientType", "0");
        } catch (JSONException e) {

        }
        params.put("json", sessionObj.toString());

        // 1: POST
        callback.url("/rs/version/update").type(JSONObject.class).params(params).method(1);
        // With needProgress, a MyProgressDialog showing the hold_on string is attached through
        // aq.progress; otherwise the request runs with no indicator.
        if (needProgress) {
        	MyProgressDialog progressDialog = new MyProgressDialog(context,
					context.getResources().getString(R.string.hold_on));
        	aq.progress(progressDialog.mDialog).ajax(callback);
        } else {
            aq.ajax(callback);
        }
    }

    /**
     * Fetches the server's version data like getVersionInfo1, then passes needProgress to
     * checkVersion, which chooses between the update prompt and the up-to-date notice.
     */
    public void getVersionInfo(boolean needProgress) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                VersionInfoDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }

                try {
                    // 返回的状态值判
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) { // 说明成功
                        JSONObject json = jo.optJSONObject("data");
                        if (json != null) {
                            //版本码
                            newVersionCode = json.optInt("version_code");
                            //版本名
                            newVersionName = json.optString("version_name");
                            //版本大小
                            newVersionSize=json.optString("version_size");
                            //下载路径
                            downloadUrl=json.optString("download_url");
                            //app名字
                            apkName=json.optString("apk_name");
                            //版本描述信息
                            version_information = json.optString("version_information");
                            //版本desc
                            version = json.optString("version");
                            String vv[] = version.split("\\.");

                            if(vv.length ==2){
                            	for(int i = 0;i<vv.length;i++){
                            		newVersionNum[i] = Integer.parseInt(vv[i]);
                            	}
                            	newVersionNum[2] = 0;
                            }else if(vv.length == 3){
                            	for(int i = 0;i<vv.length;i++){
                            		newVersionNum[i] = Integer.parseInt(vv[i]);
                            	}
                            }
                        }

                        // Reached only when status succeed is 1, even if data was missing.
                        checkVersion(needProgress);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject sessionObj = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            sessionObj.put("session", session.toJson());
            sessionObj.put("clientType", "0");
        } catch (JSONException e) {

        }
        params.put("json", sessionObj.toString());

        // 1: POST
        callback.url("/rs/version/update").type(JSONObject.class).params(params).method(1);
        if (needProgress) {
            MyProgressDialog progressDialog = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
            aq.progress(progressDialog.mDialog).ajax(callback);
        } else {
            aq.ajax(callback);
        }
    }

    /**
     * Parses the installed version name and compares it with newVersionNum using the same rule as
     * getVersionInfo1. With no update it reports an empty-string OnMessageResponse and returns;
     * otherwise it shows a dialog offering the download.
     */
    private void checkVersion(boolean needProgress) {
        int versionCode = Util.getVersionCode(context);
        Resources resources = context.getResources();
        String strVersionName = Util.getVersionName(context);
        int versionName[] = new int[3];
        String vv[] = strVersionName.split("\\.");
        if (vv.length == 2) {
            for (int i = 0; i < vv.length; i++) {
                versionName[i] = Integer.parseInt(vv[i]);
            }
            versionName[2] = 0;
        } else if (vv.length == 3) {
            for (int i = 0; i < vv.length; i++) {
                versionName[i] = Integer.parseInt(vv[i]);
            }
        }

        boolean bShowUpdate = false;
        for (int i = 0; i < versionName.length; i++) {
            if (versionName[i] < newVersionNum[i]) {
                bShowUpdate = true;
                break;
            }
            if (versionName[i] > newVersionNum[i]) {
                break;
            }
        }

        try {
            // Because of this early return, the code below runs with bShowUpdate false only when
            // OnMessageResponse threw and the catch swallowed it.
            if (!bShowUpdate) {
                JSONObject json1 = new JSONObject();
                AjaxStatus status1 = new AjaxStatus();
                OnMessageResponse("", json1, status1);
                return;
            }
        } catch (Exception e) {
        }


        // In that thrown case the choice falls to versionCode >= newVersionCode; while
        // newVersionCode is still -1, any installed code satisfies it.
        if (bShowUpdate || versionCode >= newVersionCode) {
            // The message gives the new version name with its size in parentheses and asks whether
            // to update, then adds the server's description on the next line.
            String updateInfo = "发现新的版本" + newVersionName + "(" + newVersionSize + ")" + "，是否更新？" + "\n";
            DialogView dialogView = new DialogView(context, R.layout.dialog_layout_simple);
            dialogView.setViewContent(R.id.dialog_title, "版本更新信息");
            dialogView.setViewContent(R.id.dialog_message, updateInfo + version_information);
            dialogView.setViewContent(R.id.confirm, "升级");
            // The listener captures the local dialogView declared above, which shadows the field
            // of the same name. Index 0 dismisses and starts the download flow; any other index
            // only dismisses.
            dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                @Override
                public void onclick(int which) {
                    if (which == 0) {
                        dialogView.dismiss();
                        showDownloadDialog();
                    } else {
                        dialogView.dismiss();
                    }

                }
            });
            dialogView.show();
        } else {
            // The up-to-date notice appears only when isupdata is not 1 and needProgress was set.
            // Its cancel view is hidden and confirm is relabelled to close.
            if (isupdata != 1) {
                if (needProgress) {
                    DialogView dialogView = new DialogView(context, R.layout.dialog_layout_simple);
                    TextView dialog_title = (TextView) dialogView.getView(R.id.title);
                    TextView cancel = (TextView) dialogView.getView(R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    dialog_title.setText("版本更新信息");
                    dialog_title.setVisibility(View.VISIBLE);
                    dialogView.setViewContent(R.id.confirm, "关闭");
                    dialogView.setViewContent(
                            R.id.dialog_message,
                            resources.getString(R.string.version_is_new));
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int which) {
                            dialogView.dismiss();

                        }
                    });
                    dialogView.show();

                }
            }

        }
    }

    // 申请读写权限后开始下载
    private void showDownloadDialog() {
        // The cast throws ClassCastException unless context is a FragmentActivity. In the
        // listener, if a service with UpdateLocationService's class name is already running, only
        // a wait toast appears. Otherwise the service starts with downloadUrl and apkName from the
        // last successful response as extras.
        PermissionsUtils.request((FragmentActivity) context, "该功能需要读写权限来缓存文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isServiceRunning(mContext, "com.belvovia.service.UpdateLocationService")) {
                    Util.showToastView(mContext, "正在下载，请稍后");
                } else {

                    // 启动后台下载服务
                    Intent intent = new Intent(mContext, UpdateLocationService.class);
                    intent.putExtra("downloadUrl", downloadUrl);
                    intent.putExtra("apkName", apkName);
                    mContext.startService(intent);
                }

            }
        }, PermissionsUtils.readAndWrite);
    }

    //安装APK内容
    public void installApk() {
        // apkName comes from the server, so the file is rejected when its canonical path leaves
        // mSavePath. For example, "../x.apk" fails the check, and nothing is launched; a missing
        // file also returns silently.
        File apkfile = new File(mSavePath, apkName);
        if (!isInsideDirectory(new File(mSavePath, "."), apkfile)) {
            return;
        }
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // context may not be an Activity, and starting an activity from a non-Activity context
        // without this flag throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //兼容7.0
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.belvovia.fileProvider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before the prefix test. The appended
     * separator stops base /data/app from accepting /data/apps/x.apk. Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // 标记为不再提示已是最新版本
    public void setnumber(int isupdata) {
        // The argument is ignored: isupdata becomes 1, which stops checkVersion from showing the
        // up-to-date notice afterwards.
        this.isupdata = 1;

    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that built this
     * object. DOWNLOAD needs mProgressBar and progressText assigned beforehand. DOWNLOAD_FINISH
     * reports through OnMessageResponse with "wwwwww" and an empty JSONObject, swallowing any
     * exception.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgressBar.setProgress(progress);
                    progressText.setText(progress + " / 100");
                    break;
                case DOWNLOAD_FINISH:
                    try {
                        JSONObject json1 = new JSONObject();
                        AjaxStatus status1 = new AjaxStatus();
                        OnMessageResponse("wwwwww", json1, status1);
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
