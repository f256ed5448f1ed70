/*
 * Shows two QR images fetched from the server and lets the user save either one to external
 * storage. findview, called once from onCreate, binds the views, starts both image loads and wires
 * the two save buttons. Each button goes through PermissionsUtils.request with the read/write
 * permission set and passes saveImage the ImageView that belongs to it. saveImage reads the bitmap
 * already on screen, so a save works only after the loader has put a bitmap drawable into that
 * view.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 *
 * 绑定微信通知
 *
 */
public class BindingWechat extends BaseActivity {
    private TextView topViewText ;
    private ImageView baocun,baocun1,guanzhu,erweima;
    private String erweimabangdingQRCode,guanzhufwQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_wechat);
        findview();


    }

    public void findview(){

        topViewText = findViewById(R.id.top_view_text);
        topViewText.setText("绑定微信通知");
        // Both addresses are fixed paths under BelvoviaAppConst.SERVER_PRODUCTION. The first feeds
        // guanzhu and the second feeds erweima, and each save button saves from the matching view.
        guanzhufwQRCode = BelvoviaAppConst.SERVER_PRODUCTION+"/resources/admin/images/pkbfuwuhao1.png";
        erweimabangdingQRCode = BelvoviaAppConst.SERVER_PRODUCTION+"/resources/admin/images/pkbbd.png";
        baocun = findViewById(R.id.baocun);
        baocun1 = findViewById(R.id.baocun1);
        guanzhu = findViewById(R.id.guanzhu);
        erweima = findViewById(R.id.erweima);
        ImageLoader.getInstance().displayImage(guanzhufwQRCode, guanzhu, ZalteZaApp.options);
        ImageLoader.getInstance().displayImage(erweimabangdingQRCode, erweima, ZalteZaApp.options);

        // This save goes through PermissionsUtils.request, and saveImage runs only from the
        // callback it is given. The second save button does the same.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.request(_activity, "该功能需要读写权限来保存图片",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(guanzhu);
                    }
                },PermissionsUtils.readAndWrite);


            }
        });
        baocun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.request(_activity, "该功能需要读写权限来保存图片",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(erweima);
                    }
                },PermissionsUtils.readAndWrite);

            }
        });
    }

    private void saveImage(ImageView imageView) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
        // When external storage is not mounted the method returns without saving and without any
        // toast, so the user sees nothing in that case.
        if(  !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return ;
            // The name is a random int from 0 to Integer.MAX_VALUE - 1. If it matches an existing
            // file in the folder, FileOutputStream replaces that file.
            String fileName = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
            try {
                // The cast needs the view to hold a BitmapDrawable. A null or other drawable
                // throws, and the catch below reports the failure.
                Bitmap bm =  ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                // The mkdirs result is not checked. If the folder cannot be made, the
                // FileOutputStream constructor throws and the catch shows the failure toast.
                new File(path).mkdirs();
                File file = new File(path + fileName + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Uri uri = Uri.fromFile(file);
                // The scan broadcast asks the media scanner to index the new file so it can appear
                // in gallery apps, which is what the success toast tells the user.
                BindingWechat.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                System.out.println("保存图片成功");
                Util.showToastView(BindingWechat.this,"图片已保存至相册");
            }
            catch (Exception e){
                e.printStackTrace();
                Util.showToastView(BindingWechat.this,"图片保存失败");
            }
        }
}
