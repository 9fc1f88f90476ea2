/*
 * Shows short toasts from text or a string resource id, skipping null text and ids that are zero
 * or negative.
 */
package com.cyrotro.util;

import android.content.Context;
import android.widget.Toast;

public class MsgUtils {
    public static void showToast(Context context, String msg) {
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int msgId) {
        if (msgId > 0) {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
        }
    }
}
