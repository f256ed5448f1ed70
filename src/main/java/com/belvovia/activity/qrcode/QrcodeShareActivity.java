/*
 * Lets the user edit a short greeting and share it as a WeChat mini-program card, using the image
 * from the "url" extra as the thumbnail. onCreate creates the WeChat API and two DAOs that both
 * report back through OnMessageResponse, and starts fetching the sensitive-word list; findview
 * then wires the views. The confirm button checks the title for emptiness and sensitive words,
 * then calls PromotionDAO.isValid2. Any reply other than the qrcode and sensitive-word replies
 * reaches the final branch of OnMessageResponse, which checks the logged-in user and sends the
 * share request. The title field, the small preview and sensitiveChars are shared between the
 * listeners and that callback.
 */
package com.belvovia.activity.qrcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeShareActivity extends BaseActivity implements
		BusinessResponse {

	private ViewTreeObserver viewTreeObserver;
	private ImageView photo, back, photo_temp_small;
	private TextView title;

	private EditText editText;

	private String url;
	private IWXAPI wxApi;
	private PosterDao posterDao;
	private InputFilter inputFilter;
	private String sensitiveChars;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.qrcodeshareactivity);

		// The image address shown in both preview views and later read back as the share
		// thumbnail.
		url = getIntent().getStringExtra("url");

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(QrcodeShareActivity.this,
				"YOUR_WX_APP_ID");

		// RealtyDAO and PosterDao both report to this activity, so OnMessageResponse tells their
		// replies apart by URL suffix.
		RealtyDAO realtyDAO = new RealtyDAO(this);
		realtyDAO.addResponseListener(this);
		posterDao = new PosterDao(this);
		posterDao.addResponseListener(this);
		posterDao.setqrcode("", "", "", "", "", "");

		// sensitiveChars stays null until this reply arrives, and isEnableCommit blocks submission
		// while it is null.
		realtyDAO.getSensitiveChars();
		inputFilter = new InputFilter() {
			// 过滤emoji字符
			private Pattern emoji = Pattern.compile(
					"[\ud83c\udC00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				// Returning "" drops the whole inserted chunk if any part of it matches, so
				// pasting text with one matching character discards the entire paste; returning
				// null keeps the input as typed.
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}

		};

		findview();
	}

	private void findview() {
		editText = (EditText) findViewById(R.id.mainTitle);
		passemoji(editText, 40);
		editText.setText("你好，我是" + UserDAO.user.name + "。这是我的名片，请惠存");
		// LengthFilter(25) caps later edits at 25 characters; the greeting set just above goes in
		// before the filters are installed, so it is not cut.
		editText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(25) });

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QrcodeShareActivity.this.finish();
			}
		});

		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		ImageLoader.getInstance().displayImage(url, photo_temp_small,
				ZalteZaApp.shareHouseMini_option1);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("分享标题");
		title.setVisibility(View.VISIBLE);
		photo = (ImageView) findViewById(R.id.photo);
		viewTreeObserver = photo.getViewTreeObserver();

		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed first so the resize runs once; otherwise the setLayoutParams below would
				// cause another layout pass and re-enter this callback.
				photo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams parames = (android.widget.LinearLayout.LayoutParams) photo
						.getLayoutParams();
				// Height is four fifths of the measured width with integer division, e.g. 1000 px
				// wide gives 800 px tall.
				parames.height = photo.getWidth() * 4 / 5;
				photo.setLayoutParams(parames);
				ImageLoader.getInstance().displayImage(url, photo,
						ZalteZaApp.shareHouseMini_option2);
			}
		});

		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(editText.getText().toString().equals("")){
					Util.showToastView(QrcodeShareActivity.this,"主标题不能为空，请修改后再提交");
				}else if (!isEnableCommit()) {// 判断发布不含有敏感字
					PromotionDAO dao = new PromotionDAO(
							QrcodeShareActivity.this);
					dao.addResponseListener(QrcodeShareActivity.this);
					// The reply to this call falls into the final branch of OnMessageResponse,
					// which performs the share.
					dao.isValid2();
				}
			}

		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/memberQrcode/createQrcode")) {
			editText.setText("你好，我是" + posterDao.erweima.name + "。这是我的名片，请惠存");
		} else if (url.endsWith("/rs/product/getSensitiveChars")) {
			sensitiveChars = jo.optString("data");
		} else {
			if (UserDAO.user == null) {
				Util.showToastView(QrcodeShareActivity.this, "数据获取失败，请重新登录");
				return;
			}
			// If profile fields are missing, the user is sent to login, the stored uid, sid and
			// taxiToken are blanked, and the blank uid and sid are copied into Session.
			if (UserDAO.user.name == null || UserDAO.user.phone == null
					|| UserDAO.user.logo == null) {
				Util.showToastView(QrcodeShareActivity.this, "数据获取失败，请重新登录");
				startActivity(new Intent(QrcodeShareActivity.this,
						LoginActivity.class));
				SharedPreferences userPreferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				SharedPreferences.Editor edit = userPreferences.edit();
				edit.putString("uid", "");
				edit.putString("sid", "");
				edit.commit();
				Session.getInstance();
				Session.uid = userPreferences.getString("uid", "");
				Session.getInstance();
				Session.sid = userPreferences.getString("sid", "");
				// 清除taxi
				final SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(QrcodeShareActivity.this);
				preferences.edit().putString("taxiToken", "").commit();
				return;// 防止空指针
			}
			WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
			miniProgramObj.webpageUrl = "http://www.share-site.example"; // 兼容低版本的网页链接
			miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
			miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
			// The scene parameter carries the user id, so the mini-program opens this user's card.
			miniProgramObj.path = "pages/card/card?scene=" + UserDAO.user.id; // 小程序页面路径

			WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
			msg.title = editText.getText().toString(); // 小程序消息title
			msg.description = ""; // 小程序消息desc

			// 小程序消息thumbData
			Drawable drawable = photo_temp_small.getDrawable();
			// The thumbnail comes from the small preview; if no bitmap has been loaded there yet,
			// thumb is null and the share stops with a toast.
			Bitmap thumb = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable)
					.getBitmap() : null;

			if (thumb == null) {
				Util.showToastView(QrcodeShareActivity.this, "图片上传失败，请编辑上传图片");
				return;
			} else {
				// Here url is the callback parameter, which shadows the field, so the quality
				// depends on the reply address: 100 for null, empty, "null" or the login-timeout
				// address, otherwise 30.
				if (url == null || "".equals(url) || url.equals("null")
						|| "http://www.share-site.example/rs/user/isLoginTimeout".equals(url)) {
					msg.thumbData = ImageUtils.compressImageByQualityToByte2(
							thumb, 100);
				} else {
					msg.thumbData = ImageUtils.compressImageByQualityToByte2(
							thumb, 30);
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request its own transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话

			wxApi.sendReq(req);
		}
	}

	/**
	 * Returns true to block submission: when the word list has not arrived, or when the title
	 * contains any listed word.
	 */
	private boolean isEnableCommit() {
		if (sensitiveChars == null) {
			Util.showToastView(QrcodeShareActivity.this, "敏感字符判断获取失败");
			return true;
		}
		// Full-width commas are turned into ASCII ones before splitting, e.g. "x，y,,z" becomes x,
		// y, "", z.
		String[] str_sensitive = sensitiveChars.replace("，", ",").split(",");
		String checkTitle = editText.getText().toString();
		for (int i = 0; i < str_sensitive.length; i++) {
			// Empty entries are skipped, because every string contains "", and only the first
			// match found is reported.
			if (str_sensitive[i].length() > 0 && checkTitle.contains(str_sensitive[i])) {
				Util.showToastView(QrcodeShareActivity.this, "存在敏感字符:"
						+ str_sensitive[i] + ",请修改后再发布");
				return true;
			}
		}
		return false;
	}
}
