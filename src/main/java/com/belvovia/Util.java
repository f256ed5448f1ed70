/*
 * Static toolbox shared across the app: global flags and formatters, SharedPreferences-backed
 * settings, login and role checks, toast wrappers, menu icon lists and push-tag helpers. Several
 * checks read the "logininfor" preference, where by the code's own comments 1 is a broker and 0 an
 * administrator, and combine it with the Session or ManagerSession uid. The area helpers write and
 * read the same four keys in the "area_info" file. The push helpers query Umeng tags
 * asynchronously, one blocking on a latch and the other re-running itself from its delete
 * callback.
 */
package com.belvovia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.liquan.LiquanCodeActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.LiQuan;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.model.User;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Util {
	public static boolean iscik = false;
	/**
	 * Fixed US symbols give a dot decimal separator on any device, and "#.##" drops trailing
	 * zeros: 3.14159 becomes "3.14", 2.0 becomes "2".
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	// 保留4位小数
	public static DecimalFormat amountFormat = new DecimalFormat("#,###.####");
	// 保留2位小数
	public static DecimalFormat amountFormat1 = new DecimalFormat("###,##0.00");;
	/** 是否正式环境 **/
	public static boolean isrelease = true;
	public static boolean isclosead = false;
	/**
	 * Status-bar height in pixels, cached by statebar(Activity); it stays 0 until that method
	 * finds the dimension.
	 */
	public static int statebar = 0;
	/** 推送是否选中 **/
	public static List<String> lisdt = new ArrayList<String>();
	/** 更新广告栏是否显示广告 **/
	public static boolean isShow = false;
	/** 用于取值情况 **/
	public static int houseSc = -1;
	/** 用于区别报备客户跳转 进去 二次提交页 (isAddLog="true")或列表页(isAddLog="false") **/
	public static boolean isAddLog = false;
	/** 用于点击联动通知改变 **/
	public static boolean linkerefsh = false;
	public static boolean refsh = false;
	/** 用于图片传送 *fangyuan 1代表租房 2代表二手房 3代表新房 **/
	public static int type = 0;
	/** 用于切换活动图片 **/
	public static int code = 0;
	/** 区分代表关注经纪人或楼盘 **/
	public static boolean followcount = false;
	/** 是否海外 **/
	public static boolean isoverseas = false;
	/** 行程id **/
	public static String Tripid;
	public static String areaname = null;
	public static String areaid;
	/** 更新kr和userinfo **/
	public static boolean isgetuserinfo = false;
	/** 用于微信分享标识 **/
	public static int sharetype = 0;
	/** 用于区分fragment **/
	public static int adminoruser = -1;
	/** 微信未登陆标识 **/
	public static boolean isWxLogin = false;
	/** 隐私中的 拜访客户 **/
	public static boolean pasdcustomer = false;
	/** 百度定位标识 **/
	public static final int BAIDU_READ_PHONE_STATE = 100;
	public static final int WECHAT_MINI = 0;
	/** 权益跳转 **/
	public static List<String> stlist = new ArrayList<String>();
	public static List<Activity> activities = new ArrayList<Activity>();
	/** 行程标识 **/
	public static boolean isTrip = false;

	public static int planorderdetail = -1;
	/** 开始 是否为登陆或注册标识 **/
	public static boolean isStart = false;
	/** 是否是登陆 **/
	public static boolean iscodelogin = false;   //0 验证码    1  密码
	public static boolean isneedstart = false;
	/*新登陆*/
	public static boolean isnewlogin = false;
	public static boolean ismyIndex;
	public static boolean isupdate;
	public static boolean isuse;
	public static String label;
	public static String cacheFileName;
	public static int upload;


	public static User user;
	public static String access_token = "";

	/**
	 * Starts from hard-coded defaults, then overrides them from "area_info". All four reads happen
	 * before any field is assigned, so if a read throws, for example on a stored value of the
	 * wrong type, the returned region keeps every default.
	 */
	public static Regions getArea(Context context) {
		Regions area = new Regions();
		area.areaId ="2219";
		area.areaName = "三亚市";
		area.selectable = 0;
		area.parentId = "2213";
		
			try {
				SharedPreferences sharedata = context.getSharedPreferences(
						"area_info", Context.MODE_PRIVATE);
				String name = sharedata.getString("areaName", "三亚市");
				String id = sharedata.getString("areaId","2219");
				String parentId = sharedata.getString("parentId","2213");
				int selectable = sharedata.getInt("selectable", 0);

				area.areaId = id;
				area.areaName = name;
				area.parentId = parentId;
				area.selectable = selectable;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return area;

	}
	/** 统一地点存储 **/
	public static void setArea(Context context, Regions region) {
		// A null context writes nothing; otherwise each key gets its own synchronous commit under
		// the names getArea reads.
		if (context != null) {
			SharedPreferences sharedata = context.getSharedPreferences(
					"area_info", Context.MODE_PRIVATE);
			sharedata.edit().putString("areaName", region.areaName).commit();
			sharedata.edit().putString("areaId", region.areaId).commit();
			sharedata.edit().putString("parentId", region.parentId).commit();
			sharedata.edit().putInt("selectable", region.selectable).commit();
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			// Looks up the fixed package name rather than the context's own; any failure leaves
			// -1.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.belvovia", 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.belvovia", 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;

	}

	/**
	 * The resource-id overloads build a ToastView with offsets 0 and 40, while the String overload
	 * ignores the context and hands the text to ToastUtil.
	 */
	public static void showToastView(Context context, int stringID) {
		ToastView tv = new ToastView(context, stringID);
		tv.setGravity(Gravity.CENTER, 0, 40);
		tv.show();
	}

	public static void showToastView(Context context, String text) {
		ToastUtil.showToast(text);
	}

	public static void showToastView(Context context, int stringID, int gravity) {
		ToastView tv = new ToastView(context, stringID);
		tv.setGravity(gravity, 0, 40);
		tv.show();
	}

	public static boolean hasBind(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String flag = sp.getString("bind_flag", "");
		// Case-insensitive match on "ok"; a missing key reads as "" and counts as not bound.
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setBind(Context context, boolean ifBind) {
		// Any stored value other than "ok", including "not", reads as unbound in hasBind.
		String bind;
		if (ifBind) {
			bind = "ok";
		} else {
			bind = "not";
		}
		SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", bind);
		editor.commit();
	}

	public static String dealNullString(String str) {
		// Null and the literal text "null", with surrounding spaces allowed, become ""; other
		// strings come back untrimmed, e.g. " null " gives "" but " a " stays " a ".
		if (str == null || str.trim().equals("null"))
			return "";
		else
			return str;
	}

	/**
	 * 值为null时返回null
	 */
	public static String optString(JSONObject json, String key) {
		// 之所以要这么写，是因为Android野蛮地将null转换为他自己定义的"null"字符串
		if (json.isNull(key))
			return null;
		else
			return json.optString(key, null);
	}

	/**
	 * 判断手机号码是否合理
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {
		// Only the length is checked, so any 11-character string passes.
		if (mobiles.length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证数字（整数或小数）
	 */
	public static boolean isMathNo(String mobileNums) {
		// Digits with at most one dot that is followed by more digits: "12" and "3.5" match, while
		// ".5", "5." and "-1" do not.
		Pattern pattern = Pattern.compile("^[0-9]+([.]{1}[0-9]+){0,1}$");
		return pattern.matcher(mobileNums).matches();
	}



	/**
	 * Returns true when the action must be blocked. A logged-out user gets true after isLogin has
	 * opened the login page; otherwise any role but 1 gets a toast. The missing-key default here
	 * is 0 while isLogin uses 1, so with no stored role and a broker session the user passes
	 * isLogin yet is blocked here.
	 */
	public static boolean isadmin1(Context context) {
		
			// 1代表经纪人  0代表管理员
			if(!Util.isLogin(context))return true;
			int logininfor = context.getSharedPreferences("logininfor",
					Activity.MODE_PRIVATE).getInt("logininfor", 0);
			if(logininfor==1){
				return false;
			}else{
				Util.showToastView(context, "非经纪人不支持该操作");
				return true;
			}

	}
	/**
	 * Same role test without the login check; true again means blocked.
	 */
	public static boolean isadmin(Context context) {
		// 1代表经纪人  0代表管理员
		int logininfor = context.getSharedPreferences("logininfor",
				Activity.MODE_PRIVATE).getInt("logininfor", 0);
		if(logininfor==1){
		return false;
	}else{
		Util.showToastView(context, "管理员不支持该操作");
		return true;
	}
	}
	/**
	 * Raw role value, 0 when nothing is stored.
	 */
	public static int admin(Context context) {
		// 1代表经纪人  0代表管理员
		int logininfor = context.getSharedPreferences("logininfor",
				Activity.MODE_PRIVATE).getInt("logininfor", 0);
		return logininfor;
	}
	public static void getnum(Context context,int num){
		//电位个数
		SharedPreferences shund = context.getSharedPreferences("dianweinum",
				Activity.MODE_PRIVATE);
		
		// Read-modify-write of a running counter: a stored 3 plus num 2 saves 5, and a negative
		// num lowers it.
		int int1 = shund.getInt("num",0);
		int1 = int1+num;
		shund.edit().putInt("num", int1).commit();
		
	}
	/**
	 * 判断是否登录，未登录时跳转登录页
	 * 
	 * @param context
	 */
	public static boolean isLogin(Context context) {
		// getInstance is called and its result dropped; the uid is then read from Session's static
		// field. The role default is 1, so with no stored role the broker session is checked. An
		// empty uid opens the login page with a bottom slide, which casts context to Activity, so
		// a non-Activity context would fail the cast.
		Session.getInstance();
		String account = Session.uid;
			// 1代表经纪人  0代表管理员
		int logininfor = context.getSharedPreferences("logininfor",
				Activity.MODE_PRIVATE).getInt("logininfor", 1);
		if(logininfor==1){
			if ("".equals(account)) {
				context.startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).overridePendingTransition(
						R.anim.push_buttom_in, R.anim.push_buttom_out);
				return false;
			}
		}else{
			ManagerSession Msession=ManagerSession.getInstance();
			if (Msession.uid.equals("")){
				context.startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).overridePendingTransition(
						R.anim.push_buttom_in, R.anim.push_buttom_out);
				return false;
			}
		}
		return true;
	}
	/**
	 * 判断登录状态
	 * */
	public static boolean isLogin1(Context context) {
		// Same checks as isLogin but with no navigation, so a plain Context is enough.
		Session.getInstance();
		String account = Session.uid;
			// 1代表经纪人  0代表管理员
		int logininfor = context.getSharedPreferences("logininfor",
				Activity.MODE_PRIVATE).getInt("logininfor", 1);
		if(logininfor==1){
			if ("".equals(account)) {
				return false;
			}
		}else{
			ManagerSession Msession=ManagerSession.getInstance();
			if (Msession.uid.equals("")){
				return false;
			}
		}
		return true;
	}
	public static boolean persion(Context context){
		int logininfor = context.getSharedPreferences("logininfor",
				Activity.MODE_PRIVATE).getInt("logininfor", 1);
		// Checks run in order: role 0 is refused, then, when a user profile is loaded, a missing
		// company name or one containing "普通用户" is refused; with no profile loaded the call
		// returns true.
		if (logininfor==0){
			Util.showToastView(context,"非经纪人不能报备!");
			return false;
		}
		if (UserDAO.user!=null){
			if (UserDAO.user.company_name ==null) {
				if(context != null){
					Util.showToastView(context,"请到个人中心之后在重复此操作");
				}
				return false;
			}
			if(UserDAO.user.company_name.contains("普通用户")){
				Util.showToastView(context, "普通用户不支持该操作");
				return false;
			}
		}
		return true;
	}




	public static void callphone(Activity activity, String phone) {
		// Empty numbers are ignored; dialing is left to IntentUtil.
		if (!TextUtil.isEmpty(phone)) {
			IntentUtil.callPhoneNumber(phone);
		}

	}

	public static void start(Context context, LiQuan liquan) {
		Intent intent1 = new Intent(context, LiquanCodeActivity.class);
		intent1.putExtra("liquan", liquan);
		context.startActivity(intent1);

	}
	public static List<Icon> getLisdt(){
		List<Icon> icons=new ArrayList<Icon>();
		// Builds the twelve home-menu entries, one per index; the list order is the display order.
		for (int i=0;i<12;i++){
			Icon icon=new Icon();
			if (i==0){
				icon.image=R.drawable.new_index_link;
				icon.name="我的联动";
			}
			if (i==1){
				icon.image=R.drawable.new_index_zhuanjie;
				icon.name="我的转介";
			}
			if (i==2){
				icon.image=R.drawable.new_index_xiaoshoou;
				icon.name="我的销售";
			}
			if (i==3){
				icon.image=R.drawable.new_myindex_tuijian;
				icon.name="我的推荐";
			}
			if (i==4){
				icon.image=R.drawable.new_index_zongc;
				icon.name="我的众筹";
			}
			if (i==5){
				icon.image=R.drawable.new_wodedingdan;
				icon.name="我的预约";
			}
			if (i==6){
				icon.image=R.drawable.new_index_share;
				icon.name="我的分享";
			}
			if (i==7){
				icon.image=R.drawable.new_wodelvju;
				icon.name="我的旅居";
			}
			if (i==8){
				icon.image=R.drawable.img_khtj;
				icon.name="推荐客户";
			}
			if (i==9){
				icon.image=R.drawable.new_index_customer;
				icon.name="服务客户";
			}
			if (i==10){
				icon.image=R.drawable.new_index_dianwei;
				icon.name="项目点位";
			}
			if (i==11) {
				icon.image = R.drawable.louding;
				icon.name = "看房团";
			}
			icons.add(icon);
		}
		return icons;

	}

//	显示工具
		public static List<Icon> getToolsicon(){
			List<Icon>icons=new ArrayList<Icon>();
			for (int i=0;i<9;i++){
				Icon icon=new Icon();
				if (i==0){
					icon.image =R.drawable.renmen_icon;
					icon.name="业务统计";
				}
				if (i==1){
					icon.image=R.drawable.tedit_icon;
					icon.name="极速报备";
				}
				if (i==2){
					icon.image =R.drawable.home_iocm;
					icon.name ="众筹房源";
				}
				if (i==3){
					icon.image =R.drawable.news_icon;
					icon.name="资讯头条";
				}
				if (i==4){
					icon.image=R.drawable.ticket_icon;
					icon.name="卡券管理";
				}
				if (i==5){
					icon.image=R.drawable.group_icon;
					icon.name="团购活动";
				}
				if (i==6){
					icon.image =R.drawable.course_icon;
					icon.name ="课程学习";
				}
				icons.add(icon);
			}
			return icons;
		}
		//	显示工具
		public static List<Icon> getToolsicon2(){
			List<Icon>icons=new ArrayList<Icon>();
			// Three tool entries; the first and third share the calculator image.
			for (int i=0;i<3;i++){
				Icon icon=new Icon();
				if (i==0){
					icon.image =R.drawable.calculator_icon;
					icon.name="房贷计算";
				}
				if (i==1){
					icon.image =R.drawable.dispensing_icon;
					icon.name="智能配盘";
				}
				if (i==2){
					icon.image =R.drawable.calculator_icon;
					icon.name="购房资格";
				}
				icons.add(icon);
			}
			return icons;
		}
		//判断标签是否为空
		// It waits for the tags to come back, which may be on the main thread, so it must not run there.
		public static boolean listTag(Context context){
			final List<String>result=new ArrayList<String>();
			// countDown sits in finally so the waiting thread is released even if copying the
			// callback's list throws, and the countDown/await pair makes the callback's additions
			// visible to the waiting thread.
			final CountDownLatch latch=new CountDownLatch(1);

			PushAgent mPushAgent = PushAgent.getInstance(context);
			mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
				@Override
				public void onMessage(boolean b, List<String> list) {
					try {
						for (int i=0;i<list.size();i++){
							result.add(list.get(i));
						}
					} finally {
						latch.countDown();
					}
			}
			});
			try {
				latch.await();
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the method goes on with whatever was
				// collected, which may be nothing, in which case it reports no tags.
				Thread.currentThread().interrupt();
			}
			// True means no tags: an empty list or a single empty tag, e.g. [""] gives true and
			// ["vip"] gives false.
			if (result.size()==0||(result.size()==1&&result.get(0).equals(""))){
				return true;
			}
			return false;
		}
		/**
		 * Deletes tags in rounds: each fetch that returns a non-empty list whose first tag is not
		 * empty deletes those tags, and the delete callback calls deletetag again. Fetching
		 * therefore repeats until the list comes back empty or led by "", with each round started
		 * from a callback.
		 */
		public static void deletetag(final Context context){
			try {
				PushAgent mPushAgent = PushAgent.getInstance(context);
				mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
					@Override
					public void onMessage(boolean b, List<String> list) {
						if (list !=null&&list.size()!=0&&!list.get(0).equals("")){
							String[]s=new String[list.size()];
							for (int i=0;i<list.size();i++){
								s[i] = list.get(i);
							}
							PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
								@Override
								public void onMessage(boolean b, ITagManager.Result result) {
									Util.deletetag(context);
								}
							},s);

				}
				}
				});
	}catch (Exception e){
				Log.e("sss",e.getMessage());
			}
		}
	public static int statebar(Activity activity) {
		
		// Looks up the platform's "status_bar_height" dimension; an id of 0 means none was found,
		// and the cached statebar value is returned unchanged.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statebar = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return statebar;
	}

	public static boolean isServiceRunning(Context context, String className) {
		// An empty or null name gives false; at most 30 running services are compared by full
		// class name.
		if (TextUtils.isEmpty(className))
			return false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
				.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				return true;
			}
		}
		return false;
	}
	public static String fomat(String value){
		// Double.valueOf throws on text that is not a number; the pattern pads to two decimals
		// with grouping in the device locale, e.g. "1234.5" gives "1,234.50" with US symbols.
		return amountFormat1.format(Double.valueOf(value));
	}
	/**是否多次点击*/
	private static long preTime;
	private static int delaySecond = 1000;
	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// One shared timestamp serves every caller, and each call moves it. The first call
		// compares against 0 and returns false; calls 500 ms and then 1700 ms after it give true
		// (500 < 1000) and false (1200 ms since the previous call).
		boolean isDouble = now - preTime < delaySecond;
		preTime = now;
		return isDouble;
	}
}
