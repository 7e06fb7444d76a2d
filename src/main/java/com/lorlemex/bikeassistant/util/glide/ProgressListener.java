/*
 * Callback for image download progress: amount so far, total, and whether loading has finished.
 */
package com.lorlemex.bikeassistant.util.glide;

/**
 * 图片加载进度回调接口
 */

public interface ProgressListener {
    void update(long current, long total, boolean isDone);
}
