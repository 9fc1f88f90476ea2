/*
 * Stores string values in one private SharedPreferences file, including a session id under the key
 * "session_id". Writes and clears lock on the shared file-name constant and use commit, so each
 * call returns only after its change is stored.
 */
package com.cyrotro.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class LocalDataHelper {
    private static final String SP_FILE_DATA = "sp_data_file.dat";

    public static String getData(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_DATA, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putData(Context context, String key, String data) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_DATA, Context.MODE_PRIVATE);
        synchronized (SP_FILE_DATA) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, data);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_DATA, Context.MODE_PRIVATE);
        synchronized (SP_FILE_DATA) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Returns the empty string when no session id has been saved.
     */
    public static String getSessionId(Context mContext) {
        return getData(mContext, "session_id", "");
    }

    public static void updateSessionId(Context mContext, String newSessionId) {
        putData(mContext, "session_id", newSessionId);
    }
}
