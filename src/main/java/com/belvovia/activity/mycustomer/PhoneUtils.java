/*
 * A lazily created single instance that forwards phone calls and SMS sends to IntentUtil. The
 * first context passed to getInstance is the one stored. clearInstance drops the instance, so the
 * next getInstance stores a new context.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;

import com.belvovia.utils.IntentUtil;

public class PhoneUtils {

    private Context context;

    private static PhoneUtils phoneUtils = null;

    private PhoneUtils(Context context){
        this.context = context;
    }

    public static PhoneUtils getInstance(Context context) {
        // Not synchronized, so this null check and the assignment are only meant for calls on one
        // thread.
        if (phoneUtils == null) {
            phoneUtils = new PhoneUtils(context);
        }
        return phoneUtils;
    }

    public static void clearInstance() {
        phoneUtils = null;
    }

    public void callPhone(String num) {
        IntentUtil.callPhoneNumber(num);
    }

    public void sendMessage(String num, String con){
        IntentUtil.sendSms(num, con);
    }
}
