package com.belvovia.taxi.util;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits, for the key of the payment links.
 */
public class PayMD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * charsetname names the encoding of origin; empty uses the platform default.
	 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes;
			if (charsetname == null || "".equals(charsetname)) {
				bytes = origin.getBytes();
			} else {
				bytes = origin.getBytes(charsetname);
			}
			byte[] digest = md.digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
