package com.belvovia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvovia.R;
import com.telsavan.manager.activity.distributionContent.ManagerNewWebViewActivity;

/**
 * Shows the agreement of the company pages (CompanyInfoActivity, CommitCompanyInfoActivity) from
 * the "weburl" extra, as ManagerNewWebViewActivity shows a contract, under its own title.
 */
public class NewWebViewActivity extends ManagerNewWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.top_view_text)).setText("协议详情");
    }
}
