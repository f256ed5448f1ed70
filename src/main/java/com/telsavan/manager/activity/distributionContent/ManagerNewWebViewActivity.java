/*
 * Shows the contract document named by the weburl extra. A URL containing .pdf is shown in
 * TbsReaderView: the file name is cut from the URL, and a copy already in the download folder is
 * opened directly. Otherwise OkHttpUtils saves the file there and it is opened on success. Any
 * other URL is loaded into a WebView with JavaScript and DOM storage on. Both views are created in
 * onCreate, and initDoc adds only the chosen one to the tbsView container.
 */
package com.telsavan.manager.activity.distributionContent;

import android.databinding.DataBindingUtil;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.databinding.GogleWebviewBinding;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class ManagerNewWebViewActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    GogleWebviewBinding binding;
    /**
     * Folder where downloaded documents are saved and looked up again, so a document already
     * fetched is opened without a new request.
     */
    private String download = Environment.getExternalStorageDirectory() + "/download/document/";
    /**
     * Scratch folder passed to the reader as tempPath; displayFile creates it when missing.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    TbsReaderView mTbsReaderView;
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both viewers are built up front; initDoc attaches just one of them.
        mTbsReaderView = new TbsReaderView(this, this);
        webView = new WebView(this);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0之后
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.supportMultipleWindows();
        //是否可以访问Content Provider的资源，默认值true
        setting.setAllowContentAccess(true);
        //设置WebView的布局方式：
        // 默认的是NARROW_COLUMNS
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否支持viewport属性，默认值 false
        setting.setUseWideViewPort(true);
        //是否使用 overview mode加载页面，默认值 false
        setting.setLoadWithOverviewMode(true);
        //开启密码保存
        setting.setSavePassword(true);
        setting.setSaveFormData(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setLoadWithOverviewMode(true);
        //设置响应js的alert()函数
        webView.setWebChromeClient(new WebChromeClient());
        // 设置自定义的WebViewClient
        webView.setWebViewClient(new MyWebViewClient());
        // The layout is set after the WebView is configured, and initDoc needs binding, so it is
        // called last.
        binding = DataBindingUtil.setContentView(this, R.layout.gogle_webview);
        binding.topViewText.setText("合同详情");

        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initDoc();
    }

    private void initDoc() {
        // An empty or missing extra leaves the screen with neither viewer attached.
        String webUrl = getIntent().getStringExtra("weburl");
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        // The name cut from here begins with that last slash.
        int lastSlash = webUrl.lastIndexOf("/");
        if (TextUtils.isEmpty(webUrl) || webUrl.contains(".pdf")) {
            binding.tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String newName ;
            // Status 2 keeps everything after the last slash, query included; other statuses cut
            // at the first "?". Example: for a URL ending in /c.pdf?t=5, status 2 gives /c.pdf?t=5
            // and any other status gives /c.pdf.
            if (getIntent().getIntExtra("status",0) == 2){
                newName = webUrl.substring(lastSlash, webUrl.length());
            }else {
                String[] split = webUrl.substring(lastSlash, webUrl.length()).split("\\?");//"?"需要转义
                newName = split[0];
            }

            File file = new File(download, newName);
            // The file name acts as the cache key: a file already in the download folder is opened
            // without any network request.
            if (file.exists()) {
                displayFile(file.toString(), newName);
            } else {
                downloadFile(webUrl, newName);
            }
        } else {
            // URLs without .pdf go to the WebView instead of the reader.
            binding.tbsView.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //设置webview为网页加载方式
            webView.loadUrl(webUrl);
        }
    }


    private void downloadFile(String webUrl, final String newName) {
        // The download runs asynchronously. The reader opens from onResponse, after FileCallBack
        // has written the file into the download folder under newName.
        OkHttpUtils
                .get()
                .url(webUrl)
                .build()
                .execute(new FileCallBack(download, newName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Opens the saved file by joining the download folder with the file's own
                        // name.
                        displayFile(download + response.getName(), response.getName());
                    }
                });
    }



    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader together with the activity.
        mTbsReaderView.onStop();
    }

    // 打开文档
    private void displayFile(String absolutePath, String newName) {
        // 确保TbsReaderTemp文件夹存在
        String bsReaderTemp = tbsReaderTemp;

        File fileBsReaderTemp = new File(bsReaderTemp);

        File fileReaderTemp = new File(bsReaderTemp);

        // mkdir creates only the last folder level; its result is only logged, and opening goes
        // ahead either way.
        if (!fileReaderTemp.exists()) {

            Log.d("print", "准备创建/TbsReaderTemp！！");

            boolean mkdir = fileBsReaderTemp.mkdir();


            if (!mkdir) {

                Log.d("print", "创建/TbsReaderTemp失败！！！！！");

            }

        }

        Bundle localBundle = new Bundle();

        Log.d("print", "filePath" + absolutePath);

        Log.d("print", "tempPath" + tbsReaderTemp);

        // The reader takes the document path and its scratch folder from these two bundle keys.
        localBundle.putString("filePath", absolutePath);

        localBundle.putString("tempPath", tbsReaderTemp);

        // preOpen gets the extension from getFileType, and openFile is called whichever value it
        // returns.
        boolean flag = mTbsReaderView.preOpen(getFileType(newName), false);

        Log.d("print", "查看文档---" + flag);

        if (flag) {

            mTbsReaderView.openFile(localBundle);

        } else {

            mTbsReaderView.openFile(localBundle);

        }

    }


    /**
     * Returns the text after the last dot, or an empty string for an empty name or one without a
     * dot. Example: /c.pdf gives pdf.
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

    /**
     * 出现SSL错误时取消加载
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error does not load at all.
            handler.cancel();
        }
    }
}
