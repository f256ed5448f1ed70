/*
 * Runs a callback once a set of runtime permissions is held. On API 23 and up it checks every
 * permission. If all are granted the listener runs at once; otherwise a ConfirmDialog shows the
 * explanation text, and its confirm button asks RxPermissions for the whole set. Below API 23 the
 * listener runs directly, because permissions there are granted at install time. Every path passes
 * null as the listener's View argument.
 */
package com.belvovia.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belvovia.view.ConfirmDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 申请权限工具类
 *
 * 使用方法:
 *
 *  PermissionsUtils.request(activity, "只有有了这个权限才能做这件事情", v -> {
 *          //你的业务代码
 *  },Manifest.permission.CAMERA) ;
 *
 *
 *  可以同时申请多个权限
 *  PermissionsUtils.request(activity, "需要这几个权限",v -> {
 *          //你的业务代码
 *  }, Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE) ;
 */

public class PermissionsUtils {
    /**
     * Preset permission groups that callers can pass as the varargs array.
     */
    public static final String[] camera={
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] readContacts={
            Manifest.permission.READ_CONTACTS
    };

    public static final String[] readAndWrite={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] recordAudio={
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] location={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    public static void request(FragmentActivity activity,String provide,View.OnClickListener listener, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean needReuest=false;
            for (String p : permissions) {
                // A single missing permission is enough to take the dialog path; the loop keeps
                // going after a miss, but the result is the same.
                if( activity.checkSelfPermission( p) != PackageManager.PERMISSION_GRANTED){
                    needReuest=true;
                }
            }
            if(!needReuest){
                // A null listener is allowed; the check still runs and simply ends here.
                if (null!=listener){
                    listener.onClick(null);
                }
                return;
            }

            ConfirmDialog mConfirmDialog = new ConfirmDialog(activity);
            // RxPermissions emits one Boolean that is true only when every requested permission is
            // granted; a refusal shows a toast and skips the listener.
            ConfirmDialog dialog = mConfirmDialog.render(provide, v -> new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        if (null!=listener){
                            listener.onClick(null);
                        }
                    } else {
                        ToastUtil.showToast("权限被禁止!");
                    }
                }
            }));
            dialog.show();
        } else {
            if (null != listener) {
                listener.onClick(null);
            }
        }
    }
}
