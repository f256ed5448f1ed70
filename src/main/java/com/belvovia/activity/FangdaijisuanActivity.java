/*
 * Hosts three mortgage calculators in one container and switches between them from three text
 * tabs. onCreate adds the provident-fund calculator and starts with its tab highlighted. Each tab
 * tap recolors all three tabs so that only the tapped one uses the accent color. It then replaces
 * the container contents with a new instance of that tab's fragment.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.fragment.FangdaijisuanFragment;
import com.belvovia.fragment.ShangyejisuanFragment;
import com.belvovia.fragment.ZuhedaikuanFragment;

/**
 * 房贷计算
 */
public class FangdaijisuanActivity extends BaseActivity {

    private TextView gjjdk ,sydk,zuhedk;//公积金贷款 商业贷款 组合贷款
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView shuilv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fangdaijisuanfragment);
        gjjdk = (TextView) findViewById(R.id.gjjdk);
        sydk = (TextView) findViewById(R.id.sydk);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        zuhedk = (TextView) findViewById(R.id.zuhedaikuan);
        top_view_text.setText("房贷计算");
        // The first tab starts in the accent color 0xff17b6cc to match the FangdaijisuanFragment
        // that initfragment adds; tabs that are not selected use 0xff313131.
        gjjdk.setTextColor(0xff17b6cc);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setVisibility(View.VISIBLE);
        initfragment();
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gjjdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh fragment, even on the tab already shown, so values typed
                // in the previous calculator are not carried over.
                gjjdk.setTextColor(0xff17b6cc);
                sydk.setTextColor(0xff313131);
                zuhedk.setTextColor(0xff313131);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in fragment_container, including the one
                // added by initfragment, before it adds the new one.
                fragmentTransaction.replace(R.id.fragment_container, new FangdaijisuanFragment());
                fragmentTransaction.commit();
            }
        });
        sydk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gjjdk.setTextColor(0xff313131);
                sydk.setTextColor(0xff17b6cc);
                zuhedk.setTextColor(0xff313131);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new ShangyejisuanFragment());
                fragmentTransaction.commit();
            }
        });
        zuhedk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gjjdk.setTextColor(0xff313131);
                sydk.setTextColor(0xff313131);
                zuhedk.setTextColor(0xff17b6cc);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new ZuhedaikuanFragment());
                fragmentTransaction.commit();
            }
        });
    }

    private void initfragment(){
        // initfragment runs from onCreate, so the container shows the provident-fund calculator
        // until a tab is tapped.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, new FangdaijisuanFragment());
        fragmentTransaction.commit();
    }
}
