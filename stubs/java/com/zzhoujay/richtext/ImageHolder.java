// Stand-in for RichText (com.zzhoujay.richtext, not served here). Identifies one <img> of the
// rich text.
package com.zzhoujay.richtext;

/**
 * One image of the rich text, by its source URL.
 */
public class ImageHolder {

    final String source;

    ImageHolder(String source) {
        this.source = source;
    }
}
