/*
 * Activity whose onCreate only calls the superclass; it sets no layout of its own.
 */
package com.belvovia.activity;

import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;

public class ShopActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
