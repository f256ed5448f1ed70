/*
 * Activity whose onCreate only runs the base activity's setup and adds no views of its own.
 */
package com.telsavan.manager.activity.hetong;

import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;

/**
 * 添加合同
 *
 */
public class AddContractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
