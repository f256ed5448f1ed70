/*
 * Collects a new customer referral: name, phone, gender, area, an optional building within that
 * area, and a remark, then sends it through CustomerDAO. The area is picked first (request 100),
 * and picking it clears any earlier building choice. Building selection (request 106) is refused
 * until an area id exists. When the server response for the add endpoint arrives, the screen sets
 * result code 22 and closes, which the referral list uses to refresh.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.ManagerAreaListActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class KeHuTuiJianHuFQActivity extends BaseActivity {

	/**
	 * Starts empty so the building check and submit validation treat "no area chosen yet" the same
	 * as an empty result.
	 */
	private String areaId = "";
	private EditText ed_xm;
	private EditText ed_dh;
	private TextView ed_xb;
	private EditText ed_remark;
	private TextView tv_qy;
	private TextView tv_loupan;
	private LinearLayout id_loupan_linearlayout,id_area_linearlayout;
	private TextView tv_number_tip,tv_submit;
	private ImageView top_view_back;
	private TextView top_view_text;

	/**
	 * Stays null until an area or building result arrives. An area pick sets it to empty, and a
	 * building pick sets it to the returned realtyId. It is sent as is, even when empty.
	 */
	private String productId;

	private CustomerDAO customerDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tjkhfq);
		customerDAO = new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		initView();
		
	}


	private void initView() {
		id_loupan_linearlayout = (LinearLayout)findViewById(R.id.id_loupan_linearlayout);
		tv_loupan = (TextView)findViewById(R.id.tv_loupan);
		top_view_back = (ImageView)this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_view_text = (TextView)this.findViewById(R.id.top_view_text);
		top_view_text.setText("发起推荐");

		ed_xm = (EditText)findViewById(R.id.ed_xm);
		ed_dh = (EditText)findViewById(R.id.ed_dh);
		ed_xb = (TextView)findViewById(R.id.ed_xb);
		ed_xb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showchoose(ed_xb);
			}
		});
		tv_qy = (TextView)findViewById(R.id.tv_qy);
		id_area_linearlayout = (LinearLayout)findViewById(R.id.id_area_linearlayout);
		id_area_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KeHuTuiJianHuFQActivity.this,ManagerAreaListActivity.class);
				intent.putExtra("url", "/rs/member/customerReferral/customerReferralArea");
				startActivityForResult(intent, 100);
			}
		});

		id_loupan_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KeHuTuiJianHuFQActivity.this, TuiJianReltealyActivity.class);
				// The building list is filtered by area, so it is not opened without an area id; a
				// toast asks for the area first.
				if(areaId == null || areaId.equals("")){
					Util.showToastView(KeHuTuiJianHuFQActivity.this, "请先选择区域");
					return;
				}
				intent.putExtra("areaId", areaId);
				startActivityForResult(intent, 106);
			}
		});
        
   
		ed_remark = (EditText)findViewById(R.id.ed_remark);
		ed_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over 50; for example, 12 typed characters display
				// "12/50". tv_number_tip is looked up just below, so it must be assigned before
				// the first edit fires this callback.
				tv_number_tip.setText(ed_remark.getText().length()+"/50");
			}
		});

		tv_number_tip = (TextView)findViewById(R.id.tv_number_tip);
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with its own toast: name, phone,
	 * phone length, gender, area, remark. All text is trimmed first, so input made only of spaces
	 * counts as empty.
	 */
	private void submit() {
		String name = ed_xm.getText().toString().trim();
		if(TextUtil.isEmpty(name)){
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "请输入客户姓名");
			return;
		}

		String dh = ed_dh.getText().toString().trim();
		if(TextUtil.isEmpty(dh)){
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "请输入客户电话");
			return;
		}
		// Only a minimum is enforced: a 10-character number is rejected, but 12 or more characters
		// pass.
		if(dh.length()<11) {
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "请输入11位电话号码");
			return;
		}
		String xb = ed_xb.getText().toString().trim();
		if(TextUtil.isEmpty(xb)){
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "请输入客户性别");
			return;
		}

		if(TextUtil.isEmpty(areaId)){
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "请选择区域");
			return;
		}

		String remark = ed_remark.getText().toString().trim();
		if(TextUtil.isEmpty(remark)){
			Util.showToastView(KeHuTuiJianHuFQActivity.this, "备注不能为空");
			return;
		}

		// Nothing is reported here on success; the outcome arrives in OnMessageResponse.
		customerDAO.sendCustomersTJ(name,dh,areaId,xb,remark,productId);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (data != null) {
				areaId = data.getStringExtra("areaId");
				String areaName = data.getStringExtra("areaName");
				if(!TextUtil.isEmpty(areaName)){
					tv_qy.setText(areaName);
				}
				// A new area makes the earlier building choice stale, so both its label and
				// productId are cleared.
				tv_loupan.setText("");
				productId = "";
			}
		} else {
			if(data != null){
				tv_loupan.setText(data.getStringExtra("realtyName"));
				productId = data.getStringExtra("realtyId");
			}
		}
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the add endpoint is handled; responses from other URLs are ignored. Result code 22
		// is the value the list screen checks before refreshing.
		if(url.endsWith("/rs/member/customerReferral/addCustomerReferralCustomer")){
			Util.showToastView(KeHuTuiJianHuFQActivity.this,"添加成功");

			setResult(22);
			finish();
		}
	}

	/**
	 * The two options are shown in the picker in this order; the picked text itself is written
	 * into the gender field.
	 */
	final String[] items = new String[] { "男", "女" };
	/**
	 * Writes the picked option into the given view and closes the picker. The picker starts with
	 * no row selected, so the field stays unchanged if it is dismissed without a pick.
	 */
	private void showchoose(final TextView view){
		final OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("客户审核");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				view.setText(item);
				picker.dismiss();
			}
		});
		picker.show();
	}


}
