/*
 * Takes a top-up amount, checks it, and when the device is online passes the typed amount to
 * HttpUtils.wechatPay while a progress dialog shows. A MyUtils.OnFinish callback registered in
 * onCreate marks the user as logged out in the "user" preferences, opens LoginActivity for a
 * result with request code 1234 and dismisses the dialog. A new intent delivered to the activity
 * clears the amount field.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.belvovia.R;
import com.belvovia.activity.LoginActivity;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RechargeActivity extends BaseActivity implements View.OnClickListener{
    private TextView text_titel,chongzhi;
    private ImageView img_black;
    private EditText jin_e;
    private String token;
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        dialog = new MyProgressDialog(this,"正在加载中·····");
        dialog.setCanceledOnTouchOutside(false);
        initview();
        token = HttpUtils.getToken(this);

        MyUtils.setOnFinish(new MyUtils.OnFinish() {
            @Override
            public void finishAct() {
                SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
                // commit writes the logged-out flag synchronously, before the login screen is
                // started.
                sp.edit().putBoolean("islogin",false).commit();
                Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1234);
                dialog.dismiss();
            }
        });
    }
    private void initview(){
        text_titel = (TextView)findViewById(R.id.text_titel);
        text_titel.setText("充值");
        jin_e = (EditText)findViewById(R.id.jin_e);
        chongzhi = (TextView)findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);
        img_black = (ImageView)findViewById(R.id.img_black);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jin_e.setText("");
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.chongzhi){
            // The amount is rounded to two decimals through a US-format pattern before it is
            // checked, e.g. "0.004" formats as ".00", parses as 0.0 and is refused below; text
            // that is not a number lands in the catch.
            DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
            if(jin_e.getText().toString().equals("")){
                Toast.makeText(this,"请输入您要充值的金额",Toast.LENGTH_LONG).show();
                return;
            }
            double dd;
            try {
                dd = Double.parseDouble(df.format(Double.parseDouble(jin_e.getText().toString())));
            } catch (NumberFormatException e) {
                Toast.makeText(this,"请输入您要充值的金额",Toast.LENGTH_LONG).show();
                return;
            }
            // Zero and negative amounts are refused, e.g. "-5" becomes -5.0 and stops here.
            if(dd<=0){
                Toast.makeText(this,"充值金额不能小于等于0.01",Toast.LENGTH_LONG).show();
                return;
            }
        if(isOpenNetwork(this)){
            // The raw typed text, not the rounded value, is what gets sent.
            HttpUtils.wechatPay(this,"","3",jin_e.getText().toString());
            dialog.show();
        }else {
            Toast.makeText(this,"请重新连接网络",Toast.LENGTH_LONG).show();
        }
    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }
}
