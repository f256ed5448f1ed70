/*
 * Shows the signed-in user's profile page as a single list row. The adapter always reports one
 * item, the User passed in, and binds its phone, name, company, counters and commission into a
 * recycled layout. Taps on most blocks start activities from the stored Context. The avatar,
 * update and logout blocks instead hand a Message to parentHandler, and a what of 4 is also sent
 * each time the row is bound. The avatar comes from user.logo through the shared ImageLoader, or
 * else from a cached file named after the uid read from the "userInfo" preferences when the
 * adapter was built.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.MyPasswordEditActivity;
import com.belvovia.activity.MyReferralActivity;
import com.belvovia.activity.MySalesActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.fragment.MyBaoBeiMainFragment;
import com.belvovia.fragment.MyChengJiaoMainFragment;
import com.belvovia.fragment.MyDaiKanMainFragment;
import com.belvovia.model.User;

import java.io.File;

public class MyFragmentAdapter extends BaseAdapter {
	/**
	 * The process-wide ImageLoader instance, used only for loading the remote avatar URL.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public, and read on every bind, so a caller that replaces it sees the new values the next
	 * time getView runs.
	 */
	public User user;
	/**
	 * Must be assigned before the list draws, because getView calls it on every bind. It receives
	 * what 1 (logout block), 2 (update block), 3 (avatar) and 4 (each bind). handleMessage is
	 * invoked directly, so the handler runs synchronously on the calling thread rather than being
	 * queued.
	 */
	public Handler parentHandler;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Read once in the constructor, so a uid stored later is not seen. It is "" when nothing is
	 * stored, which turns off the cached-avatar fallback.
	 */
	private String uid;
	
	public MyFragmentAdapter(Context context, User user) {
		super();
		this.context = context;
		this.user = user;
		inflater = LayoutInflater.from(context);
		// The "userInfo" preferences supply the uid, defaulting to "" when the key is absent.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
	}
	
	@Override
	public int getCount() {
		// Always exactly one row, whatever the user's data holds.
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		// The position is ignored, because the single row always maps to user.
		return user;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder caches the child lookups, so a recycled row skips every findViewById call.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// First bind: inflate the row, look up each child once, and store the holder as the
			// view's tag for later reuse.
			convertView = inflater.inflate(R.layout.my_main_page_item, null);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_company_name = (TextView) convertView.findViewById(R.id.user_company_name);
			holder.baobeiNumTextView = (TextView) convertView.findViewById(R.id.my_baobei_num);
			holder.daikanNumTextView = (TextView) convertView.findViewById(R.id.my_daikan_num);
			holder.chenjiaoNumTextView = (TextView) convertView.findViewById(R.id.my_chengjiao_num);
			holder.yongjinNumTextView = (TextView) convertView.findViewById(R.id.my_yongjin_num);
			holder.collectNumTextView = (TextView) convertView.findViewById(R.id.my_collect_num);
			holder.messageNumTextView = (TextView) convertView.findViewById(R.id.my_message_num);
			holder.version_name = (TextView) convertView.findViewById(R.id.version_name);
			
			holder.myBaobeiLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_baobei);
			holder.myDaiKanLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_daikan);
			holder.myChengJiaoLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_chengjiao);
			holder.myYongJinLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_yongjin);
			
			holder.myCollectLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_collect);
			holder.myMessageLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_message);
			holder.myMessageTipsLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_new_message);
			holder.myCrowdfundingLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_crowdfunding);
			holder.myReferralLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_referral);
			holder.mySharedLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_shared);
			holder.mySalesLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_sales);
			holder.myJiaoYiLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_jiaoyi);
			holder.settingLayout = (LinearLayout) convertView.findViewById(R.id.user_setting);
			holder.updateLayout = (LinearLayout) convertView.findViewById(R.id.user_update);
			holder.user_pwd_edit = (LinearLayout) convertView.findViewById(R.id.user_pwd_edit);
			holder.about_us = (LinearLayout) convertView.findViewById(R.id.aboutUs);
			holder.logoutLayout = (LinearLayout) convertView.findViewById(R.id.user_logout);
			convertView.setTag(holder);
		} else {
			// Reused row: the child views come from the tag set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind, replacing the earlier ones. Each captures
		// position for its message; with a single row that is always 0.
		holder.user_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An avatar tap is reported as what 3, with the position in both args.
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.myBaobeiLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyBaoBeiMainFragment.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
				// Activity, which Android requires in that case.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		holder.myDaiKanLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyDaiKanMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myChengJiaoLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyChengJiaoMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myYongJinLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyYongJinActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.mySalesLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MySalesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myCollectLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCollectActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.mySharedLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MySharedActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myCrowdfundingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No NEW_TASK flag is added here or for the referral block, so these two depend on
				// context being able to start activities without it.
				Intent intent = new Intent(context, MyCrowdFundingActivity.class);
				context.startActivity(intent);
			}
		});
		
		holder.myReferralLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyReferralActivity.class);
				context.startActivity(intent);
			}
		});
		
		holder.myJiaoYiLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		holder.settingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		holder.updateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The update block is reported as what 2, in the same shape as the avatar message.
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		holder.user_pwd_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyPasswordEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.about_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutUsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.logoutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The logout block is reported as what 1.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		// A non-empty logo URL is loaded asynchronously with the app's head-image display options.
		if (!TextUtils.isEmpty(user.logo)) {
			imageLoader.displayImage(user.logo, holder.user_icon, ZalteZaApp.options_head);
		} else {
			// Fall back to the locally cached avatar of the logged-in user
			File file = null;
			try {
				// The cached file path is external storage + "/Belvovia/cache/" + uid +
				// "-info.jpg". For example, uid "42" gives ".../Belvovia/cache/42-info.jpg".
				file = new File( Environment.getExternalStorageDirectory()+"/Belvovia/cache", uid+"-info.jpg");
			} catch(Exception e) {
				file = null;
			}
			// The cached file is decoded only when it exists and a uid was stored. Otherwise the
			// icon keeps whatever image it already had.
			if (file != null && file.exists() && !uid.equals("")) {
				holder.user_icon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			}
		}
		holder.user_id.setText(user.phone);
		holder.user_name.setText(user.name);
		holder.user_company_name.setText(user.company_name);
		// Concatenating with "" turns each count into text, so setText receives a string rather
		// than a number.
		holder.baobeiNumTextView.setText(""+user.baobei_num);
		holder.daikanNumTextView.setText(""+user.daikan_num);
		holder.chenjiaoNumTextView.setText(""+user.chenjiao_num);
		// The commission goes through the shared formatter in Util rather than plain
		// concatenation.
		holder.yongjinNumTextView.setText(Util.amountFormat.format(user.yongjin_num));
		holder.collectNumTextView.setText(""+user.collect_num);
		holder.messageNumTextView.setText(""+user.message_num);
		// The new-message marker shows only for a positive count. Zero hides it with GONE, which
		// also frees its space.
		if (user.message_num > 0) {
			holder.myMessageTipsLinearLayout.setVisibility(View.VISIBLE);
		} else {
			holder.myMessageTipsLinearLayout.setVisibility(View.GONE);
		}

		// Sent on every bind, after the fields are filled, so the handler runs while the row
		// already shows the current user. getView may run many times, so the handler must tolerate
		// repeats.
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = position;
		msg.arg2 = position;
		parentHandler.handleMessage(msg);


		// The version name is read for the package "com.belvovia". If the lookup fails, the trace
		// is printed and the version text stays as it was.
		try {
			// versionName is looked up by the literal package name again on every bind.
			String pkName = context.getPackageManager().getPackageInfo("com.belvovia", 0).versionName;
			holder.version_name.setText(pkName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Holds one field for each child of my_main_page_item that getView uses. It is filled once per
	 * inflated row and then read back from the tag.
	 */
	class ViewHolder {
		ImageView user_icon;
		TextView user_id;
		TextView user_name;
		TextView user_company_name;
		TextView version_name;
		TextView baobeiNumTextView;
		TextView daikanNumTextView;
		TextView chenjiaoNumTextView;
		TextView yongjinNumTextView;

		TextView collectNumTextView;
		TextView messageNumTextView;
		LinearLayout myBaobeiLinearLayout;
		LinearLayout myDaiKanLinearLayout;
		LinearLayout myChengJiaoLinearLayout;
		LinearLayout myYongJinLinearLayout;

		LinearLayout myCollectLinearLayout;
		LinearLayout myMessageLinearLayout;
		LinearLayout myMessageTipsLinearLayout;
		LinearLayout myCrowdfundingLinearLayout;
		LinearLayout myReferralLinearLayout;
		LinearLayout mySharedLinearLayout;
		LinearLayout mySalesLinearLayout;
		LinearLayout myJiaoYiLinearLayout;
		LinearLayout settingLayout;
		LinearLayout updateLayout;
		LinearLayout user_pwd_edit;
		LinearLayout about_us;
		LinearLayout logoutLayout;
	}
}
