// Stand-in for ConvenientBanner's holder interfaces (com.bigkoo.convenientbanner.holder, not
// served here). Makes a Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

/**
 * Factory of page holders.
 */
public interface CBViewHolderCreator<H extends Holder<?>> {

    /**
     * A new holder for one page.
     */
    H createHolder();
}
