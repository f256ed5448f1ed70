/*
 * Shows the introduction texts of a crowdfunding project: risk, trade description and
 * responsibility. It reads them from a CrowdFundingInfo that the caller passes serialized in the
 * intent under "crowdFundingInfo", and it makes no network calls.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.model.CrowdFundingInfo;

/**
 * @Descripton 项目介绍
 */
public class CrowdFundingIntroductioinActivity extends BaseActivity{
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public TextView riskTextView;
	public TextView tradeDescriptionTextView;
	public TextView responsibilityTextView;
	public CrowdFundingInfo crowdFundingInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_funding_introduction);
		// The caller must supply this extra, because its getters are read below without a null
		// check.
		crowdFundingInfo = (CrowdFundingInfo) getIntent().getSerializableExtra("crowdFundingInfo");
		
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
	    topViewTextView = (TextView) findViewById(R.id.top_view_text);
	    
	    topViewTextView.setText("项目介绍");
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    topViewBackImageView.setVisibility(View.VISIBLE);
	    topViewTextView.setVisibility(View.VISIBLE);
		
		riskTextView = (TextView) findViewById(R.id.id_risk);
		tradeDescriptionTextView = (TextView) findViewById(R.id.id_tradeDescription);
		responsibilityTextView = (TextView) findViewById(R.id.id_responsibility);
		
		// Each text view shows the matching field of the passed project as it is.
		riskTextView.setText(crowdFundingInfo.getRisk());
		tradeDescriptionTextView.setText(crowdFundingInfo.getTradeDescription());
		responsibilityTextView.setText(crowdFundingInfo.getResponsibility());
		
	}
}
