// Stand-in for the JPush client SDK (cn.jpush.android.api, not served here; its push service
// cannot be reached). Gives each install a registration id of its own and remembers whether the
// user switched push off, both in SharedPreferences. No messages are ever received.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

/**
 * Push client entry points.
 */
public final class JPushInterface {

    /**
     * SharedPreferences file holding the stand-in's state.
     */
    private static final String PREFS = "jpush_interface";

    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static final String KEY_PUSH_STOPPED = "push_stopped";

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;

    private JPushInterface() {
    }

    /**
     * Turns debug logging of this client on or off.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Registers this install: on first run creates its registration id (16 random bytes as hex)
     * and keeps it.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            // Real JPush gets the registration id from its server after init, asynchronously; this
            // stub makes one on the device at once.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            id = hex.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        log("init, registration id " + id);
    }

    /**
     * The registration id of this install, or "" if {@link #init(Context)} has never run.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Switches push off; the choice is kept until {@link #resumePush(Context)}.
     */
    public static void stopPush(Context context) {
        // Only a flag is stored. Unlike the real SDK, nothing is stopped, since this stub never
        // receives messages.
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, true).apply();
        log("push stopped");
    }

    /**
     * Switches push back on.
     */
    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, false).apply();
        log("push resumed");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
