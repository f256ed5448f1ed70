/*
 * Shows a contract document inside a Tencent TBS reader view and lets the user either start or
 * cancel the signing step through CompanyDao. The host must be a ManagerGetContentInfoActivity,
 * which supplies the document URL and the contract number. initDoc, called from outside once the
 * view exists, reuses a previously downloaded copy or downloads the file, then hands the local
 * path to displayFile. Whichever button fires first sends the only request. Its reply, handled in
 * OnMessageResponse, shows a success toast and closes the activity.
 */
package com.telsavan.manager.activity.distributionContent;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.company.CompanyDao;
import com.belvovia.databinding.ContentinfoFragmentBinding;
import com.belvovia.utils.AppManager;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfoFragment extends Fragment implements TbsReaderView.ReaderCallback, BusinessResponse {

    ContentinfoFragmentBinding binding;
    private View view;
    private ManagerGetContentInfoActivity activity;
    TbsReaderView mTbsReaderView;
    CompanyDao companyDao;
    /**
     * Scratch folder the reader view needs for its temporary files; displayFile creates it on
     * demand.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (ManagerGetContentInfoActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view and listeners
        // without building a second reader.
        if (view == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.contentinfo_fragment, container, false);
            // The reader is created with this fragment as its callback and added to fill the
            // tbsView container.
            mTbsReaderView = new TbsReaderView(activity, this);
            binding.tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view = binding.getRoot();
            binding.upstep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Resources resources=ContentInfoFragment.this.getActivity().getResources();
                    // Asks for confirmation before cancelling; only the positive button sends the
                    // cancel request, and the negative one just closes the dialog.
                    final MyDialog dialog = new MyDialog(ContentInfoFragment.this.getActivity(),"提示","确定退出分销合同页面？");
                    dialog.setStyle();
                    dialog.setPositiveStyle();
                    dialog.setNegativeStyle();
                    dialog.negative.setTextColor(0xff8e8d94);
                    dialog.positive.setTextColor(0xff007aff);
                    dialog.setIcon(resources.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The DAO is created lazily and only once. A second tap, or a tap on
                            // the other button after a request went out, sends nothing more.
                            if (companyDao == null) {
                                companyDao = new CompanyDao(activity);
                                companyDao.addResponseListener(ContentInfoFragment.this);
                                companyDao.eqbCancle(activity.getContractsSn());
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
            });

            binding.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same one-shot guard as the cancel path: the start request goes
                    // out only if no DAO exists yet.
                    if (companyDao == null) {
                        companyDao = new CompanyDao(activity);
                        companyDao.addResponseListener(ContentInfoFragment.this);
                        companyDao.eqbStart(activity.getContractsSn());
                    }
                }
            });
        }
        return view;
    }

    public void initDoc() {

        try {
            // Documents are cached under external storage. If building that path throws, the app's
            // private files directory is used instead, taken from the current AppManager activity
            // when the fragment is detached.
            download = Environment.getExternalStorageDirectory() + "/download/document/";
        } catch (Exception e) {
            FragmentActivity act = this.getActivity();
            if (act == null) {
                act = (FragmentActivity) AppManager.getAppManager().currentActivity();
            }
            download = act.getFilesDir() + "/download/document/";
        }
        final String url = activity.getUrl();
        // The name keeps its leading slash and loses any query. A URL ending in "/b.pdf?x=1" gives
        // "/b.pdf?x=1" and then "/b.pdf". File(download, "/b.pdf") still resolves inside the
        // download folder.
        String filename = url.substring(url.lastIndexOf("/"), url.length());
        filename = filename.split("\\?")[0];
        File file = new File(download, filename);
        // An existing file is shown directly, so a same-named document from an earlier run is
        // reused without a fresh download.
        if (file.exists()) {
            displayFile(file.toString(), filename);
        } else {
            downloadFile(url, filename);
        }
    }

    private void downloadFile(String url, String filename) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(download, filename)
                {

                    @Override
                    public void onResponse(File file, int i) {
                        // The path is rebuilt from the folder and the saved file's bare name, so
                        // the leading slash in filename does not matter here.
                        displayFile(download + file.getName(), file.getName());
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * Set by initDoc before any download starts; downloadFile and its callback read it.
     */
    private String download;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reader so it releases the open document when the fragment is destroyed.
        mTbsReaderView.onStop();
    }

    private void displayFile(String filePath, String fileName) {
        // mkdir creates only the last folder level, and a failure is just logged, so opening goes
        // ahead either way.
        File mFile = new File(tbsReaderTemp);
        if (!mFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            if (!mFile.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        Log.d("print", "filePath" + filePath);
        Log.d("print", "tempPath" + tbsReaderTemp);
        localBundle.putString("filePath", filePath);
        localBundle.putString("tempPath", tbsReaderTemp);
        // preOpen receives the extension from getFileType, e.g. "pdf" for "/b.pdf". The bundle's
        // "filePath" and "tempPath" keys tell openFile what to show and where to put scratch
        // files.
        boolean result = mTbsReaderView.preOpen(getFileType(fileName), false);
        Log.d("print", "查看文档---" + result);
        if (result) {
            mTbsReaderView.openFile(localBundle);
        } else {
            mTbsReaderView.openFile(localBundle);
        }
    }

    /**
     * Returns the text after the last dot, or "" when the name is empty or has no dot. "/b.pdf"
     * gives "pdf", "a.tar.gz" gives "gz" and "/readme" gives "".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }

        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }

        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        //显示成功提示
        Util.showToastView(activity,"操作成功");
        activity.finish();
    }
}
