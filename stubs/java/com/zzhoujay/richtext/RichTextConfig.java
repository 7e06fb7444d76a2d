// Stand-in for RichText (com.zzhoujay.richtext, not served here). The HTML to show and how its
// images are drawn, built with RichText.fromHtml(...).placeHolder(...).into(textView).
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;

/**
 * Settings of one rich text.
 */
public class RichTextConfig {

    final String source;

    DrawableGetter placeHolder;

    RichTextConfig(String source) {
        this.source = source;
    }

    /**
     * Builds the settings and renders them into a TextView.
     */
    public static class RichTextConfigBuild {

        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        /**
         * Sets what each image shows while it loads.
         */
        public RichTextConfigBuild placeHolder(DrawableGetter placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        /**
         * Shows the rich text in the TextView; images appear as they load.
         */
        public RichText into(TextView textView) {
            RichText richText = new RichText(config, textView);
            richText.render();
            return richText;
        }
    }
}
