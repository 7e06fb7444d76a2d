// Stand-in for PermissionsDispatcher 2.x's runtime helper (permissions.dispatcher, not usable
// here). Answers permission questions for the hand-kept *PermissionsDispatcher classes by handing
// on to the support library's ContextCompat and ActivityCompat.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Static permission checks used by the generated dispatchers.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True if every given permission is granted to the app.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Every permission is checked here; PermissionsDispatcher's own helper counts a
            // permission newer than the device's SDK as granted.
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if every grant result is PERMISSION_GRANTED. An empty array (an interrupted request)
     * counts as not granted.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The targetSdkVersion the app was built for.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * True if the system would show a rationale for at least one of the permissions, that is the
     * user refused it before without choosing "don't ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity,
            String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
