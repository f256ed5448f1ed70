/*
 * Shows a deal-audit screen where the reviewer rejects a deal, passes it to the next step, or
 * approves it, entering commission figures for the agency and, on approval, for the broker. Deal
 * id, deal number, total price, the agency ratio cap and the prefilled commission come from the
 * launching Intent. onCreate then requests the deal's details through ManagerChengJiaoDAO, which
 * reports back via OnMessageResponse. Text watchers keep each side's total commission in step with
 * its ratio and special-commission fields, and losing focus normalises each field. submitAudit
 * validates according to the checked radio button and posts a JSON body; the audit response
 * returns auditResult to the caller with result code 7 and closes the screen.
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
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交审核Activity-平台销售端
 * 
 */
public class ManagerChengJiaoAuditPlatfromActivity extends BaseActivity implements
		BusinessResponse {
	/**
	 * Deal id, deal number and customer real name read from the launching Intent; chengjiao_id
	 * must be non-blank both for fetching details and for submitting.
	 */
	private String chengjiao_id, chengjiao_sn,name;
	/**
	 * zongjia is the deal total used in both commission sums; agent_yongjinbili is the ceiling
	 * checkYongJinBiLi enforces on the entered agency ratio; agent_yongjint only prefills the
	 * agency special-commission field. Missing extras become 0.
	 */
	private Double zongjia, agent_yongjinbili, agent_yongjint;

	/**
	 * Set by submitAudit just before sending and echoed back to the caller in OnMessageResponse.
	 */
	private int auditResult = 1;// 审核结果状态(1未通过；2是下一步；0为通过)

	private ImageView back;
	private TextView title, top_right_text,zhenshi;
	private TextView textChengjiaoId, textZongJia, number_tip;
	private EditText audit_content;
	private TextView layout_shenhe_buton, agent_zongyongjin,
			zongyongjin;
	private EditText textAgentYongjinbili;
	private EditText agent_yongjin,yongjinbili,yongjin;
	private LinearLayout top_right_button,layout_yongjin_agent,layout_yongjin_realtor;
	private RadioButton radioOK, radioNo,radioNext;
	private int filingType;//判断报备类型
	private ManagerChengJiaoDAO chengjiaoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_manager_chengjiao_audit_platform);

		Intent intent = getIntent();
		chengjiao_id = intent.getStringExtra("chengjiao_id");
		chengjiao_sn = intent.getStringExtra("chengjiao_sn");
		zongjia = intent.getDoubleExtra("zongjia", 0);
		agent_yongjinbili = intent.getDoubleExtra("agent_yongjinbili", 0);
		agent_yongjint = intent.getDoubleExtra("agent_yongjin", 0);
		filingType=intent.getIntExtra("filingType", 0);
		name=intent.getStringExtra("zhenshi");

		if (chengjiao_id == null || chengjiao_id.trim().length() <= 0) {
			ManagerUtil.showToastView(this, R.string.manager_chengjiao_audit_id_can_not_empty);
			finish();
		}

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_shenhe_buton = (TextView) findViewById(R.id.layout_shenhe_buton);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("成交审核");
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		layout_yongjin_agent=(LinearLayout) findViewById(R.id.layout_yongjin_agent);
		layout_yongjin_realtor=(LinearLayout) findViewById(R.id.layout_yongjin_realtor);
		
		zhenshi=(TextView) findViewById(R.id.zhenshi);
		zhenshi.setText(name);
	
		audit_content = (EditText) findViewById(R.id.audit_content);
		number_tip = (TextView) findViewById(R.id.number_tip);
		passemoji(audit_content, 200);
		audit_content.addTextChangedListener(new TextWatcher() {
			final int maxLength = 100;
			int selectionEnd = 0;
			private String inputBeforeText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 200 as a hint, e.g. 37 characters gives
				// "37/200".
				number_tip.setHint(s.toString().length() + "/" + 200);
				// When the new text contains an emoji, the text captured in beforeTextChanged is
				// restored and the cursor is moved to the end; setText re-enters this watcher with
				// the restored text.
				if (CommonUtils.containsEmoji(s.toString())) {
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				inputBeforeText = s.toString();
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		radioOK = (RadioButton) findViewById(R.id.radioOK);
		radioNo = (RadioButton) findViewById(R.id.radioNo);
		radioNext=(RadioButton) findViewById(R.id.radioNext);
		// With filingType 1 the next-step option is hidden, and the screen starts on approval with
		// both commission blocks shown; otherwise next-step is preselected and the name row is
		// hidden. These setChecked calls run before the radio listeners below are attached, so
		// visibility is set here by hand.
		if(filingType==1){
			radioNext.setVisibility(View.GONE);
			radioNext.setChecked(false);
			radioOK.setChecked(true);
			if(radioOK.isChecked()){
				layout_yongjin_agent.setVisibility(View.VISIBLE);
				layout_yongjin_realtor.setVisibility(View.VISIBLE);
			}
		}else{
			radioNext.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_xingming).setVisibility(View.GONE);
			radioNext.setChecked(true);
			radioOK.setChecked(false);
		}
		

		// Created and registered here so the details request below has a listener to report to;
		// submitAudit repeats the same guard.
		if (chengjiaoDao == null) {
			chengjiaoDao = new ManagerChengJiaoDAO(this);
			chengjiaoDao.addResponseListener(this);
		}

		// The response is handled in OnMessageResponse under the /rs/manager/baobei/chenjiao
		// branch.
		chengjiaoDao.getChengJiaoInfoById(chengjiao_id);

		textChengjiaoId = (TextView) findViewById(R.id.chengjiao_id);
		textZongJia = (TextView) findViewById(R.id.zongjia);

		textChengjiaoId.setText(chengjiao_sn);
		textZongJia.setText(ManagerUtil.amountFormat.format(zongjia));

		// 佣金信息
		textAgentYongjinbili = (EditText) findViewById(R.id.agent_yongjinbili);// 机构佣金比例
		agent_yongjin = (EditText) findViewById(R.id.agent_yongjin);// 机构特殊佣金
		agent_zongyongjin = (TextView) findViewById(R.id.agent_zongyongjin);// 机构总佣金
		
		yongjinbili=(EditText) findViewById(R.id.yongjinbili);
		yongjin=(EditText) findViewById(R.id.yongjin);
		zongyongjin=(TextView) findViewById(R.id.zongyongjin);
		

		// Prefills the agency fields using Double's string form, e.g. 3.0 becomes "3.0".
		textAgentYongjinbili.setText((agent_yongjinbili + ""));
		agent_yongjin.setText((agent_yongjint + ""));


		// Watchers are attached after prefilling, so the setText calls above trigger no
		// recalculation; the explicit calls at the end of onCreate compute the first totals.
		initEditText();
		
		// A second emoji filter on the same field, without the counter update.
		audit_content.addTextChangedListener(new TextWatcher() {	
			private String inputBeforeText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (CommonUtils.containsEmoji(s.toString())) {
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				inputBeforeText = s.toString();
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each radio listener acts only when its own button becomes checked. Reject hides the name
		// row and both commission blocks, approve shows all three, and next-step shows only the
		// agency block, which matches the fields submitAudit reads for each result.
		radioNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView,
					boolean isChecked) {
				if (radioNo.isChecked()) {
					findViewById(R.id.layout_xingming).setVisibility(View.GONE);
					layout_yongjin_agent.setVisibility(View.GONE);
					layout_yongjin_realtor.setVisibility(View.GONE);					
				}
			}
		});

		radioOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView,
					boolean isChecked) {
				if (radioOK.isChecked()) {
					layout_yongjin_agent.setVisibility(View.VISIBLE);
					layout_yongjin_realtor.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_xingming).setVisibility(View.VISIBLE);
				}
			}
		});
		
		radioNext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
				if(radioNext.isChecked()){
					findViewById(R.id.layout_xingming).setVisibility(View.GONE);
					layout_yongjin_agent.setVisibility(View.VISIBLE);
					layout_yongjin_realtor.setVisibility(View.GONE);	
				}
				
			}
		});

	top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
	top_right_button.setVisibility(View.GONE);
	top_right_text = (TextView) findViewById(R.id.top_right_text);
	top_right_text.setText(R.string.manager_audit_finished);
	// Exceptions from submitAudit, such as JSON errors or a NumberFormatException from parsing,
	// are printed and the screen stays open.
	layout_shenhe_buton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				submitAudit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

	// Computes the initial totals from the prefilled fields.
	autoCalAgentZongYongJin();
	autoCaltZongYongJin();

}

	/**
	 * Installs the focus-loss defaults first, then the watchers that recompute each side's total.
	 */
	private void initEditText() {
		setDefault();
		autoCalForAgent();
		autoCalForJingjiren();
	}

	/**
	 * One watcher is shared by the agency ratio and special-commission fields; after each edit it
	 * trims excess decimals and recomputes the agency total.
	 */
	private void autoCalForAgent() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				dealDecimal(s);
				autoCalAgentZongYongJin();
			}
		};

		textAgentYongjinbili.addTextChangedListener(textWatcher);
		agent_yongjin.addTextChangedListener(textWatcher);
	}
	/**
	 * Same arrangement for the broker fields, feeding zongyongjin.
	 */
	private void autoCalForJingjiren() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				dealDecimal(s);
				autoCaltZongYongJin();
			}
		};

		yongjinbili.addTextChangedListener(textWatcher);
		yongjin.addTextChangedListener(textWatcher);
	}

	/**
	 * When a commission field loses focus it is normalised with decimalSetDefault, so an empty
	 * field becomes "0". The agency ratio is also checked against its cap, which here only shows a
	 * toast.
	 */
	private void setDefault(){
		textAgentYongjinbili.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					decimalSetDefault(textAgentYongjinbili);
					checkYongJinBiLi();
				}
			}
		});
		
		agent_yongjin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					decimalSetDefault(agent_yongjin);
				}
			}
		});
		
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
	 * Agency total is the ratio as a percent of zongjia plus the special commission, with blank
	 * fields counting as 0. Example: ratio 2.5, zongjia 1000000 and special 500 give 2.5 * 0.01 *
	 * 1000000 + 500 = 25500, shown through ManagerUtil.amountFormat. A parse failure leaves the
	 * previous total displayed.
	 */
	private void autoCalAgentZongYongJin() {
		try {
			String yongjinBiliStrTemp = textAgentYongjinbili.getText().toString().trim();//机构佣金比例
			// 机构的佣金比例
			Double yongjinBiLi = 0.0;
			if (yongjinBiliStrTemp.length() > 0)
				yongjinBiLi = Double.parseDouble(yongjinBiliStrTemp);

			String agent_yongjint = agent_yongjin.getText().toString().trim();
			// 机构的特殊佣金
			Double yongjinFei = 0.0;
			if (agent_yongjint.length() > 0)
				yongjinFei = Double.parseDouble(agent_yongjint);

			double zongyongjin = yongjinBiLi * 0.01 * zongjia + yongjinFei;

			agent_zongyongjin.setText(ManagerUtil.amountFormat
					.format(zongyongjin));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Returns false with a toast when the entered agency ratio exceeds the Intent's agent_yongjinbili,
 * e.g. 3.5 against a cap of 3.0. A blank entry counts as 0, and a parse failure falls through to
 * true.
 */
private boolean checkYongJinBiLi() {
	try {
		String yongjinBiliStrTemp = textAgentYongjinbili.getText().toString()
				.trim();
		double yongjinBiLi = 0;
		if (yongjinBiliStrTemp.length() > 0)
			yongjinBiLi = Double.parseDouble(yongjinBiliStrTemp);
		if (yongjinBiLi > agent_yongjinbili) {
			ManagerUtil.showToastView(this, "分配给机构的佣金比例不能超过"
					+ agent_yongjinbili + "%!");
			return false;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return true;
}

/**
 * Broker total, computed the same way from yongjinbili and yongjin.
 */
private void autoCaltZongYongJin() {
	try {
		String yongjinBiliStrTemp = yongjinbili.getText().toString().trim();
			// 经纪人的佣金比例
			double jingjirenyongjinbili = 0;
			if (yongjinBiliStrTemp.length() > 0)
				jingjirenyongjinbili = Double.parseDouble(yongjinBiliStrTemp);

			String yongjin_jjr = yongjin.getText()
					.toString().trim();
			// 经纪人的特殊佣金
			double jingjirenyongjin = 0;
			if (yongjin_jjr.length() > 0)
				jingjirenyongjin = Double.parseDouble(yongjin_jjr);

			double zongyongjinValue = jingjirenyongjinbili * 0.01 * zongjia
					+ jingjirenyongjin;

			zongyongjin.setText(ManagerUtil.amountFormat.format(zongyongjinValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validation runs in result order: reject needs only non-empty audit text, next-step and
	 * approve need valid agency fields, and approve also needs the broker fields. Each failed
	 * check shows a toast and returns without sending. The shared JSON always carries the deal id,
	 * the audit text and the displayed customer name.
	 */
	private void submitAudit() throws JSONException {
		if (chengjiao_id == null || chengjiao_id.trim().length() < 1) {
			ManagerUtil.showToastView(this, "获取成交单号失败，无法审核！");
			return;
		}

		if (chengjiaoDao == null) {
			chengjiaoDao = new ManagerChengJiaoDAO(this);
			chengjiaoDao.addResponseListener(this);
		}

		String content = audit_content.getText().toString().trim();
		
		JSONObject json = new JSONObject();
		json.put("chengjiao_id", chengjiao_id);
		json.put("audit_content", content);
		json.put("customerRealName", zhenshi.getText().toString());

		if(radioNo.isChecked()){
			auditResult = 1;
			if (content.length() < 1) {
				ManagerUtil.showToastView(this, "请填写审核说明");
				return;
			}
			json.put("audit_result", auditResult);
			chengjiaoDao.chengjiaoAudit(json);
			return;
		}
		
		// decimalCheck rewrites the field with setText, which runs the watcher and refreshes
		// agent_zongyongjin, so the total read below matches the normalised inputs.
		decimalCheck(textAgentYongjinbili);
		if (!checkEmpty(textAgentYongjinbili.getText().toString(), "机构的佣金比例不能为空！"))
			return;
		
		if(!checkYongJinBiLi())
			return;
		
		decimalCheck(agent_yongjin);
		if (!checkEmpty(agent_yongjin.getText().toString(), "机构的特殊佣金不能为空！"))
			return;
			
		String agent_yongjin_zonge=agent_zongyongjin.getText().toString().trim();
			
		// Commas are removed so the formatted total can be parsed back into a number.
		agent_yongjin_zonge=agent_yongjin_zonge.replaceAll(",", "");
		// This local shadows the field of the same name, so the 100 limit below applies to the
		// entered ratio, not to the Intent cap.
		double agent_yongjinbili = Double.parseDouble(textAgentYongjinbili.getText().toString().trim());
		double agent_yongjin_jg = Double.parseDouble(agent_yongjin.getText().toString().trim());
		double agent_yongjin_aa = Double.parseDouble(agent_yongjin_zonge);
		
		if (agent_yongjinbili > 100) {
			ManagerUtil.showToastView(this, "机构的佣金比例不能大于100！");
			return;
		}

		json.put("agent_yongjinbili", agent_yongjinbili);
		json.put("agent_yongjin", agent_yongjin_jg);
		json.put("agent_zongyongjin", agent_yongjin_aa);
		
		// Next-step stops here, sending only the agency commission figures.
		if(radioNext.isChecked()){
			auditResult = 2;
			json.put("audit_result", auditResult);
			chengjiaoDao.chengjiaoAudit(json);
			return;
		}
		
		decimalCheck(yongjinbili);
		if (!checkEmpty(yongjinbili.getText().toString(), "经济人的佣金比例不能为空！"))
			return;

		decimalCheck(yongjin);
		if (!checkEmpty(yongjin.getText().toString(), "经济人的特殊佣金不能为空！"))
			return;
		
		// Same normalise-then-read order as the agency block: the decimalCheck calls above have
		// already refreshed zongyongjin.
		String yongjin_zonge = zongyongjin.getText().toString().trim();
		yongjin_zonge = yongjin_zonge.replaceAll(",", "");
		
		double yongjin_jjrbili = Double.parseDouble(yongjinbili.getText().toString().trim());
		double yongjin_jjr = Double
				.parseDouble(yongjin.getText().toString().trim());
		double yongjin_a = Double.parseDouble(yongjin_zonge);

		if (yongjin_jjrbili > 100) {
			ManagerUtil.showToastView(this, "经济人的佣金比例不能大于100！");
			return;
		}

		json.put("yongjinbili", yongjin_jjrbili);
		json.put("yongjin", yongjin_jjr);
		json.put("zongyongjin", yongjin_a);
		
		// Only reached when reject and next-step are both unchecked; if approve is not checked
		// either, nothing is sent.
		if(radioOK.isChecked()){
			auditResult = 0;
			json.put("audit_result", auditResult);
			chengjiaoDao.chengjiaoAudit(json);
			return;
		}
	}

	/**
	 * Drops one trailing dot and reformats with ManagerUtil.decimalFormat. A blank field stays
	 * blank, so checkEmpty can reject it. If parsing fails, the stripped text is written back
	 * unchanged.
	 */
	private void decimalCheck(EditText editText) {
		String result = "";
		try {
			result = editText.getText().toString().trim();

			if (result.endsWith(".")) {
				result = result.substring(0, result.length() - 1);
			}

			if (result.length() > 0) {
				double dResult = Double.parseDouble(result);
				result = ManagerUtil.decimalFormat.format(dResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		editText.setText(result);
	}
	/**
	 * Like decimalCheck, but a blank field becomes "0", and on a parse failure the trimmed input
	 * is written back.
	 */
	private void decimalSetDefault(EditText editText) {
		String result = "0";
		String input = "0";
		try {
			input = editText.getText().toString().trim();

			if (input.endsWith(".")) {
				input = input.substring(0, input.length() - 1);
			}
			// 输入为空时保留默认值"0"
			if (input.length() > 0) {
				double dResult = Double.parseDouble(input);
				result = ManagerUtil.decimalFormat.format(dResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = input;
		}
		editText.setText(result);
	}

	/**
	 * Blank or whitespace-only text shows the given toast and returns false.
	 */
	private boolean checkEmpty(String text, String message) {
		if (text.trim().length() < 1) {
			ManagerUtil.showToastView(this, message);
			return false;
		}
		return true;

	}

	/**
	 * Keeps at most two digits after the first dot by deleting the third one. For example, "1.234"
	 * has its dot at index 1 and three digits after it, so index 4 is removed, giving "1.23".
	 * Deleting from the Editable re-dispatches the watchers, which recompute the total again. Text
	 * without a dot, or starting with one, is left unchanged.
	 */
	private void dealDecimal(Editable s) {

		String temp = s.toString();
		int posDot = temp.indexOf(".");
		if (posDot <= 0)
			return;
		if (temp.length() - posDot - 1 > 2) {
			s.delete(posDot + 3, posDot + 4);
		}
	}

	/**
	 * Dispatches on the request URL suffix. The audit branch returns auditResult with result code
	 * 7 and closes the screen; the details branch resets the radios from the fetched filingType
	 * and shows the fetched customer name.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/rs/manager/baobei/chenjiaoAudit")) {
			ManagerUtil.showToastView(this, "审核成功！");
			Intent intent = new Intent();
			intent.putExtra("audit_result", auditResult);
			setResult(7, intent);
			finish();
		}else if(url.endsWith("/rs/manager/baobei/chenjiao")){
			if(chengjiaoDao.chengjiaoInfo.filingType==1){
				radioNext.setVisibility(View.GONE);
				radioNext.setChecked(false);
				radioOK.setChecked(true);	
			}else{
				// Here approve is checked instead of next-step. Once the onCreate listeners are
				// attached, that change shows the name row and both commission blocks through
				// radioOK's listener.
				radioNext.setVisibility(View.VISIBLE);
				radioOK.setChecked(true);
				radioNext.setChecked(false);
			}
			zhenshi.setText(chengjiaoDao.chengjiaoInfo.customerRealName);
		}

	}

	@Override
	public void onDestroy() {
		// Unregisters so the DAO stops calling back into this destroyed activity.
		super.onDestroy();

		if(chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}
}
