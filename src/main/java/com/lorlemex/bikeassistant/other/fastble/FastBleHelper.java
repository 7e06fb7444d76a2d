/*
 * Lazily creates one shared BleManager with double-checked locking on the BleManager class; the
 * Context passed on the first call is the one the manager keeps.
 */
package com.lorlemex.bikeassistant.other.fastble;

import android.content.Context;

import com.clj.fastble.BleManager;

public class FastBleHelper {

    public static BleManager bleManager;
    public static BleManager getBleManager(Context context){
        if(bleManager == null){
            synchronized(BleManager.class){
                if(bleManager == null){
                    bleManager=new BleManager(context);
                }
            }
        }
        return bleManager;
    }
}
