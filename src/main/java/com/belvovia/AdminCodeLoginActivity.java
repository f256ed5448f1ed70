package com.belvovia;

import android.os.Bundle;
import android.view.View;

import com.belvovia.activity.LoginActivity;

/**
 * Sign-in by SMS code, opened from the "验证码登录" link of NewLoginActivity. LoginActivity already
 * holds both the password and the code form: this screen is that one, opened on its code tab, so
 * the code is asked for with /rs/manager/getLandingSmsCodes and checked with
 * /rs/manager/validationAdmin before the user or manager login.
 */
public class AdminCodeLoginActivity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The code tab's own click handler switches the form and the submit path over.
		View codeTab = findViewById(R.id.code);
		if (codeTab != null) {
			codeTab.performClick();
		}
	}
}
