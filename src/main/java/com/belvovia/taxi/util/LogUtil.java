package com.belvovia.taxi.util;

public class LogUtil implements Constant {
   /**
    * Don't use this when obfuscating class names!
    */
    @SuppressWarnings("rawtypes")
	public static String makeLogTag(Class cls) {
       return "TAXI_PASSENGER_" + cls.getSimpleName();
   }

}
