/*
 * Runs a sign-up screen that holds two forms: a personal form (phone, SMS code, optional
 * invitation code, gender) and a company form (company name, contact name, phone, SMS code). The
 * zhuce flag picks the visible form, and the shared pwd_reset button then calls register() or
 * register1(). A worker thread downloads a captcha image into the bitmap field, and handler shows
 * it on the main thread. Each SMS request needs the captcha text and a valid mobile number, and
 * starts one shared 60-second TimeCount. Replies from both DAOs arrive in OnMessageResponse and
 * are told apart by URL suffix.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.model.Status;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") public class UserRegisterActivity extends BaseActivity implements BusinessResponse{

	private LinearLayout top_right_btn;
	private TextView top_right_txt,jingjirenzhuce,qiyezhuce;
	private TextView title;
	private TextView top_view_text;
	private UserDAO userDao;
	private ImageView back;
	private ImageView im;
	private ImageView iw;
	private ImageView img;
	private EditText mingcheng;
	private EditText dianhua;
	private LinearLayout man;
	private EditText qiyecode;
	private LinearLayout wuman;
	private EditText msg_code;
	private TextView pwd_reset;
	private EditText phone_number;
	private EditText brandInvitationCode;
	private TextView send_msg_code;
	private EditText code;
	/**
	 * "0" is set by the man layout and "1" by the wuman layout. It starts at "0", which matches
	 * the male option being shown as selected. It is sent with the personal signup.
	 */
	private String gender = "0";
	private String phone_number_temp;
	private SharedPreferences shared;
	private TextView huoquyanzhengma;
	private EditText xingming;
	private EditText yanzhengma;
	private View jingjirenview,qiyeview;
	private LinearLayout jingjirenshuju,qiyeshuju;
	private RadioButton ck_man, ck_woman;
	private RadioGroup radio_btn;
	private ImageView check;
	/**
	 * Agreement tick state, toggled by the tupian row. Submission is refused with a toast while it
	 * is false.
	 */
	private boolean ischeck;
	private LinearLayout tupian ;
	private VersionInfoDAO versionInfoDAO;
	private String version;
	private ImageView qiyeimg;
	private TextView tview;
	/**
	 * Ticks left before the screen closes after a successful personal signup. It is decremented by
	 * getCount() and never reset.
	 */
	private int myTimes = 3;
	
	/**
	 * The setup order matters. init() must find the views before click() and watchFormFields()
	 * attach listeners to them. time is created last, but it still exists before any tap can reach
	 * getMsgCode() or getyanzhengma(). VersionInfoDAO also reports to OnMessageResponse, which
	 * ignores URLs it does not match.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		versionInfoDAO = new VersionInfoDAO(this);
		versionInfoDAO.addResponseListener(this);
		versionInfoDAO.getVersionInfo1(false);
		version = Util.getVersionName(this);
		init();
		click();
		watchFormFields();
	   time = new TimeCount(1000*60L , 1000L); 
	}
	
	//设置注册按钮的样式
	private void watchFormFields(){
		// Fields of the first form refresh the button through updateAgentSubmitButton. Fields of
		// the second form use updateCompanySubmitButton. Each form applies its own enabling rule to
		// the shared pwd_reset button.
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
			updateAgentSubmitButton();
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
				updateAgentSubmitButton();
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
					updateAgentSubmitButton();
				}
			});
		 mingcheng.addTextChangedListener(new TextWatcher() {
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
					updateCompanySubmitButton();
				}
			});
		 yanzhengma.addTextChangedListener(new TextWatcher() {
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
					updateCompanySubmitButton();
				}
			});
		 xingming.addTextChangedListener(new TextWatcher() {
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
					updateCompanySubmitButton();
				}
			});
		 dianhua.addTextChangedListener(new TextWatcher() {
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
					updateCompanySubmitButton();
				}
			});
	}
	/**
	 * Wires the gender, SMS, submit, back and tab controls. It then applies the tab styling for
	 * the current zhuce value, which is true from its field initializer, so the personal form
	 * shows first.
	 */
	private void click() {
		// This handler acts only on a change: it does nothing when the man option is already
		// selected (gender "0"). It swaps the two icons so exactly one shows as selected.
		man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(gender)) {
					gender = "0";
					Resources res = getApplicationContext().getResources();
					Drawable p = res.getDrawable(R.drawable.selected_iconsex);
					im.setBackgroundDrawable(p);
					p = res.getDrawable(R.drawable.unselected_iconsex);
					iw.setBackgroundDrawable(p);
				}
			}
		});
		wuman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(gender)) {
					gender = "1";
					Resources res = getApplicationContext().getResources();
					Drawable p = res.getDrawable(R.drawable.selected_iconsex);
					iw.setBackgroundDrawable(p);
					p = res.getDrawable(R.drawable.unselected_iconsex);
					im.setBackgroundDrawable(p);
				}
			}
		});
		send_msg_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					getMsgCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		huoquyanzhengma.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				getyanzhengma();
			}
		});
		// The agreement check comes first. Only then does zhuce route to the personal or company
		// submission. Any exception thrown while building or sending the request is caught and
		// printed, so a tap never crashes the screen.
		pwd_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(ischeck==false){
						Util.showToastView(UserRegisterActivity.this, "请勾选下方的服务协议按钮");
					}else{
					if(zhuce==true){
					register();
					}else{
						register1();
					}
				}  	} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// A tab switch sets zhuce, swaps form visibility and underline views, and recomputes the
		// button state with that form's rule. Without the recompute, the button would keep the
		// other form's state.
		jingjirenzhuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zhuce = true;
				jingjirenzhuce.setTextColor(0xff27a0ff);
				qiyezhuce.setTextColor(0xff999999);
				jingjirenshuju.setVisibility(View.VISIBLE);
				qiyeshuju.setVisibility(View.GONE);
				jingjirenview.setVisibility(View.VISIBLE);
				qiyeview.setVisibility(View.INVISIBLE);
				updateAgentSubmitButton();
				}
		});
		qiyezhuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zhuce = false;
				mingcheng.requestFocus();
				jingjirenshuju.setVisibility(View.GONE);
				qiyeshuju.setVisibility(View.VISIBLE);
				qiyezhuce.setTextColor(0xff27a0ff);
				jingjirenzhuce.setTextColor(0xff999999);
				qiyeview.setVisibility(View.VISIBLE);
				jingjirenview.setVisibility(View.INVISIBLE);
				updateCompanySubmitButton();
			}
		});
		if(zhuce==true){
			jingjirenzhuce.setTextColor(0xff27a0ff);
			qiyezhuce.setTextColor(0xff999999);
			jingjirenshuju.setVisibility(View.VISIBLE);
			qiyeshuju.setVisibility(View.GONE);
			jingjirenview.setVisibility(View.VISIBLE);
			qiyeview.setVisibility(View.INVISIBLE);
		}else{
			jingjirenshuju.setVisibility(View.GONE);
			qiyeshuju.setVisibility(View.VISIBLE);
			qiyezhuce.setTextColor(0xff27a0ff);
			jingjirenzhuce.setTextColor(0xff999999);
			qiyeview.setVisibility(View.VISIBLE);
			jingjirenview.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binds views and attaches the listeners that need no form state. It also starts the first
	 * captcha download at once on a new thread. Tapping either captcha image starts another
	 * download.
	 */
	private void init() {
		check = (ImageView) findViewById(R.id.check);
		tupian = (LinearLayout)findViewById(R.id.tupian);
		tupian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(ischeck==false){
					check.setBackgroundResource(R.drawable.select_icon);
					ischeck = true;
				}else{
					check.setBackgroundResource(R.drawable.unselect_icon);
					ischeck = false;
				}
				
				
			}
		});
		// Both document links open SharedWebViewActivity with the same set of extras. Only the URL
		// path and the texts differ.
		findViewById(R.id.fuwuxieyi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url 	= BelvoviaAppConst.SERVER_PRODUCTION+"/docs/userAgreement.html";
				Intent intent = new Intent(UserRegisterActivity.this, SharedWebViewActivity.class);
				intent.putExtra("weburl", url);
				intent.putExtra("webtitle", "用户协议");
				intent.putExtra("title", "用户协议");
				intent.putExtra("description", "欢迎您了解服务协议相关条例");
				intent.putExtra("photo_url", "http://www.appsite.example/upload/image/logo.png");
				intent.putExtra("isExtUrl", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		findViewById(R.id.yinsizhengce).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url 	= BelvoviaAppConst.SERVER_PRODUCTION+"/docs/privacypolicy.html";
				Intent intent = new Intent(UserRegisterActivity.this, SharedWebViewActivity.class);
				intent.putExtra("weburl", url);
				intent.putExtra("webtitle", "隐私政策");
				intent.putExtra("title", "隐私政策");
				intent.putExtra("description", "欢迎您了解隐私政策相关条例");
				intent.putExtra("photo_url", "http://www.appsite.example/upload/image/logo.png");
				intent.putExtra("isExtUrl", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		top_right_btn = (LinearLayout) this.findViewById(R.id.top_right_button);
		// The top-right button is hidden, even though its text and colour are set just after.
		top_right_btn.setVisibility(View.GONE);
		top_right_txt = (TextView) findViewById(R.id.top_right_text);
		top_right_txt.setTextColor(0xff27a0ff);
		top_right_txt.setText("登录");
		
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("");
		back = (ImageView) findViewById(R.id.top_view_back);
		pwd_reset = (TextView) findViewById(R.id.pwd_reset);
		im = (ImageView) findViewById(R.id.im);
		iw = (ImageView) findViewById(R.id.iw);
		msg_code = (EditText) findViewById(R.id.msg_code);
		brandInvitationCode = (EditText) findViewById(R.id.brandInvitationCode);
		man = (LinearLayout) findViewById(R.id.man);
		wuman = (LinearLayout) findViewById(R.id.wuman);
		phone_number = (EditText) findViewById(R.id.phone_number);
		send_msg_code = (TextView) findViewById(R.id.send_msg_code);
		img = (ImageView) findViewById(R.id.img);
		new Thread(new getimg()).start();
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(new getimg()).start();
			}
		});
		qiyeimg = (ImageView) findViewById(R.id.qiyeimg);
		qiyeimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(new getimg()).start();
				
			}
		});
		code = (EditText) findViewById(R.id.code);
		jingjirenzhuce = (TextView) findViewById(R.id.jingjirenzhuce);
		qiyezhuce = (TextView) findViewById(R.id.qiyezhuce);
		jingjirenview = findViewById(R.id.jingjirenview);
		qiyeview = findViewById(R.id.qiyeview);
		jingjirenshuju = (LinearLayout) findViewById(R.id.jingjirenshuju);
		qiyeshuju = (LinearLayout) findViewById(R.id.qiyeshuju);
		mingcheng = (EditText) findViewById(R.id.mingcheng);
		dianhua = (EditText) findViewById(R.id.dianhua);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		xingming = (EditText) findViewById(R.id.xingming);
		huoquyanzhengma = (TextView) findViewById(R.id.huoquyanzhengma);
		passemoji(mingcheng,50);
		passemoji(xingming,10);
		qiyecode = (EditText) findViewById(R.id.qiyecode);
		qiyeimg = (ImageView) findViewById(R.id.qiyeimg);
	}

	/**
	 * The checks run in order and the first failure shows its toast: captcha text, then empty
	 * phone, then phone format. userDao is created lazily and registered as a listener only once,
	 * and every request on this screen shares it. The "10086" argument is the same captchaId used
	 * in the captcha image URL. The countdown starts as soon as the request is sent, whatever the
	 * server answers.
	 */
	private void getMsgCode() {
		
		String captcha = code.getText().toString();
		if("".equals(captcha)){
			Util.showToastView(UserRegisterActivity.this, "请填写图中的验证码");
		}else{
		
		phone_number_temp = phone_number.getText().toString().trim();
		if (phone_number_temp.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_empty);
			return;
		}
		if(!Boolean.valueOf(Util.isMobileNO(phone_number_temp))){
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_format);
			return;
		}
		if (userDao == null) {
			userDao = new UserDAO(this);
			userDao.addResponseListener(this);
		}
		userDao.getRegisterMsgCode(phone_number_temp, time, "10086", captcha);
		// Set before time.start() so the first onTick already targets send_msg_code instead of
		// huoquyanzhengma.
		timeZhuce = true;
		time.start();
		}
	}

	/**
	 * This is the company-form version of getMsgCode(). It reads the phone from dianhua and the
	 * captcha from qiyecode, and it also sends the app version name read in onCreate.
	 */
	private void getyanzhengma() {
		
		phone_number_temp = dianhua.getText().toString().trim();
		String captcha = qiyecode.getText().toString();
		if("".equals(captcha)){
			Util.showToastView(UserRegisterActivity.this, "请填写图中的验证码");
		}else{
		if (phone_number_temp.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_empty);
			return;
		}
		if(!Boolean.valueOf(Util.isMobileNO(phone_number_temp))){
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_format);
			return;
		}
		if (userDao == null) {
			userDao = new UserDAO(this);
			userDao.addResponseListener(this);
		}
		userDao.getBrandMobileCode(phone_number_temp, time, "10086", captcha,version);
		// false makes the shared timer drive the huoquyanzhengma label.
		timeZhuce = false;
		time.start();
		}
	}
	/**
	 * Each branch first parses the status object and treats succeed == 1 as success. For a failed
	 * signup or company save, it returns without any message. For a failed code request, it starts
	 * a new captcha download and shows no toast.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/user/signup")) {
			Status tp = Status.fromJson(jo.optJSONObject("status"));
			if (1 == tp.succeed) {
				Util.showToastView(UserRegisterActivity.this,R.string.user_register_success);
					// This does not close the screen at once. Message 33 after one second starts
					// the handler1 countdown, which calls finish() about three seconds after this
					// post.
					handler1.sendEmptyMessageDelayed(33, 1000);
			} else {
				return;
			}
		} else if (url.endsWith("/rs/user/reg/checkcode.jhtml")) {
			Status tp = Status.fromJson(jo.optJSONObject("status"));
			if (1 == tp.succeed) {
			} else {
				// A fresh captcha image is loaded so the user can enter a new one before retrying.
				new Thread(new getimg()).start();
				return;
			}
			tp = Status.fromJson(jo.optJSONObject("status"));
			if (1 == tp.succeed) {
			} else {
				new Thread(new getimg()).start();
				return;
			}
			Util.showToastView(UserRegisterActivity.this,R.string.get_msg_code_ok);
		}
		// This check is a separate if, not part of the chain above. A URL still matches at most
		// one of the three suffixes, so at most one branch runs.
		if(url.endsWith("/rs/manager/brand/saveRegister")){
			Status tp = Status.fromJson(jo.optJSONObject("status"));
			if (1 == tp.succeed) {
				Util.showToastView(UserRegisterActivity.this,R.string.user_register_success);
				// A successful company save closes the screen right away, with no delayed
				// countdown.
				finish();
			} else {
				return;
			}
		}
	}
	/**
	 * The phone and SMS code are required. The invitation code may be empty and is still sent. The
	 * local variables shadow the fields of the same names, so the field names here refer to the
	 * trimmed strings.
	 */
	private void register() {
		String phone_number = this.phone_number.getText().toString().trim();
		String msg_code = this.msg_code.getText().toString().trim();
		String brandInvitationCode = this.brandInvitationCode.getText().toString().trim();
		if (phone_number.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_empty);
			return;
		}
		if (msg_code.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.msg_code_can_not_empty);
			return;
		}
		if (userDao == null) {
			userDao = new UserDAO(this);
			userDao.addResponseListener(this);
		}
		userDao.userRegister(phone_number, msg_code, brandInvitationCode,gender);
	}
	/**
	 * Checks run in the order mobile, code, company, name, and only the first empty one is
	 * reported. The first two fields reuse the personal form's messages.
	 */
	private void register1() {
		String company = mingcheng.getText().toString().trim();
		String name = xingming.getText().toString().trim();
		String mobile = dianhua.getText().toString().trim();
		String code = yanzhengma.getText().toString().trim();
		if (mobile.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.phone_number_can_not_empty);
			return;
		}
		if (code.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.msg_code_can_not_empty);
			return;
		}
		if (company.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.company_name_can_not_empty);
			return;
		}
		if (name.length() < 1) {
			Util.showToastView(UserRegisterActivity.this,R.string.admin_name_can_not_empty);
			return;
		}
		if (userDao == null) {
			userDao = new UserDAO(this);
			userDao.addResponseListener(this);
		}
		userDao.getSaveRegister(company, name,"0", mobile, code);
	}
	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  if (userDao != null) {
		   userDao.removeResponseListener(this);
	  }
	  if(time!=null){
		  time.cancel();
	  }
	 }
	 
	 /**
	  * The button is disabled only when all three fields are empty. Any single non-empty field
	  * enables it. For example, typing "1" into phone_number with the other two blank turns it
	  * blue and clickable.
	  */
	 private void updateAgentSubmitButton(){
		 if("".equals(msg_code.getText().toString())&&"".equals(brandInvitationCode.getText().toString())
				 &&"".equals(phone_number.getText().toString())){
			 pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			 pwd_reset.setTextColor(0xffcccccc);
			 pwd_reset.setEnabled(false);
		 }else{
			 pwd_reset.setBackgroundResource(R.drawable.a27a0ff);
			 pwd_reset.setEnabled(true);
			 pwd_reset.setTextColor(Color.WHITE);
		 }
	 }
	 /**
	  * Uses the same rule over the four company fields: it is greyed out only when every one of
	  * them is empty.
	  */
	 private void updateCompanySubmitButton(){
		 if("".equals(mingcheng.getText().toString())&&"".equals(xingming.getText().toString())
				 &&"".equals(dianhua.getText().toString())&&"".equals(yanzhengma.getText().toString())){
			 pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			 pwd_reset.setTextColor(0xffcccccc);
			 pwd_reset.setEnabled(false);
		 }else{
			 pwd_reset.setBackgroundResource(R.drawable.a27a0ff);
			 pwd_reset.setEnabled(true);
			 pwd_reset.setTextColor(Color.WHITE);
		 }
	 }

	 /**
	  * This holds the most recent captcha download. A getimg thread writes it, and handler reads
	  * it on the main thread.
	  */
	 private Bitmap bitmap;
	 /**
	  * Blocks while connecting and reading, so it must run off the main thread: Android rejects
	  * network calls made on the main thread. It returns null on any exception or if decoding
	  * fails. The connect timeout is 6000 ms, and no read timeout is set.
	  */
	 public static Bitmap getHttpBitmap(String url) {  
		
		 Bitmap bitmap = null;
	     try {

	          URL pictureUrl = new URL(url);

	          HttpURLConnection connection = (HttpURLConnection) pictureUrl.openConnection();

	          connection.setConnectTimeout(6000); //set the connection timeout value to 6 seconds (6000 milliseconds)

	          connection.setDoInput(true);

	          connection.setUseCaches(false);

	          InputStream in = connection.getInputStream();

	          bitmap = BitmapFactory.decodeStream(in);

	          in.close();

	     } catch (Exception e) {

	          e.printStackTrace();

	     }
	     return bitmap;

	}
	 /**
	  * Holds one timer for both forms. timeZhuce decides which send label it counts down on.
	  */
	 private TimeCount time;
	 
	 /**
	  * true selects the personal form and register(). false selects the company form and
	  * register1().
	  */
	 private boolean zhuce = true;
	 
	 /**
	  * Set by the last SMS request. It tells TimeCount which of the two send labels to update.
	  */
	 private boolean timeZhuce = true;
	 
	 /**
	  * This Handler is created during field initialization, which runs on the main thread, so it
	  * is bound to the main looper. That lets it touch the image views. Message 0 puts the same
	  * bitmap into both captcha images, so the two forms always show the same captcha.
	  */
	 private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					try {
						img.setImageBitmap(bitmap);
						qiyeimg.setImageBitmap(bitmap);
					} catch (Exception e) {
					
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
	 };
		
		 /**
		  * Drives the delayed close after a successful signup. Each message 33 calls getCount()
		  * and, while the count is above zero, posts itself again one second later. Starting from myTimes = 3, the screen closes
		  * on the third tick, about 3 seconds after the first post.
		  */
		 Handler handler1 = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					
					if(msg.what==33){
						if(getCount()>0){
							handler1.sendEmptyMessageDelayed(33, 1000);
						}
					}
				}
				
			};

			/**
			 * Decrements first, then returns the new value. When the value reaches 0, it calls
			 * finish() in the same call, so handler1 stops reposting because 0 is not above zero.
			 */
			private int getCount() {

				myTimes--;
				if(myTimes==0){
					finish();
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				return myTimes;
			}
			
			
	 /**
	  * Every click or failed code request starts a new thread of this class. When the download
	  * fails, no message is sent and the old image stays.
	  */
	 class getimg implements Runnable {
			public void run() {
				bitmap =getHttpBitmap(BelvoviaAppConst.SERVER_DEVELOPMENT+"/rs/user/captcha.jhtml?captchaId=10086");
		 		
				if (bitmap != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	    /**
	     * Created in onCreate with 60,000 ms and a 1,000 ms interval. Each tick shows whole
	     * seconds by integer division, so 59,400 ms left shows "59秒". Clicks on the active label
	     * are blocked until onFinish.
	     */
	    class TimeCount extends CountDownTimer {  
	        public TimeCount(long millisInFuture, long countDownInterval) {  
	            super(millisInFuture, countDownInterval);  
	        }  

	        @Override 
	        public void onFinish() {  
	            // 如果计时器正常结束，则执行此代码  
	        	if(timeZhuce==true){
	        	send_msg_code.setText("重新获取");  
	            send_msg_code.setClickable(true);
	        	}else{
	        		huoquyanzhengma.setText("重新获取");  
	                huoquyanzhengma.setClickable(true);
	        	}
	        }  

	        @Override 
	        public void onTick(long millisUntilFinished) { 
	        	if(timeZhuce==true){
	        	send_msg_code.setClickable(false);
	        	send_msg_code.setText(millisUntilFinished/1000+"秒"); 
	        	}else{
	        		huoquyanzhengma.setClickable(false);
	        		huoquyanzhengma.setText(millisUntilFinished/1000+"秒"); 
	        	}
	        }  
	    }  
}
