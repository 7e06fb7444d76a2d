// Stand-in for RichText (com.zzhoujay.richtext, not served here). Supplies the drawable shown in
// place of an image while it loads.
package com.zzhoujay.richtext.callback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

/**
 * Gives a drawable for one image of the rich text.
 */
public interface DrawableGetter {

    /**
     * The drawable for the image, or null for none.
     */
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);
}
