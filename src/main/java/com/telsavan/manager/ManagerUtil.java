package com.telsavan.manager;

import android.content.Context;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.telsavan.manager.model.ManagerUser;

import java.text.DecimalFormat;

/**
 * Shared helpers of the manager side: toasts, number formats and the signed-in manager.
 */
public class ManagerUtil {
	/**
	 * "#.##" keeps at most two decimals: 3.456 gives "3.46" and 3.0 gives "3".
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("#.##");
	// 保留4位小数
	public static DecimalFormat amountFormat = new DecimalFormat("#,###.####");

	private static ManagerUser user;

	public static void showToastView(Context context, int stringID) {
		ToastView tv = new ToastView(context, stringID);
		tv.setGravity(Gravity.CENTER, 0, 40);
		tv.show();
	}

	public static void showToastView(Context context, String text) {
		ToastView tv = new ToastView(context, text);
		tv.setGravity(Gravity.CENTER, 0, 40);
		tv.show();
	}

	public static String dealNullString(String str) {
		// The text "null", surrounded by spaces or not, counts as empty.
		if (str == null || str.trim().equals("null"))
			return "";
		else
			return str;
	}

	/** The manager signed in last, or null after sign-out. */
	public static ManagerUser getUser() {
		return user;
	}

	public static void setUser(ManagerUser managerUser) {
		user = managerUser;
	}
}
