// Stand-in for the push SDK, which no registry serves (see the class comment).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK, which no registry serves. It keeps only what the app calls: init,
 * the registration id, and the broadcast action and extra names the app's receiver compares.
 * No push service runs; the registration id is a random one made at the first init and kept in
 * this class's own SharedPreferences file.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    /** The notification's extra JSON, a String extra of the broadcast. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String SP_FILE = "push_stand_in";
    private static final String SP_KEY_REGISTRATION_ID = "registration_id";

    /** Makes the registration id the first time; later calls keep the stored one. */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        if (!sp.contains(SP_KEY_REGISTRATION_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            // The id is stored synchronously, so getRegistrationID returns it as soon as init
            // returns, and no registration broadcast is sent; the real SDK gets its id from its
            // server later and announces it by that broadcast.
            sp.edit().putString(SP_KEY_REGISTRATION_ID, id).commit();
        }
    }

    /** The id made by init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
                .getString(SP_KEY_REGISTRATION_ID, "");
    }
}
