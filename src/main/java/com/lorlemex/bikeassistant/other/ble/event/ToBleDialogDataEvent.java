/*
 * Event object that carries a Bundle in its public field.
 */
package com.lorlemex.bikeassistant.other.ble.event;

import android.os.Bundle;

public class ToBleDialogDataEvent {
    public Bundle bundle;

    public ToBleDialogDataEvent(Bundle mBundle) {
        bundle = mBundle;
    }
}
