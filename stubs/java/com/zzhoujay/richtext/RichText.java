// Stand-in for RichText (com.zzhoujay.richtext, not served here). Renders HTML into a TextView
// with the platform's android.text.Html; each <img> first shows the placeholder drawable and is
// then loaded with Glide into its place.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * HTML shown in a TextView, started with {@link #fromHtml(String)}.
 */
public class RichText {

    /**
     * Level of the placeholder inside an image's drawable.
     */
    private static final int LEVEL_PLACEHOLDER = 0;

    /**
     * Level of the loaded image inside an image's drawable.
     */
    private static final int LEVEL_LOADED = 1;

    private final RichTextConfig config;

    private final TextView textView;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    /**
     * Starts a rich text from HTML.
     */
    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }

    /**
     * Sets the HTML as the TextView's text and starts loading its images.
     */
    @SuppressWarnings("deprecation")
    void render() {
        Spanned text = Html.fromHtml(config.source != null ? config.source : "",
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return startImage(source);
                    }
                }, null);
        textView.setText(text);
    }

    /**
     * The drawable standing for one image: the placeholder now, the loaded image later.
     */
    private Drawable startImage(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        ImageHolder holder = new ImageHolder(source);
        Drawable placeHolder = config.placeHolder != null
                ? config.placeHolder.getDrawable(holder, config, textView) : null;
        if (placeHolder != null) {
            drawable.addLevel(LEVEL_PLACEHOLDER, LEVEL_PLACEHOLDER, placeHolder);
            drawable.setLevel(LEVEL_PLACEHOLDER);
            fitBounds(drawable, placeHolder);
        } else {
            drawable.setBounds(0, 0, 0, 0);
        }
        if (source != null && !source.isEmpty()) {
            Context context = textView.getContext();
            Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    Drawable image = new BitmapDrawable(textView.getResources(), bitmap);
                    drawable.addLevel(LEVEL_LOADED, LEVEL_LOADED, image);
                    drawable.setLevel(LEVEL_LOADED);
                    fitBounds(drawable, image);
                    refresh(drawable);
                }
            });
        }
        return drawable;
    }

    /**
     * Gives the image drawable the shown drawable's size, shrunk to the TextView's width.
     */
    private void fitBounds(Drawable target, Drawable shown) {
        int available = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        if (available <= 0) {
            available = textView.getResources().getDisplayMetrics().widthPixels
                    - textView.getPaddingLeft() - textView.getPaddingRight();
        }
        int width = shown.getIntrinsicWidth();
        int height = shown.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = Math.max(available, 0);
            height = 0;
        } else if (available > 0 && width > available) {
            height = height * available / width;
            width = available;
        }
        target.setBounds(0, 0, width, height);
    }

    /**
     * Sets the text again so the TextView lays out the image's new size, if it still shows it.
     */
    private void refresh(Drawable image) {
        CharSequence current = textView.getText();
        if (!(current instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) current;
        for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
            if (span.getDrawable() == image) {
                textView.setText(current);
                return;
            }
        }
    }
}
