/*
 * Starts a CheckUpdateTask with the loading dialog enabled for the given version info.
 */
package com.lorlemex.bikeassistant.other.update;

import android.content.Context;

public class SoftUpdate {

    public static void checkUpdate(Context context, VersionEntity versionEntity) {
        new CheckUpdateTask(context, true, versionEntity).execute();
    }

}
