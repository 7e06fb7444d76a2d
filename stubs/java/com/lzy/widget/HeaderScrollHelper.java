// Stand-in for header-viewpager's HeaderScrollHelper (com.lzy.widget, not served here). Only its
// nested interface, which the app's pager fragments implement.
package com.lzy.widget;

import android.view.View;

/**
 * Scroll helper of a header view pager.
 */
public final class HeaderScrollHelper {

    private HeaderScrollHelper() {
    }

    /**
     * A page whose scrolling view the header pager follows.
     */
    public interface ScrollableContainer {

        /**
         * The view that scrolls in this page.
         */
        View getScrollableView();
    }
}
