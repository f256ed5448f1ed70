/*
 * Shows a StatisticFragment inside the layout's fragment_container after hiding the window title,
 * and can read a stored token through a shared-preferences lookup.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.fragment.StatisticFragment;

public class WeChatActivity extends BaseActivity {
    private ImageView back ;
    private TextView Title ;

    private FrameLayout fragment_container;
    private StatisticFragment statisticFragment;


    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechatactivity);
        initView();

        // The field is null on every fresh onCreate, so a new fragment is made each time, and
        // replace swaps out whatever fragment the container already holds.
        if (statisticFragment == null){
            statisticFragment = new StatisticFragment();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, statisticFragment);
        ft.commit();
    }

    private void initView() {
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Gives true only when the "rong_token" preference holds a non-empty string; a missing key
     * falls back to "" and so gives false.
     */
    private boolean check(){
        String xmppName = getSharedPreferences("rong_token",   MODE_PRIVATE).getString("rong_token", "");
        if ("".equals(xmppName)){
            return false;
        }else {

            return true;
        }
    }

}
