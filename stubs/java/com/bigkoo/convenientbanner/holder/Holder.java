// Stand-in for ConvenientBanner's holder interfaces (com.bigkoo.convenientbanner.holder, not
// served here). One page view of a banner, filled with an item of type T.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Creates and fills the view of one banner page.
 */
public interface Holder<T> {

    /**
     * Creates the page view.
     */
    View createView(Context context);

    /**
     * Shows item {@code data}, at {@code position} in the banner, in the page view.
     */
    void UpdateUI(Context context, int position, T data);
}
