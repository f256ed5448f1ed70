/*
 * Shows the coupon administrator's saved profile and lets them log out. onCreate opens the private
 * "liquanadmin" preferences, then findview fills the area, login, tel and name views from the keys
 * area, username, tel and name, showing blank text when a key is absent. Logging out goes through
 * a confirmation dialog: its positive button closes the list screen through that screen's static
 * instance field, wipes the preferences and closes this screen.
 */
package com.belvovia.activity.liquan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.belvovia.R;

public class LiquanAdmininfoActivity extends BaseActivity {
    private ImageView back;
    private TextView title,area,login,name,tel;
    private Button out;
    /**
     * Opened in onCreate before findview, which reads from it; the list screen clears the same
     * file when the server answers with status 201.
     */
    private SharedPreferences liquanadamin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liquanadmininfo);
        liquanadamin= getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
        findview();
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);

        area = (TextView) findViewById(R.id.area);
        login = (TextView) findViewById(R.id.loginname);
        name = (TextView) findViewById(R.id.name);
        tel = (TextView) findViewById(R.id.tel);

        out = (Button) findViewById(R.id.out);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("礼券管理员信息");

        area.setText(liquanadamin.getString("area",""));
        login.setText(liquanadamin.getString("username",""));
        tel.setText(liquanadamin.getString("tel",""));
        name.setText(liquanadamin.getString("name",""));

        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = getBaseContext().getResources();
                // Confirmation dialog; the negative button below only dismisses it and leaves the
                // user logged in.
                final MyDialog dialog = new MyDialog(LiquanAdmininfoActivity.this, "提示", "是否退出登录");
                dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The list screen stores itself in instance during its onCreate, so this
                        // finishes it too and logging out does not return to the list.
                        LiquanShopingAcitivity.instance.finish();
                        // commit clears the preferences synchronously, before either screen
                        // closes.
                        liquanadamin.edit().clear().commit();
                        finish();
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
    }
}
