/*
 * Runs a withdrawal screen that reads the available balance from the launching Intent, pre-fills
 * the bank fields from UserDAO.user and sends requests through a WithdrawDAO created lazily and
 * shared by three actions. The screen listens for replies through OnMessageResponse, which tells
 * them apart by URL suffix: a save closes the screen with result code 2, a code request shows a
 * toast, and a text-URL reply opens SharedWebViewActivity. The spinner switches between the bank
 * form with its save button and a second layout. A TimeCount blocks the code button for a minute
 * after each request, and two input hooks keep the amount to two decimals.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.WithdrawAdapter;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.WithdrawDAO;
import com.belvovia.model.WithdrawText;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYongJinWithdrawActivity extends BaseActivity implements BusinessResponse
{
	private TextView title,txt_tips;
	private TimeCount time;
	private ImageView back;

	private EditText msg_code, account, cashWithdrawal, depositBank;
	private Button save,send_msg_code,bindOfwx;
	private Spinner mSpinner;
	private String[] mStringArray;
	private ArrayAdapter<String> mAdapter;
	private WithdrawDAO withdrawDao;
	/**
	 * Filled from the "balance" extra, or 0.0 when the extra is absent; save() uses it as the
	 * upper limit and the tip text shows it.
	 */
	private Double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yongjin_withdraw);

		balance = getIntent().getDoubleExtra("balance", 0.0);
		// The countdown lasts 60000 ms and ticks every 1000 ms, which gives a 60-second lockout of
		// the code button.
		time = new TimeCount(60000, 1000);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bindOfwx=(Button)findViewById(R.id.bindOfwx);
		bindOfwx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWithdrawTextUrl();
			}
		});

		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.withdraw_title);

		msg_code = (EditText)findViewById(R.id.msg_code);
		account = (EditText)findViewById(R.id.account);
		cashWithdrawal = (EditText)findViewById(R.id.cashWithdrawal);
		depositBank = (EditText)findViewById(R.id.depositBank);
		send_msg_code = (Button)findViewById(R.id.send_msg_code);
		save = (Button)findViewById(R.id.save);
		txt_tips=(TextView)findViewById(R.id.txt_tips);

		cashWithdrawal.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
					// Runs after every edit, so the amount field never keeps more than two decimal
					// digits.
					dealDecimal(s);
			}});

		cashWithdrawal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Formatting is applied only when focus leaves the field, so partial input
					// such as "12." is not rewritten while the user types.
					decimalCheck(cashWithdrawal);
				}
			}
		});

		initSpinner();
		this.send_msg_code.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg1)
			{
				try
				{
					getMsgCode();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		this.save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg1)
			{
				try
				{
					save();

				}
				catch (Exception e)
				{
					Util.showToastView(MyYongJinWithdrawActivity.this,"提交失败");
					e.printStackTrace();
				}
			}
		});

		//初始化信息
		account.setText(UserDAO.user.bank_card_num);
		depositBank.setText(UserDAO.user.bank_name);
		// The amount field starts at the full balance, so the user withdraws everything unless
		// they edit it.
		cashWithdrawal.setText(Util.decimalFormat.format(balance));
		txt_tips.setText("您当前可提取的额度为："+Util.amountFormat.format(balance)+"元");
	}

	private void initSpinner()
	{
		mSpinner = (Spinner) findViewById(R.id.withdraws);
		mStringArray = getResources().getStringArray(R.array.spingarr);
		mAdapter = new WithdrawAdapter(MyYongJinWithdrawActivity.this, mStringArray);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
	}

	private void getMsgCode()
	{
		// getMsgCode, getWithdrawTextUrl and save each create the DAO the same way on first use,
		// so the listener is registered once; onDestroy removes it.
		if(withdrawDao == null)
		{
			withdrawDao = new WithdrawDAO(this);
			withdrawDao.addResponseListener(this);
		}
		withdrawDao.getWithdrawMsgCode();

		// The countdown starts as soon as the request is sent, without waiting for the reply.
		time.start();
	}

	private void getWithdrawTextUrl()
	{
		if(withdrawDao == null)
		{
			withdrawDao = new WithdrawDAO(this);
			withdrawDao.addResponseListener(this);
		}
		withdrawDao.getWithdrawTextUrl();
	}

	private void save()
	{
		String strAccount = account.getText().toString().trim();
		String strMsgCode = msg_code.getText().toString().trim();
		String strDepositBank = depositBank.getText().toString().trim();

		// Checks run in the order amount, account, bank, code; the first empty field shows its
		// toast and stops the save.
		if(cashWithdrawal.getText().toString().trim().length() < 1)
		{
			Util.showToastView(this,R.string.cashWithdrawal_can_not_empty);
			return;
		}
		if(strAccount.length() < 1)
		{
			Util.showToastView(this,R.string.account_can_not_empty);
			return;
		}
		if(strDepositBank.length() < 1)
		{
			Util.showToastView(this,R.string.depositBank_can_not_empty);
			return;
		}
		if(strMsgCode.length() < 1)
		{
			Util.showToastView(this, R.string.msg_code_can_not_empty);
			return;
		}

		// Text that is not a number throws here; the save button's catch block then shows the
		// failure toast.
		double d_cashWithdrawal = Double.parseDouble(cashWithdrawal.getText().toString().trim());

		// An amount equal to the balance is allowed; only a larger amount is refused.
		if (d_cashWithdrawal > balance) {
			Util.showToastView(this,"提取金额不能大于您的余额："+ Util.amountFormat.format(balance));
			return;
		}

		if(withdrawDao == null)
		{
			withdrawDao = new WithdrawDAO(this);
			withdrawDao.addResponseListener(this);
		}
		withdrawDao.save(strMsgCode, strAccount, strDepositBank, d_cashWithdrawal);
	}

	private void dealDecimal(Editable s) {
		String str = s.toString();
		int index = str.indexOf(".");

		// A missing dot (-1) or a leading dot (0) is left alone.
		if (index <= 0) {
			return;
		}

		int decimalLength = str.length() - index - 1;

		// For "12.345", index is 2 and decimalLength is 3, so delete(5, 6) removes the last "5".
		// The deletion calls the watcher again, so a pasted "1.23456" shrinks step by step to
		// "1.23".
		if (decimalLength > 2) {
			s.delete(index + 3, index + 4);
		}
	}

	private void decimalCheck(EditText editText) {
		String decimal = "";
		String str = "";

		try {
			str = editText.getText().toString().trim();

			// A trailing dot is dropped, so "12." is parsed as "12"; empty text stays empty.
			if (str.endsWith(".")) {
				str = str.substring(0, str.length() - 1);
			}

			if (str.length() > 0) {
				Double check = Double.parseDouble(str);
				decimal = Util.decimalFormat.format(check);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If parsing fails, the trimmed text is put back unchanged instead of being cleared.
			decimal = str;
		}

		// Setting the text fires the TextWatcher again, which keeps the two-decimal limit in
		// force.
		editText.setText(decimal);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
	{
		// Responses are routed by URL suffix (those that WithdrawDAO calls). Any other URL is ignored.
		if(url.endsWith("/rs/withdraw/save"))
		{
			Util.showToastView(MyYongJinWithdrawActivity.this, R.string.withdraw_success);
			Intent data = new Intent();
			// Result code 2 tells the caller this screen closed after the withdrawal.
			this.setResult(2, data);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		else if(url.endsWith("/rs/withdraw/checkcode"))
		{
			Util.showToastView(MyYongJinWithdrawActivity.this, R.string.get_msg_code_ok);
		}else if(url.endsWith("/rs/withdraw/getWithdrawTextUrl")) {
			WithdrawText mWText = null;
			// Reads the "data" object of the reply; its url becomes the page that the web view
			// loads.
			mWText = WithdrawText.fromJson(jo.optJSONObject("data"));
			Intent intent = new Intent(this, SharedWebViewActivity.class);
			intent.putExtra("weburl",mWText.url);
			intent.putExtra("title","示例应用零钱提现");
			intent.putExtra("webtitle","示例应用零钱提现");
			intent.putExtra("isExtUrl",true);
			intent.putExtra("description", "示例应用钱包微信提现说明");
			intent.putExtra("photo_url", "http://www.demo.example/upload/image/app.png");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * Drives the code button: onTick keeps it unclickable and shows the seconds left, and onFinish
	 * relabels it and enables it again.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{
			send_msg_code.setText("重新获取");
			send_msg_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			send_msg_code.setClickable(false);
			// Integer division shows whole seconds left, so 59999 ms shows as "59秒".
			send_msg_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removing the listener stops late replies from reaching a destroyed screen, and
		// cancelling the timer stops onTick from changing the button afterwards.
		if(withdrawDao != null)
			withdrawDao.removeResponseListener(this);
		if(time != null)
			time.cancel();
	}

	//下拉框事件
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			LinearLayout bankway = (LinearLayout)findViewById(R.id.bankway);
			LinearLayout wxway = (LinearLayout)findViewById(R.id.wxway);
			// Position 0 shows the bank form and save button, and position 1 shows the second
			// layout instead; any other position leaves visibility as it was.
			if (position==0){
				wxway.setVisibility(View.GONE);
				bankway.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
			}else if (position==1){
				bankway.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
				wxway.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}

	}
}
