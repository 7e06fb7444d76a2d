/*
 * Callback interface for reply events, operations tagged with a list position, and deletion by
 * reply id.
 */
package com.lorlemex.bikeassistant.base.callback;

public interface SCallBackComments<T> {

    void onReplay(T t);

    void onOperationPosition(int operation, int position);
    void onDelete(String replyId);
}
