/*
 * Declares an abstract recycler-list fragment base that also serves as a HeaderScrollHelper
 * scrollable container, with no members of its own.
 */
package com.lorlemex.bikeassistant.view.mine.fragment.base;

import com.lzy.widget.HeaderScrollHelper;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment;

public abstract class HeaderViewPagerFragment extends BaseRecyclerFragment implements HeaderScrollHelper.ScrollableContainer {

}
