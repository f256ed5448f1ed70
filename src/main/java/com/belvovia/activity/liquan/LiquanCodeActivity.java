/*
 * Shows one coupon's scannable code with its title, area, end time and note, all taken from the
 * LiQuan passed as the "liquan" serializable extra. A non-empty shop code selects barcode mode,
 * which widens the image; otherwise the QR code is shown. Tapping the image opens
 * ImageViewActivity with whichever code is in use.
 */
package com.belvovia.activity.liquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.ImageViewActivity;
import com.belvovia.model.LiQuan;

public class LiquanCodeActivity extends BaseActivity {

    private ImageView back,imageView;
    private LiQuan liQuan;
    private TextView title,area,date,mark;
    private TextView ttitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liquancodeactivity);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ttitle = (TextView) findViewById(R.id.top_view_text);
        // Null when the activity is started without the extra; the click handler and the rest of
        // onCreate both return early in that case, leaving the views as the layout defines them.
        liQuan = (LiQuan) getIntent().getSerializableExtra("liquan");
        title = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.code);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liQuan==null)return;
                Intent intent=new Intent(LiquanCodeActivity.this, ImageViewActivity.class);
                // A shop code wins only when it is non-null and non-empty; the viewer gets it
                // under "surl", while the QR address goes under "url".
                if(liQuan.getShopCode()!=null&&!liQuan.getShopCode().equals("")){
                    intent.putExtra("surl",liQuan.getShopCode());
                }else{
                    intent.putExtra("url",liQuan.getQrcode());
                    ImageLoader.getInstance().displayImage(liQuan.getQrcode(),imageView,  ZalteZaApp.options);
                }
                LiquanCodeActivity.this.startActivity(intent);
            }
        });
        date = (TextView) findViewById(R.id.time);
        area = (TextView) findViewById(R.id.area);
        mark = (TextView) findViewById(R.id.mark);
        // Screen width in pixels, used only to size the barcode image.
        int width = getResources().getDisplayMetrics().widthPixels;
        if(liQuan==null)return;
        if(liQuan.getShopCode()!=null&&!liQuan.getShopCode().equals("")){
            ttitle.setText("礼券条形码");
            // The cast needs the image's parent to be a LinearLayout. Example: on a
            // 1080-pixel-wide screen the barcode is set to 980 by 270 pixels.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width=width-100;
            layoutParams.height=width/4;
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(liQuan.getShopCode(),imageView,  ZalteZaApp.options);
        }else{
            ttitle.setText("礼券二维码");
            ImageLoader.getInstance().displayImage(liQuan.getQrcode(),imageView,  ZalteZaApp.options);
        }

        date.setText("截止日期："+liQuan.getEndTime());
        title.setText(liQuan.getTitle());
        area.setText(liQuan.getAreaName());
        // Both a real null and the literal text "null" count as no note, so neither is shown on
        // screen.
        if("null".equals(liQuan.getMark())||liQuan.getMark()==null){
            mark.setText("");
        }else{
            mark.setText(liQuan.getMark());
        }
    }
}
