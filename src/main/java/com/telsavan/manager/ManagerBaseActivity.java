package com.telsavan.manager;

import com.ZalteZa.activity.BaseActivity;

/**
 * Base of the manager-side screens; it shares BaseActivity's task and progress handling.
 */
public class ManagerBaseActivity extends BaseActivity {
}
