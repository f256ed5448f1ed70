/*
 * Shows a property's location on a web map page, using a RealtyInfo that the caller passes as the
 * serializable "realtyInfo" extra. Once the title and a back arrow that finishes the activity are
 * set up, either coordinate being empty gives a toast and nothing loads. Otherwise latitude,
 * longitude and name are put into a page URL that the SDK WebView loads with JavaScript on.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.R;
import com.belvovia.model.RealtyInfo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebMapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        TextView top_view_text=(TextView)findViewById(R.id.top_view_text);
        top_view_text.setText("楼盘地图");

        ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setVisibility(View.VISIBLE);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        // The extra must be present, and its lati and longti must be non-null, since isEmpty is
        // called on both.
        RealtyInfo realtyInfo = (RealtyInfo) intent.getSerializableExtra("realtyInfo");
        String loc = realtyInfo.name;
        String lat = realtyInfo.lati;
        String lon = realtyInfo.longti;

        if(realtyInfo.longti.isEmpty() || realtyInfo.lati.isEmpty()){
            Toast.makeText(getApplicationContext(), "无法进行定位", Toast.LENGTH_SHORT).show();
        }else {
            WebView webView = (WebView) findViewById(R.id.webview_webView);
            // The values are joined without encoding, so latitude 31.2, longitude 121.4 and name X
            // give the query ?lati=31.2&longti=121.4&loc=X.
            String url = "http://maps.example/resources/maps/ditu2.html?lati=" + lat + "&longti=" + lon + "&loc=" + loc;

            WebSettings settings = webView.getSettings();
            // JavaScript is switched on before loadUrl so the page's map scripts can run on the
            // first load.
            settings.setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }

    }
}
