/*
 * Shows repayment details as two tabs, id1 and id2, each backed by its own fragment in
 * fragment_container. The "type" extra picks the first tab, 0 for id1 and 1 for id2. Each tab
 * click swaps the fragment and the tab backgrounds when that tab is not already shown.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.fragment.BenxiFragment;
import com.belvovia.fragment.Benxixiangqingfragment;

public class DkinDetailActivity  extends BaseFragmentActivity {
    private LinearLayout id1;
    private LinearLayout id2;
    /**
     * Each flag is true when tapping that tab should switch to it, i.e. when its fragment is not
     * the one currently shown. The two are always opposite after a switch.
     */
    private boolean isid1=false;
    private boolean isid2=true;
    private ImageView top_view_back;
    private TextView top_view_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dkdetailactivity);
        id1 = (LinearLayout) findViewById(R.id.id1);
        id2 = (LinearLayout) findViewById(R.id.id2);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setVisibility(View.VISIBLE);
        top_view_text.setText("还款详情");
        top_view_back.setVisibility(View.VISIBLE);
        // getLongExtra returns 0 when the extra is absent, so a missing type opens the id1 tab. A
        // value other than 0 or 1 adds no fragment and keeps the defaults, so only id2 responds to
        // taps.
        long type = getIntent().getLongExtra("type", 0);
        if (type == 0) {
            isid1 = false;
            isid2 = true;
            id1.setBackgroundResource(R.drawable.leftischeck);
            id2.setBackgroundResource(R.drawable.rightcheck);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Benxixiangqingfragment interestsFragment = new Benxixiangqingfragment();
            // add places a new fragment over any already in fragment_container without removing
            // earlier ones; tab switches use replace instead.
            ft.add(R.id.fragment_container,interestsFragment );
            ft.commit();
        } else if (type == 1) {
            id2.setBackgroundResource(R.drawable.rightischeck);
            id1.setBackgroundResource(R.drawable.leftcheck);
            isid2 = false;
            isid1 = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            BenxiFragment interestsFragment = new BenxiFragment();
            ft.add(R.id.fragment_container, interestsFragment);
            ft.commit();
        }
        // Tapping id1 while it is shown does nothing. Otherwise the flags flip, backgrounds swap,
        // and a new Benxixiangqingfragment replaces whatever is in the container.
        id1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isid1) {
                    isid2 = true;
                    isid1 = false;
                    id1.setBackgroundResource(R.drawable.leftischeck);
                    id2.setBackgroundResource(R.drawable.rightcheck);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Benxixiangqingfragment interestsFragment = new Benxixiangqingfragment();
                    ft.replace(R.id.fragment_container, interestsFragment);
                    ft.commit();
                }
            }
        });
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mirror of the id1 handler: when id2 is not shown, it flips the flags, swaps backgrounds
        // and replaces the container's content with a new BenxiFragment.
        id2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isid2) {
                    isid1 = true;
                    isid2 = false;
                    id2.setBackgroundResource(R.drawable.rightischeck);
                    id1.setBackgroundResource(R.drawable.leftcheck);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    BenxiFragment interestsFragment = new BenxiFragment();
                    ft.replace(R.id.fragment_container, interestsFragment);
                    ft.commit();
                }
            }
        });
    }
}
