/*
 * Binds a phone number to the account named by the openId extra and registers it through UserDAO.
 * A background thread loads an image captcha and hands it to a Handler. A checked phone number
 * gets an SMS code request, and a 60-second TimeCount locks the resend label meanwhile. Submitting
 * sends the phone, SMS code, the intent's name and icon and the chosen gender. Replies come to
 * OnMessageResponse, sorted by URL suffix; a successful checkMobile reply starts a three-tick
 * handler1 countdown, which returns openId with result code 10023 and finishes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WxRegistActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private SharedPreferences shared;
	private ImageView back;
	private Bitmap bitmap;
	private EditText code;
	private EditText msg_code;
	private EditText phone_number;
	private EditText brandInvitationCode;
	private ImageView im;
	private ImageView iw;
	private TextView tips;
	private Button pwd_reset;

	private TextView title;
	private TextView top_view_text;
	private TextView tview;
	private TextView line;
	private RadioGroup radio_btn;
	private RadioButton ck_man;
	private RadioButton ck_woman;
	private LinearLayout man; 
	private LinearLayout wuman;
	/**
	 * "0" marks the man row and "1" the woman row; the two row listeners switch it, and register
	 * maps it to the DAO's sex.
	 */
	private String gender ="0";
	private String phone_number_temp;//获取手机号
	private String openId;

	private TextView send_msg_code;
	private UserDAO userDao;
	private TimeCount time;
	private ImageView img;
	/**
	 * Ticks left in the close countdown; getCount lowers it from 3 and closes the activity at 0.
	 */
	private int myTimes=3;
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		setContentView(R.layout.wxregist_activity);
		
		shared=getSharedPreferences("userInfo",  MODE_PRIVATE);

		openId=getIntent().getStringExtra("openId");
		userDao = new UserDAO(this);
		userDao.addResponseListener(this);
		// The DAO receives the openId in onCreate, before any button can send a request.
		userDao.openId=openId;
		
		init();
		click();
		watchFormFields();
		// This runs within onCreate, so time is set before any click can reach the send listener
		// that uses it; the timer lasts 60000 ms and ticks every 1000 ms.
		time=new TimeCount(60000, 1000);
	}


	
	/**
	 * Each watcher re-checks the submit button after an edit. phone_number has two watchers, so
	 * its edits run the check twice, and edits to msg_code run no check at all.
	 */
	private void watchFormFields(){
		phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		brandInvitationCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
	}
	private void click(){
		man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch happens only from the other gender, so tapping the row already chosen
				// does nothing; the chosen row's image gets sexpickt and the other row's gets
				// sexpick.
				if("1".equals(gender)){
					gender="0";
					Resources res = getApplicationContext().getResources();
					Drawable drawable =res.getDrawable(R.drawable.sexpickt);
					im.setBackgroundDrawable(drawable);
					// 根据id从资源文件中获取Drawable对象
					Resources red = getApplicationContext().getResources();
					Drawable drawable1 =red.getDrawable(R.drawable.sexpick);
					iw.setBackgroundDrawable(drawable1);
				}
				
			}
		});
		wuman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("0".equals(gender)){
					gender="1";
					Resources res = getApplicationContext().getResources();
					Drawable drawable =res.getDrawable(R.drawable.sexpickt);
					iw.setBackgroundDrawable(drawable);
					// 根据id从资源文件中获取Drawable对象
					Resources red = getApplicationContext().getResources();
					Drawable drawable1 =red.getDrawable(R.drawable.sexpick);
					im.setBackgroundDrawable(drawable1);
				}
			}
		});
		send_msg_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Exceptions thrown by getMsgCode or register are printed rather than passed on,
				// so a failing click does not end the activity.
				try {
					getMsgCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		pwd_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					register();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	private void init(){
		tips=(TextView)findViewById(R.id.tips);
		tips.setText("绑定手机号");
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		line=(TextView)findViewById(R.id.line);
		line.setVisibility(View.GONE);
		top_view_text.setText("手机号注册");
		back=(ImageView)findViewById(R.id.top_view_back);
		pwd_reset=(Button)findViewById(R.id.pwd_reset);
		im=(ImageView)findViewById(R.id.im);
		iw=(ImageView)findViewById(R.id.iw);
		msg_code=(EditText)findViewById(R.id.msg_code);
		brandInvitationCode=(EditText)findViewById(R.id.brandInvitationCode);
		
		// The invitation field is hidden, but updateSubmitButton still reads it, and while hidden
		// it stays empty unless text is put in it.
		brandInvitationCode.setVisibility(View.GONE);
		man=(LinearLayout)findViewById(R.id.man);
		wuman=(LinearLayout)findViewById(R.id.wuman);
		phone_number=(EditText)findViewById(R.id.phone_number);
		send_msg_code=(TextView)findViewById(R.id.send_msg_code);

		img=(ImageView)findViewById(R.id.img);
		// The first captcha download starts at once, and each tap on the image starts another.
		new Thread(new getimg()).start();// 开始下载图片
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					new Thread(new getimg()).start();// 开始下载图片

				}

			});

		code = (EditText) findViewById(R.id.code);



		}

	/**
	 * Runs off the UI thread and stores the result in the shared bitmap field, then posts what 0
	 * so that handler shows it on the main thread; a null result sends nothing and the old image
	 * stays.
	 */
	class getimg implements Runnable {

		@Override
		public void run() {
			bitmap = getHttpBitmap(BelvoviaAppConst.SERVER_DEVELOPMENT
					+ "/rs/user/captcha.jhtml?captchaId=1001");
			if (null != bitmap) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	private void getMsgCode() {

		// 验证手机号
		phone_number_temp = phone_number.getText().toString().trim();
		// An empty number and a number that Util.isMobileNO rejects each stop at a toast, so no
		// code is requested.
		if (phone_number_temp.length() < 1) {
			Util.showToastView(WxRegistActivity.this,
					R.string.phone_number_can_not_empty);
			return;
		} else {
			if (!Util.isMobileNO(phone_number_temp)) {
				Util.showToastView(WxRegistActivity.this,
						R.string.phone_number_can_not_format);
				return;
			}
		}

		// 获取验证码
		if (null == userDao) {
			userDao = new UserDAO(WxRegistActivity.this);
			userDao.addResponseListener(this);
		}
		// The timer goes to the DAO with the request and is started right away, so the resend
		// label locks when the request is sent and not when the reply comes.
		userDao.getWXRegisterMsgCode(phone_number_temp,time);
		time.start();

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by URL suffix; any other URL is ignored.
		if (url.endsWith("/rs/user/checkMobile")) {
			Status jostatus = Status.fromJson(jo.optJSONObject("status"));
			if (jostatus.succeed != 1) {
			} else {
				Util.showToastView(WxRegistActivity.this, "手机号绑定成功");
				// The first close-countdown tick fires 1 s later. Each tick then schedules the
				// next one until the count reaches zero.
				handler1.sendEmptyMessageDelayed(33, 1000);
			}
		} else if (url.endsWith("/rs/user/getWeixiMobileCode")) {
			Status jostatus = Status.fromJson(jo.optJSONObject("status"));
			// A failed SMS-code reply loads a fresh captcha image.
			if (jostatus.succeed != 1) {
				new Thread(new getimg()).start();
			} else {
				Status result_Status = Status.fromJson(jo.optJSONObject("status"));
				if (result_Status.succeed != 1) {
					new Thread(new getimg()).start();
				} else {
					if (Integer.valueOf(result_Status.succeed) == 1) {

						Util.showToastView(WxRegistActivity.this, "短信发送成功，请查收短信");
					} else {
						Util.showToastView(WxRegistActivity.this,
								result_Status.error_desc);
					}
				}
			}
		}
	}

	/**
	 * Only checks that phone and SMS code are non-empty; the number's format is not checked again
	 * here.
	 */
	private void register() {
		// 验证手机号
		String register_phone = phone_number.getText().toString().trim();
		String register_msg_code = msg_code.getText().toString().trim();

		if (register_phone.length() < 1) {
			Util.showToastView(WxRegistActivity.this,
					R.string.phone_number_can_not_empty);
			return;
		}
		if (register_msg_code.length() < 1) {
			Util.showToastView(WxRegistActivity.this,
					R.string.msg_code_can_not_empty);
			return;
		}

		// 注册用户
		if (null == userDao) {
			userDao = new UserDAO(WxRegistActivity.this);
			userDao.addResponseListener(this);
		}
		// The name and icon are read from the launching intent on every attempt. Absent extras
		// give null. The sex is the row chosen on the form, numbered as WeChat's sex (1 man,
		// 2 woman) that this field carries.
		userDao.wxname=getIntent().getStringExtra("wxname");
		userDao.wxicon=getIntent().getStringExtra("wxicon");
		userDao.sex="1".equals(gender)?"2":"1";
		userDao.WXuserRegister(register_phone, register_msg_code);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != userDao) {
			userDao.removeResponseListener(this);
		}
		if (null != time) {
			time.cancel();
		}
		// Pending close ticks are removed so handler1 cannot call getCount and finish once the
		// activity is destroyed.
		handler1.removeMessages(33);

	}
	
	private void updateSubmitButton(){
		
		// The button is disabled only when all three fields are empty; phone "1" with the other
		// fields empty, for example, enables it.
		if("".equals(msg_code.getText().toString())&&"".equals(brandInvitationCode.getText().toString())&&"".equals(phone_number.getText().toString())){
			pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			pwd_reset.setEnabled(false);
			pwd_reset.setTextColor(Color.LTGRAY);
		}else{
			pwd_reset.setBackgroundResource(R.drawable.lanseyuanjiao);
			pwd_reset.setEnabled(true);
			pwd_reset.setTextColor(Color.WHITE);
		}

	}


	/**
	 * Locks the send label while counting and shows whole seconds left, so 59500 ms shows as
	 * "59秒"; onFinish unlocks it and shows the retry text.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send_msg_code.setText("重新获取");
			send_msg_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_msg_code.setClickable(false);
			send_msg_code.setText((millisUntilFinished / 1000)+"秒");
		}
	}

	/**
	 * 从网络地址下载图片，失败时返回null
	 * */
	public static Bitmap getHttpBitmap(String url) {
		// Uses a 6-second connect timeout with caching off and decodes the stream; any exception
		// is printed and null comes back, and null also comes back when the data cannot be
		// decoded.
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Does nothing; every view gets its own anonymous listener in click().
	 */
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Created as a field while the activity is built on the main thread, so its messages run on
	 * the UI thread, where img may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					img.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};


	/**
	 * Counting from 3, the calls return 2 and then 1, and each time the caller books another tick.
	 * The third call reaches 0, sets result 10023 carrying openId when openId is non-empty, and
	 * finishes with the push-up animation. It returns 0, so the activity closes about 3 s after
	 * the success toast.
	 */
	private int getCount() {
		myTimes--;
		if(myTimes==0) {
			if (!TextUtil.isEmpty(openId)) {
				Intent data = new Intent();
				data.putExtra("openId", openId);
				setResult(10023, data);
			}
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return myTimes;
	}

	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 33) {
				// A tick is booked again only while the count is above zero, which stops the chain
				// once getCount has finished the activity.
				if (getCount() > 0) {
					handler1.sendEmptyMessageDelayed(33, 1000);
				}
			}
		}
	};
}
