/*
 * Spreads a short label's characters across the text width of a reference label, so labels with
 * fewer characters line up with the longest one. setTitleWidth measures the reference and stores
 * that width. onMeasure widens the view to it unless the width is fixed, and onDraw places each
 * character by hand with equal gaps. Until a width is set, or when the text can't be spread, the
 * view draws like a plain TextView.
 */
package com.lorlemex.bikeassistant.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端分散对齐的标签文字：宽度取参照标签文字的宽度，本控件的各个字在该宽度内均匀分布，使各行标签对齐
 */
public class JustifyTextView extends TextView {

    /**
     * 文字分布的目标宽度，0 表示未设置（按普通TextView显示）
     */
    private float mTitleWidth;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 以参照控件文字的宽度作为本控件文字的分布宽度
     *
     * @param reference 参照标签（一般是字数最多的那个）
     */
    public void setTitleWidth(TextView reference) {
        CharSequence text = reference.getText();
        // Measured with the reference's own paint, so a different text size there changes the
        // target width.
        mTitleWidth = reference.getPaint().measureText(text, 0, text.length());
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact width spec keeps the normal measurement; otherwise the width becomes the target
        // plus padding, limited by resolveSize to any at-most bound.
        if (mTitleWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = (int) Math.ceil(mTitleWidth) + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text.length();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = getPaint();
        // Falls back when there is no target, fewer than two characters (no gap to share) or text
        // that already fills the content width.
        if (mTitleWidth <= 0 || length < 2 || paint.measureText(text, 0, length) >= contentWidth) {
            super.onDraw(canvas);
            return;
        }
        // TextView's own drawing normally applies these paint settings, and this path skips it.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        float charsWidth = paint.measureText(text, 0, length);
        // 字与字之间平分剩余宽度
        float gap = (Math.min(mTitleWidth, contentWidth) - charsWidth) / (length - 1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the text line vertically in the padded content area.
        float baseline = getPaddingTop() + contentHeight / 2 - (fm.ascent + fm.descent) / 2;

        float x = getPaddingLeft();
        for (int i = 0; i < length; i++) {
            canvas.drawText(text, i, i + 1, x, baseline, paint);
            x += paint.measureText(text, i, i + 1) + gap;
        }
    }
}
