package com.ZalteZa.activity;

/**
 * Base of the screens that host fragment pages; it shares BaseActivity's task and progress
 * handling.
 */
public class BaseFragmentActivity extends BaseActivity {
}
