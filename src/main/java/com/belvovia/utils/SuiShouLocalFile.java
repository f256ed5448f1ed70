/*
 * Holds names of private SharedPreferences files and opens them by name. setLocalFile writes one
 * boolean and uses commit, so it blocks until the write reaches disk.
 */
package com.belvovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SuiShouLocalFile {
	public static String  passwordFile="passwordFile";
	public static String userInfo = "userInfo";
    public static String logininfor = "logininfor";
    public static String managerInfo = "managerInfo";

    public static SharedPreferences sp(Context context,String myName){
        return context.getSharedPreferences(myName,
                context.MODE_PRIVATE);
    }
   public  void setLocalFile(SharedPreferences sharedPreferences,String key,boolean content){
       sharedPreferences.edit().putBoolean(key,content).commit();
   }
}
