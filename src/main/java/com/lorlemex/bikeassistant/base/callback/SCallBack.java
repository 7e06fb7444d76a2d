/*
 * A single-method callback interface delivering one value of type T.
 */
package com.lorlemex.bikeassistant.base.callback;

public interface SCallBack<T> {
    void onCallBack(T t);
}
