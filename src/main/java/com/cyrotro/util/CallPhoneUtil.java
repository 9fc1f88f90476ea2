/*
 * Starts phone calls through intents built from a "tel:" URI: one opens the dialer with the number
 * filled in, the other places the call at once.
 */
package com.cyrotro.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class CallPhoneUtil {
    public static void callPhone(Context context, String phoneNo) {
        String uriString = "tel:" + phoneNo;
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriString));
        context.startActivity(mIntent);
    }

    public static void callPhoneImmediately(Context context, String phoneNo) {
        try {
            PackageManager pm = context.getPackageManager();
            // Without the call permission the method does nothing, and any exception from starting
            // the call is only logged.
            if (pm.checkPermission(Manifest.permission.CALL_PHONE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNo));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("aLib", "catch error on callPhoneImmediately,", e);
        }
    }
}
