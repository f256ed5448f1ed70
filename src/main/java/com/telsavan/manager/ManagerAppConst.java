package com.telsavan.manager;

/**
 * The manager-side server addresses, as shown and changed by the manager settings screen. Both
 * are settings: the stored "serverUrl" replaces them at start.
 */
public class ManagerAppConst {
	// 产品环境
	public static String SERVER_PRODUCTION = "http://127.0.0.1:8080";
	// 开发环境
	public static String SERVER_DEVELOPMENT = "http://127.0.0.1:8080";
}
