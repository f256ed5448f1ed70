/*
 * Switches fragment_container between XinfangFragment and ErshoufangFragment through two text
 * tabs. init() adds XinfangFragment on create, and each tap replaces the container with a new
 * instance of the chosen fragment. The tapped label turns lighter grey while the other returns to
 * dark grey.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.fragment.ErshoufangFragment;
import com.belvovia.fragment.XinfangFragment;

public class ShuifeijisuanActivity extends BaseFragmentActivity {

	private TextView xinfang,ershoufang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suifeijisuanactivity);
		xinfang =(TextView) findViewById(R.id.xinfang);
		ershoufang =(TextView) findViewById(R.id.ershoufang);
		// init() runs before the listeners are set, so the first tab's fragment is showing when
		// the screen appears.
		init();
		xinfang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Colours are ARGB: the tapped tab gets 0xFF999999 (lighter) and the other
				// 0xFF313131 (darker).
				ershoufang.setTextColor(0xFF313131);
				xinfang.setTextColor(0xFF999999);
				FragmentManager fragmentManager = getSupportFragmentManager(); 
				FragmentTransaction transaction = fragmentManager.beginTransaction(); 
				// A new XinfangFragment replaces whatever the container holds, even when this tab
				// is tapped again.
				transaction.replace(R.id.fragment_container, new XinfangFragment());
				transaction.commit();
			}
		});
		ershoufang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the other tab: the tapped label turns 0xFF999999 and xinfang turns
				// 0xFF313131.
				xinfang.setTextColor(0xFF313131);
				ershoufang.setTextColor(0xFF999999);
				FragmentManager fragmentManager = getSupportFragmentManager(); 
				FragmentTransaction transaction = fragmentManager.beginTransaction(); 
				transaction.replace(R.id.fragment_container, new ErshoufangFragment());
				transaction.commit();
			}
		});
		
		
	}

	/**
	 * Uses add rather than replace because the container starts empty on first creation.
	 */
	private void init() {
		FragmentManager fragmentManager = getSupportFragmentManager(); 
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		transaction.add(R.id.fragment_container, new XinfangFragment());
		transaction.commit();
	}
	


}
