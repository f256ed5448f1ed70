/*
 * Shows one user-center row: avatar, account, name, company, unread message count and app version,
 * with entries that open the message list and the password edit screen. Taps on the icon and on
 * logout, as well as every bind, are reported to the owning screen by calling
 * parentHandler.handleMessage directly with what codes 3, 1 and 4. Those calls therefore run
 * synchronously on the UI thread, and parentHandler must be assigned before the list binds. The
 * code-login check box sends the new state through UserDAO.openCodeLogin. The response listener
 * registered in the constructor then stores the last toggled value in the "managerInfo"
 * preferences.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.dao.UserDAO;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserCenterFragmentAdapter extends BaseAdapter {

	class ViewHolder {
		ImageView user_icon;
		TextView user_id;
		TextView user_name;
		TextView user_company_name;
		TextView messageNumTextView;
		TextView version_name;
		LinearLayout myMessageLinearLayout;
		LinearLayout myMessageTipsLinearLayout;
		LinearLayout user_pwd_edit;
		LinearLayout logoutLayout;
		LinearLayout settingLayout;
		CheckBox yanzhengma;
	}

	/**
	 * 是否打开验证码登陆
	 */
	private boolean isOpen;
	/**
	 * The listener registered on it writes isOpen under is_open_code_landing whenever a response
	 * is delivered. The stored value is therefore the last toggled state, not anything read from
	 * the response.
	 */
	private UserDAO userDAO;
	private Context context;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ManagerUser user;
	public Handler parentHandler;

	private SharedPreferences shared;// 个人信息
	private SharedPreferences.Editor editor;
	private SharedPreferences userInfo;
	/**
	 * Read once in the constructor from managerInfo; it is empty when no uid was stored, which
	 * turns off the cached-avatar lookup.
	 */
	private String uid;

	public ManagerUserCenterFragmentAdapter(Context context, ManagerUser user) {
		this.context = context;
		userDAO = new UserDAO(context);
		userDAO.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
				// Writes through the shared editor and ignores the response content.
				editor.putBoolean("is_open_code_landing", isOpen).commit();
			}
		});
		this.user = user;
		inflater = LayoutInflater.from(context);
		shared = context.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return user;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.manager_user_center_item, null);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_company_name = (TextView) convertView.findViewById(R.id.user_company_name);
			holder.messageNumTextView = (TextView) convertView.findViewById(R.id.my_message_num);
			holder.version_name = (TextView) convertView.findViewById(R.id.version_name);
			holder.myMessageLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_message);
			holder.myMessageTipsLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_new_message);
			holder.settingLayout = (LinearLayout) convertView.findViewById(R.id.user_setting);
			// 密码
			holder.user_pwd_edit = (LinearLayout) convertView.findViewById(R.id.user_pwd_edit);
			// 是否打开验证码
			holder.yanzhengma = (CheckBox) convertView.findViewById(R.id.yanzhengma);

			holder.logoutLayout = (LinearLayout) convertView.findViewById(R.id.user_logout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Events reach the owner as what codes, with arg1 and arg2 both carrying position, which
		// is always 0 for this single-row adapter.
		holder.user_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();

				msg.what = 3;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		// 我的消息页面
		holder.myMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ManagerMyMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// 设置页面
		holder.settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// 修改密码
		holder.user_pwd_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ManagerUserPasswordEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		// 记住是否打开验证码
		boolean is_open_code_landing = user.is_open_code_landing;
		// Copies the user's flag into preferences on every bind, before any toggle's response
		// arrives.
		shared.edit().putBoolean("is_open_code_landing", is_open_code_landing).commit();
		// Detaching the listener first keeps setChecked from firing it; otherwise every bind would
		// call openCodeLogin.
		holder.yanzhengma.setOnCheckedChangeListener(null);
		holder.yanzhengma.setChecked(is_open_code_landing);
		holder.yanzhengma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				isOpen = isChecked;
				// Updates the model as well, so a later bind shows the toggled state instead of
				// reverting it.
				user.is_open_code_landing = isChecked;
				if (isChecked) {
					// "1" turns code login on and "0" turns it off.
					userDAO.openCodeLogin("1");
				} else {
					userDAO.openCodeLogin("0");
				}
			}
		});

		// 退出按钮
		holder.logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		// A remote logo wins. Otherwise a cached "<uid>-info.jpg" under external storage's
		// Belvovia/cache is shown, only when uid is non-empty and the file exists. If neither
		// applies, the icon keeps whatever it showed before.
		if (!TextUtils.isEmpty(user.logo)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image)
					.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
					.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(user.logo, holder.user_icon, options);
		} else {
			File file = null;
			try {
				file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
			} catch (Exception e) {
			}
			if (file != null && file.exists() && !(uid.equals(""))) {
				Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
				holder.user_icon.setImageBitmap(bmp);
			}
		}
		holder.user_id.setText(user.phone);// 账号
		holder.user_name.setText(user.name);// 名字
		holder.user_company_name.setText(user.company_name);// 所属经纪公司
		// Prepending "" turns the int into text; passing the int itself to setText would be read
		// as a string resource id.
		holder.messageNumTextView.setText("" + user.message_num);
		if (user.message_num > 0) {
			holder.myMessageTipsLinearLayout.setVisibility(View.VISIBLE);
		} else {
			holder.myMessageTipsLinearLayout.setVisibility(View.GONE);
		}

		// Sent on every bind, not only on a tap, so the owner's code-4 handling runs each time the
		// row is drawn.
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = position;
		msg.arg2 = position;
		parentHandler.handleMessage(msg);
		try {
			// Reads the version of the package named "com.telsavan.manage"; if the lookup throws,
			// the stack trace is printed and the version field keeps its previous text.
			String versionName = context.getPackageManager().getPackageInfo("com.telsavan.manage", 0).versionName;
			holder.version_name.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
