/*
 * Opens a URL in a browser and starts the system phone-call or SMS screens. The public call and
 * SMS entry points reject an empty number with a toast. Otherwise they take the current activity
 * from AppManager and route through PermissionsUtils.request, so the private helpers run only
 * after the permission is held or granted. Each private helper shows a ConfirmDialog and starts
 * the system intent only when its confirm button is clicked.
 */
package com.belvovia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.belvovia.view.ConfirmDialog;

public class IntentUtil{
    /**
     * Fires an ACTION_VIEW intent on the parsed URL; startActivity throws
     * ActivityNotFoundException if no installed app handles it.
     */
    public static void openBrowserForUrl(Context context,String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    private static void callPhone(final Context context,final String number){
         ConfirmDialog mConfirmDialog = new ConfirmDialog(context).render(number, "呼叫", new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent();
                 intent.setAction("android.intent.action.CALL");
                 intent.setData(Uri.parse("tel:" + number));
                 // NEW_TASK lets startActivity succeed even when the context passed in is not an
                 // Activity.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 context.startActivity(intent);
             }
         });
         mConfirmDialog.show();
    }


    private static void sendSms(final Context context,final String number,final  String msg){
        ConfirmDialog mConfirmDialog = new ConfirmDialog(context).render("确定给"+number +"发送短信","发送" ,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("smsto:"+ number));
                // A null or empty message leaves out the sms_body extra, so the compose screen
                // opens with no text.
                if(!TextUtils.isEmpty(msg)){
                    intent.putExtra("sms_body", msg);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        mConfirmDialog.show();
    }

    public static void callPhoneNumber(String phoneNumber){
        if (TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showToast("电话号码为空");
            return;
        }

        // The cast throws ClassCastException if the current activity is not a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        PermissionsUtils.request(activity, "需要拨打电话权限才可以拨打", v -> IntentUtil.callPhone(activity,phoneNumber), Manifest.permission.CALL_PHONE);
    }

    public static void sendSms(String phoneNumber,String msg){
        if (TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showToast("短信号码为空");
            return;
        }

        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        PermissionsUtils.request(activity, "需要发送短信权限才可以调用系统发送短信功能", v -> IntentUtil.sendSms(activity,phoneNumber,msg), Manifest.permission.SEND_SMS);
    }

    /**
     * 发送短信
     */
    public static void sendSms(String phoneNumber){
        // Delegates with an empty message, which the private sendSms then leaves out as a body.
        sendSms(phoneNumber, "");
    }

}
