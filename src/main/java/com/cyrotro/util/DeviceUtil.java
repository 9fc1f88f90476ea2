/*
 * Reads device and app facts: converts between dp and pixels using the screen density, checks
 * external storage, reads the app's own version from the package manager, and caches the telephony
 * device id in a static field after the first read.
 */
package com.cyrotro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceUtil {
    /**
     * Starts at the shared sentinel, and getDeviceId queries the system only while it still equals
     * it.
     */
    private static String deviceId = Constants.TAG_UNKONWN;

    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17.0, so 17; a null context gives 0.
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale) + 0.5f);
    }

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getAppVersionName(Context context) {
        String versionRt = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionRt = pi.versionName;
            // A missing or empty version name, or any lookup failure, yields the empty string.
            if (versionRt == null || versionRt.length() <= 0) {
                versionRt = "";
            }
        } catch (Exception e) {
        }
        return versionRt;
    }

    public static int getAppVersionCode(Context context) {
        int versionRt = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionRt = pi.versionCode;
        } catch (Exception e) {
        }
        return versionRt;
    }

    public static String getDeviceId(Context mContext) {
        if (Constants.TAG_UNKONWN.equals(deviceId) && mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // If this returns null, the sentinel no longer matches, so later calls return null
            // without asking again.
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
