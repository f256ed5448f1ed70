package com.belvovia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;

/**
 * Shows a voucher's code full screen so that a shop can scan it. LiquanCodeActivity passes either a
 * barcode image as "surl", shown in landscape because a barcode is wide, or a QR code image as
 * "url". Any tap closes the screen; ImageViewDialog's layout gives the full-screen frame.
 */
public class ImageViewActivity extends BaseActivity {

    private LinearLayout waimian;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String surl = intent.getStringExtra("surl");
        String url = intent.getStringExtra("url");
        // The barcode wins when both are given, the same rule the caller uses.
        if (!TextUtil.isEmpty(surl)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.image_view_dialog);
        waimian = (LinearLayout) findViewById(R.id.waimian);
        imageView = (ImageView) findViewById(R.id.dialog_icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(!TextUtil.isEmpty(surl) ? surl : url, imageView, ZalteZaApp.options);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        waimian.setOnClickListener(close);
        imageView.setOnClickListener(close);
    }
}
