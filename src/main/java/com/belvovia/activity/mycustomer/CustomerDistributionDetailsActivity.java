/*
 * Shows a web page from the "Url" intent extra in a JavaScript-enabled WebView and routes taps
 * from the page, the back icon and the fenxiang icon to other screens. ButterKnife.bind must run
 * first in onCreate, because every later step uses the bound views. A one-time guide overlay stays
 * visible until tapped, tracked by a flag in the "customershare" preferences. The fenxiang tap
 * hands "Url2" and "message" on to CustomerDistributionShareActivity.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class CustomerDistributionDetailsActivity extends BaseActivity {
    ImageView guide;
    ImageView back;
    WebView webView;
    ImageView fenxiang;
    RelativeLayout backview;
    private Unbinder unbinder;
    /**
     * Url is loaded here, and Url2 is only forwarded to the share screen; each is null when the
     * starting intent lacks that extra.
     */
    private String Url, Url2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_kehufenbu_details_activity);
        unbinder = ButterKnife.bind(this);
        setHideBar();

        // Pushes backview down by the value from Util.statebar so the header sits below the status
        // bar area.
        int statebar = Util.statebar(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backview.getLayoutParams();
        params.setMargins(0, statebar, 0, 0);
        backview.setLayoutParams(params);

        final SharedPreferences fristinfos = getSharedPreferences("customershare", MODE_PRIVATE);
        // The flag defaults to true, so the guide shows on a fresh install until the tap below
        // stores false.
        boolean boo = fristinfos.getBoolean("first_install", true);
        if (boo) {
            guide.setVisibility(View.VISIBLE);
        } else {
            guide.setVisibility(View.GONE);
        }
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is saved before the overlay hides.
                fristinfos.edit().putBoolean("first_install", false).commit();
                guide.setVisibility(View.GONE);
            }
        });
        Intent intent = getIntent();
        Url = intent.getStringExtra("Url");
        Url2 = intent.getStringExtra("Url2");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(Url);
        // Page scripts reach the bridge methods as demo.toViewAdd and demo.toViewArea.
        webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDistributionDetailsActivity.this.finish();
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerDistributionDetailsActivity.this, CustomerDistributionShareActivity.class);
                intent.putExtra("Url2", Url2);
                // message is read again from the starting intent rather than kept in a field.
                intent.putExtra("message", getIntent().getStringExtra("message"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        setStatusBar();
    }

    final class JavaScriptInterface {

        @JavascriptInterface
        public void toViewAdd(String message) {
            Intent intent = new Intent(CustomerDistributionDetailsActivity.this, AddCustomerActivity.class);
            intent.putExtra("Type", "Add");
            startActivity(intent);
        }

        @JavascriptInterface
        public void toViewArea(String areaName) {
            Intent intent = new Intent(CustomerDistributionDetailsActivity.this, CustomerQuYuDistributionDetailsActivity.class);
            intent.putExtra("areaName", areaName);
            startActivity(intent);
        }
    }
}
