/*
 * Wraps android.util.Log so that a message is printed only when its level is enabled, either for
 * its own tag or for the shared default tag.
 */
package com.ZalteZa.Utils;

import android.util.Log;

public class LogUtils
{
	private static final String TAG = "Belvovia";
	public static void debug(String msg)
	{
		debug(TAG,msg);
	}
    public static void debug(String tag,String msg) {
    	log(tag, msg, Log.DEBUG);
    }
    public static void error(String tag,String msg) {
    	log(tag, msg, Log.ERROR);
    }
    public static String getTag(Class<?> cls)
    {
    	String tag = cls.getSimpleName();
    	// Older Android releases reject tags longer than 23 characters in Log.isLoggable, so a
    	// 30-character class name is cut to its first 23 characters.
    	if(tag.length()>23)
    		return tag.substring(0, 23);
    	return tag;
    }
	public static boolean isLoggable(String tag,int debugLevel)
	{
		// Enabling the default tag at a level turns on messages for every tag at that level.
		if(Log.isLoggable(tag, debugLevel)==true)
			return true;
		if(Log.isLoggable(TAG, debugLevel)==true)
			return true;
		return false;
	}
    private static void log(String tag,String msg,int debugLevel){
		if (isLoggable(tag, debugLevel) ==false)
			return;
		// A null tag is printed under the default tag.
		Log.println(debugLevel,tag==null?TAG:tag,msg);
    }
    public static void warn(String tag,String msg)
    {
    	log(tag,msg,Log.WARN);
    }
	
}
