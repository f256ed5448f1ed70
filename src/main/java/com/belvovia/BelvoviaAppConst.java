package com.belvovia;

/**
 * The agent-side server. Both addresses are settings: the stored "serverUrl" in the "userInfo"
 * preferences replaces them at start, and the settings screens change them.
 */
public class BelvoviaAppConst {
	// 产品环境
	public static String SERVER_PRODUCTION = "http://127.0.0.1:8080";
	// 开发环境
	public static String SERVER_DEVELOPMENT = "http://127.0.0.1:8080";
}
