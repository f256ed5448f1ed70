package com.belvovia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values that the app reads from its manifest.
 */
public class BelvoviaManager {

	/**
	 * The push service's api key, from the manifest's application meta-data "api_key"; null when
	 * it is absent.
	 */
	public static String getPushKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta == null ? null : meta.getString("api_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
