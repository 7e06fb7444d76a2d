/*
 * A BroadcastReceiver whose onReceive ignores every broadcast, so subclasses override it to react.
 */
package com.lorlemex.bikeassistant.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
