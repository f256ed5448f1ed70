/*
 * Form screen for adding or editing one bank account. A BankBean passed as the "data" extra
 * switches it to edit mode and pre-fills the three fields. submit checks that every trimmed field
 * is non-empty and then calls the dao's save or update. The dao answers through OnMessageResponse,
 * which sets result code 360 and closes the screen with a toast chosen by the endpoint that
 * replied.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCountActivity extends BaseActivity implements BusinessResponse{

	private TextView addbtn , title;
	private LinearLayout img_back;
	private BroKerageDao broKerageDao;
	private EditText mingcheng,zhanghu,yinhang;
	private TextView btn;
	private BankBean bankBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_add_activity);
		// Null when the screen is opened without a "data" extra, which means add mode for the rest
		// of the activity.
		bankBean= (BankBean) getIntent().getSerializableExtra("data");
		broKerageDao = new BroKerageDao(this);
		// Registered before any submit can happen, so server replies reach OnMessageResponse.
		broKerageDao.addResponseListener(this);
		initView();
	}


	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		addbtn = (TextView) findViewById(R.id.addbtn);
		img_back = (LinearLayout) findViewById(R.id.img_back);

		btn = (TextView) findViewById(R.id.btn);
		mingcheng = (EditText) findViewById(R.id.mingcheng);
		zhanghu = (EditText) findViewById(R.id.zhanghu);
		yinhang = (EditText) findViewById(R.id.yinhang);


		passemoji(mingcheng,30);
		passemoji(yinhang,20);

		if (bankBean != null) {
			mingcheng.setText(bankBean.name);
			zhanghu.setText(bankBean.bankNum);
			yinhang.setText(bankBean.bankName);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});


		// This button closes the screen without saving, just like the back area.
		addbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {

		// The result is set before the URL is checked, so any reply marks result 360 with an "OK"
		// extra. The screen only closes for the save and update endpoints.
		setResult(360, new Intent().putExtra("OK", "OK"));
		if (url.endsWith("/rs/manager/brokerage/saveIncomeBank.jhtml")) {
			Util.showToastView(this,"添加成功");
			finish();
		}
		if (url.endsWith("/rs/manager/brokerage/updateIncomeBank.jhtml")) {
			Util.showToastView(this,"修改成功");
			finish();
		}
	}

	private void submit() {
		// validate
		String email = mingcheng.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, "开户名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String password = zhanghu.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "开户账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String yinhangs = yinhang.getText().toString().trim();
		if (TextUtils.isEmpty(yinhangs)) {
			Toast.makeText(this, "开户银行不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The record's id is sent only on update. Without a record, a new entry is saved.
		if (bankBean == null) {
			broKerageDao.saveIncomeBank(email, password, yinhangs);
		}else {
			broKerageDao.updateIncomeBank(bankBean.id,email, password, yinhangs);
		}
	}
}
