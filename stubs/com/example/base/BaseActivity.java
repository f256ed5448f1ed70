// Stand-in for com.example.base.BaseActivity, the plain base screen of a helper library; the
// screens that extend it use only what Activity gives.
package com.example.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
