package com.belvovia.taxi.jpush;

/**
 * Helpers for the push messages of the taxi screens.
 */
public class JPushUtil {

	/** True when s is null or holds only blanks. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
