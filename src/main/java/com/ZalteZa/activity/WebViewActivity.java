/*
 * Reads the page url and title from the starting intent, shows the title in the top bar, and loads
 * the url into a web view with scripts and DOM storage turned on. onCreate sets everything up
 * once, and the web view it keeps is what onBackPressed later asks for page history. A null or
 * blank url leaves the view empty, but the screen still opens.
 */
package com.ZalteZa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page at the "weburl" extra under the "webtitle" extra; links open in the same view and
 * back steps through the page history before closing.
 */
public class WebViewActivity extends BaseActivity {

    public static final String WEBURL = "weburl";
    public static final String WEBTITLE = "webtitle";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        Intent intent = getIntent();
        String url = intent.getStringExtra(WEBURL);
        String title = intent.getStringExtra(WEBTITLE);

        // These locals hide the inherited back and title fields that onContentChanged has already
        // filled; inside onCreate, title is the string extra and not the inherited view.
        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        TextView titleView = (TextView) findViewById(R.id.top_view_text);
        back.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // A missing title, or the text "null" that a JSON null becomes, shows as empty.
        titleView.setText(title == null || title.trim().equals("null") ? "" : title);
        // The top bar's back button closes the screen at once, even when the page has history,
        // unlike the hardware back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview_webView);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage (localStorage) are on for pages that need them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a wide viewport and overview mode, a page is laid out at its own declared width and
        // then zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                view.loadUrl(link);
                return true;
            }
        });
        if (url != null && !url.trim().equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
