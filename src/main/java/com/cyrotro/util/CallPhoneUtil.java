package com.cyrotro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class CallPhoneUtil {
    public static void callPhone(Context context, String phoneNo) {
        String uriString = "tel:" + phoneNo;
        Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse(uriString));
        context.startActivity(mIntent);
    }

    public static void callPhoneImmediately(Context context, String phoneNo) {
        try {
            boolean flag = false;
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission("android.permission.CALL_PHONE", context.getPackageName()) == 0) {
                flag = true;
            }
            if (flag) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + phoneNo));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("aLib", "catch error on callPhoneImmediately,", e);
        }
    }
}
