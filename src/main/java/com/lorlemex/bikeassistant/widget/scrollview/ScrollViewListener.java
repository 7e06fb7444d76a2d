package com.lorlemex.bikeassistant.widget.scrollview;

/**
 * 滑动事件监听
 */
public interface ScrollViewListener {
    /**
     * 变化状态
     * @param scrollView 滑动视图
     * @param x          X方向滑动距离
     * @param y          Y方向滑动距离
     * @param oldx       上次X方向滑动距离
     * @param oldy       上次Y方向滑动距离
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
