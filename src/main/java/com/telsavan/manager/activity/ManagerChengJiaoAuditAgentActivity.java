/*
 * Lets a manager audit a deal: the deal id, serial number, total price and real name arrive
 * through the Intent, the user picks approve or reject, enters a commission rate and a special
 * commission, and sees the total commission recalculated live. submitAudit validates the inputs
 * and sends a JSON audit through ManagerChengJiaoDAO, which this activity listens to as a
 * BusinessResponse. Replies reach OnMessageResponse and are told apart by URL suffix. The DAO is
 * created lazily on the first submit, and its listener is removed in onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoAuditAgentActivity extends BaseActivity implements BusinessResponse
{
	private ImageView back;
	private TextView title;
	private EditText yongjinbili;
	private EditText yongjin;
	private TextView zongyongjin;
	private TextView layout_shenhe_buton;

	private LinearLayout top_right_button;
	private TextView top_right_text;

	private EditText audit_content;

	private RadioButton radioOK;
	private RadioButton radioNo;

	// 成交ID
	private String chengjiao_id;
	private ManagerChengJiaoDAO chengjiaoDao;
	/**
	 * Set to 1 for reject and 0 for approve just before sending; OnMessageResponse returns it to
	 * the caller.
	 */
	private int auditResult = 1;
	private String chengjiao_sn;
	private TextView textChengjiaoId;
	private TextView textZongJia;
	private TextView zhenshi;
	private LinearLayout layout_yongjin_realtor;
	private LinearLayout layout_zhenshixingming;
	/**
	 * Base amount for the rate-based part of the commission; it is 0 when the Intent carries no
	 * total.
	 */
	private Double zongjia;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_manager_chengjiao_audit_agent);

		Intent intent = getIntent();
		chengjiao_id = intent.getStringExtra("chengjiao_id");
		chengjiao_sn = intent.getStringExtra("chengjiao_sn");
		zongjia = intent.getDoubleExtra("zongjia", 0);
		name = intent.getStringExtra("zhenshi");
		// submitAudit repeats this id check before sending anything.
		if (chengjiao_id == null || chengjiao_id.trim().length() <= 0) {
			ManagerUtil.showToastView(this, R.string.manager_chengjiao_audit_id_can_not_empty);
			finish();
		}
		layout_shenhe_buton = (TextView) findViewById(R.id.layout_shenhe_buton);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("成交审核");
		title.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));

		layout_yongjin_realtor = (LinearLayout) findViewById(R.id.layout_yongjin_realtor);
		layout_zhenshixingming = (LinearLayout) findViewById(R.id.layout_zhenshixingming);

		audit_content = (EditText) findViewById(R.id.audit_content);
		passemoji(audit_content, 100);

		radioOK = (RadioButton) findViewById(R.id.radioOK);
		radioNo = (RadioButton) findViewById(R.id.radioNo);
		textChengjiaoId = (TextView) findViewById(R.id.chengjiao_id);
		textZongJia = (TextView) findViewById(R.id.zongjia);
		textChengjiaoId.setText(chengjiao_sn);
		// Uses the same amountFormat as the total commission, so both figures display alike.
		textZongJia.setText(ManagerUtil.amountFormat.format(zongjia));
		yongjinbili = (EditText) findViewById(R.id.yongjinbili);
		yongjin = (EditText) findViewById(R.id.yongjin);
		zongyongjin = (TextView) findViewById(R.id.zongyongjin);
		zhenshi = (TextView) findViewById(R.id.zhenshi);
		zhenshi.setText(name);
		initEditText();
		// Rejecting only hides the commission and real-name rows; the values typed in them stay in
		// their fields.
		radioNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(radioNo.isChecked())
				{
					layout_yongjin_realtor.setVisibility(View.GONE);
					layout_zhenshixingming.setVisibility(View.GONE);
				}
			}

		});
		radioOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				if(radioOK.isChecked()) {
					layout_yongjin_realtor.setVisibility(View.VISIBLE);
					layout_zhenshixingming.setVisibility(View.VISIBLE);
				}
			}
		});
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.GONE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		// A JSONException or a NumberFormatException from parsing is printed here, so a failed
		// submit leaves the screen unchanged.
		layout_shenhe_buton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try {
					submitAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initEditText() {
		setDefault();
		autoCalForJingjiren();
	}

	/**
	 * 经纪人的佣金比例填写时自动计算
	 */
	private void autoCalForJingjiren() {
		// One watcher serves both fields: it trims extra decimals first, then recalculates the
		// total from both fields.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				dealDecimal(s);
				autoCaltZongYongJin();
			}
		};

		yongjinbili.addTextChangedListener(tw);
		yongjin.addTextChangedListener(tw);
	}

	private void setDefault() {
		// On losing focus a field is normalised: a trailing dot is dropped, the number is
		// reformatted, and an empty field becomes "0". Each setText fires the watcher again, which
		// refreshes the total.
		yongjinbili.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					decimalSetDefault(yongjinbili);
				}
			}
		});
		yongjin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					decimalSetDefault(yongjin);
				}
			}
		});
	}

	/**
	 * Total equals rate percent times zongjia plus the special commission; for example, rate 2.5,
	 * total 1000000 and special 500 give 0.025 × 1000000 + 500 = 25500. Empty fields count as 0,
	 * and unparsable text leaves the previous total on screen.
	 */
	private void autoCaltZongYongJin() {
		try {
			String bili = yongjinbili.getText().toString().trim();
			Double biliDouble = 0.0;
			if (bili.length() > 0) {
				biliDouble = Double.parseDouble(bili);
			}
			String yongjinStr = yongjin.getText().toString().trim();
			Double yongjinDouble = 0.0;
			if (yongjinStr.length() > 0) {
				yongjinDouble = Double.parseDouble(yongjinStr);
			}
			Double zongyongjinDouble = biliDouble * 0.01 * zongjia + yongjinDouble;
			zongyongjin.setText(ManagerUtil.amountFormat.format(zongyongjinDouble));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from "0" so an empty field is filled with "0"; if parsing fails, the trimmed text is
	 * written back as it was.
	 */
	private void decimalSetDefault(EditText editText) {
		String returnDecimal = "0";
		String text = "0";
		try {
			text = editText.getText().toString().trim();
			if (text.endsWith(".")) {
				text = text.substring(0, text.length() - 1);
			}
			if (text.length() > 0) {
				Double number = Double.parseDouble(text);
				returnDecimal = ManagerUtil.decimalFormat.format(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnDecimal = text;
		}
		editText.setText(returnDecimal);
	}

	/**
	 * 提交审核
	 * @throws JSONException 
	 */
	private void submitAudit() throws JSONException
	{
		if(chengjiao_id == null || chengjiao_id.trim().length() < 1) {
			ManagerUtil.showToastView(this, "获取成交单号失败，无法审核！");
			return;
		}

		// Created and registered once, then reused by later submits.
		if(chengjiaoDao == null)
		{
			chengjiaoDao = new ManagerChengJiaoDAO(this);
			chengjiaoDao.addResponseListener(this);
		}
		// Requests the deal's info; its reply updates zhenshi later, but the JSON below reads the
		// name currently shown.
		chengjiaoDao.getChengJiaoInfoById(chengjiao_id);

		String auditContent = audit_content.getText().toString().trim();

		JSONObject jsonParam = new JSONObject();
		jsonParam.put("chengjiao_id", chengjiao_id);		// 成交ID
		jsonParam.put("audit_content", auditContent);			// 审核内容
		jsonParam.put("customerRealName", zhenshi.getText().toString());		// 真实姓名
		// The reject path requires an audit note and sends only the id, content, name and result
		// 1, without any commission fields.
		if (radioNo.isChecked())
		{
			auditResult = 1;
			if (auditContent.length() < 1) {
				ManagerUtil.showToastView(this, "审核不通过时必须填写审核说明！");
				return;
			}
			jsonParam.put("audit_result", auditResult);	// 审核结果
			chengjiaoDao.chengjiaoAudit(jsonParam);		// 提交审核
			return;
		} else {
			// Unlike decimalSetDefault, decimalCheck leaves an empty field empty, so checkEmpty
			// can stop the submit.
			decimalCheck(yongjinbili);
			boolean yongjinbili_flag = checkEmpty(yongjinbili.getText().toString(), "经济人的佣金比例不能为空！");
			if (!yongjinbili_flag) {
				return;
			}
		}
		decimalCheck(yongjin);
		boolean yonjin_flag = checkEmpty(yongjin.getText().toString(), "经济人的特殊佣金不能为空！");
		if(!yonjin_flag){
			return;
		}

		// Strips any commas the display format inserts so the text parses, for example "25,500.00"
		// becomes "25500.00".
		String zongyongjinStr = zongyongjin.getText().toString().trim().replaceAll(",", "");

		double yongjinbiliDouble = Double.parseDouble(yongjinbili.getText().toString().trim());
		double yongjinDouble = Double.parseDouble(yongjin.getText().toString().trim());
		double zongyongjinDouble = Double.parseDouble(zongyongjinStr);

		// Only an upper bound is checked; the special commission has no range check.
		if (yongjinbiliDouble > 100) {
			ManagerUtil.showToastView(this, "经济人的佣金比例不能大于100！");
			return;
		} else {
			jsonParam.put("yongjinbili", yongjinbiliDouble);
		}

		jsonParam.put("yongjin", yongjinDouble);
		jsonParam.put("zongyongjin", zongyongjinDouble);

		// The request goes out only when approve is checked; if neither radio is checked,
		// validation runs but nothing is sent.
		if (radioOK.isChecked())
		{
			auditResult = 0;
			jsonParam.put("audit_result", auditResult);
			// 提交审核

			chengjiaoDao.chengjiaoAudit(jsonParam);
		}
	}

	/**
	 * 数字判空 并格式化输出
	 * @param editText
	 */
	private void decimalCheck(EditText editText) {
		// Same normalisation as decimalSetDefault, except that empty input stays empty.
		String returnDecimal = "";
		String text = "";
		try {
			text = editText.getText().toString().trim();
			if (text.endsWith(".")) {
				text = text.substring(0, text.length() - 1);
			}
			if (text.length() > 0) {
				Double number = Double.parseDouble(text);
				returnDecimal = ManagerUtil.decimalFormat.format(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnDecimal = text;
		}
		editText.setText(returnDecimal);
	}

	private boolean checkEmpty(String value, String errorInfo) {
		boolean isNotEmpty = true;
		String text = value.trim();
		if (text.length() < 1) {
			ManagerUtil.showToastView(this, errorInfo);
			isNotEmpty = false;
		}
		return isNotEmpty;
	}

	// 最多保留两位小数，多出的一位删掉
	private void dealDecimal(Editable s) {
		String text = s.toString();
		int index = text.indexOf(".");
		if (index <= 0) {
			return;
		} else {
			if (text.length() - index - 1 > 2) {
				s.delete(index + 3, index + 4);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// The audit reply shows a toast, returns audit_result with result code 7 and closes the
		// screen; the body and status are not inspected. The deal-info suffix below does not match
		// this URL, so the two branches stay separate.
		if(url.endsWith("/rs/manager/baobei/chenjiaoAudit"))
		{
			ManagerUtil.showToastView(this, "审核成功！");
			Intent intent = new Intent();
			intent.putExtra("audit_result", auditResult);
			setResult(7, intent);
			finish();
		}
		if(url.endsWith("/rs/manager/baobei/chenjiao"))
		{
			// customerRealName comes from the deal info that the DAO filled in for the request
			// sent in submitAudit.
			zhenshi.setText(chengjiaoDao.chengjiaoInfo.customerRealName);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so that later DAO replies are not delivered to this destroyed activity.
		super.onDestroy();
		if(chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
		
	}
}
