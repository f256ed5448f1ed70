package com.veltetia;

/**
 * The rental server. The address is a setting: the stored "serverUrl" replaces it at start.
 */
public class VelteTiaAppConst {
    public static String SERVER_PRODUCTION = "http://127.0.0.1:8080";
}
