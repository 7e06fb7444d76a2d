/*
 * A single-method callback interface whose notification carries no arguments.
 */
package com.lorlemex.bikeassistant.base.callback;

public interface SCallBackNoParams {
    void onCallBack();
}
