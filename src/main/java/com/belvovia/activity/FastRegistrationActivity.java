/*
 * Shows the fast registration layout and adds nothing beyond BaseActivity.
 */
package com.belvovia.activity;

import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;

public class FastRegistrationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_registration_activity);
    }
}
