/*
 * Draws a circular progress indicator: a full translucent ring, a white arc over it whose sweep
 * follows the stored percentage, and the percentage text in the centre. setProgress clamps and
 * stores the value, then requests a redraw. onDraw recomputes all geometry from the current size
 * and padding on every pass, so no layout callbacks are needed.
 */
package com.lorlemex.bikeassistant.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环加载进度：灰色底环上按进度（0~100）画白色圆弧，中间显示百分比
 */
public class LoadingCircleView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Kept in 0..100 by setProgress; starts at 0, so the view first shows an empty arc and "0%".
     */
    private int mProgress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 3dp converted to pixels; the progress paint uses the same width so the
        // arc covers the ring exactly.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(strokeWidth);
        mRingPaint.setColor(0x66ffffff);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * 设置进度
     *
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // Clamps out-of-range input, e.g. 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the stroke inside the square. Example: a 100x60 view
        // with no padding and a 6px stroke gives size 60, left 20 and oval (23, 3, 77, 57).
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mOval, mRingPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise. The float factor avoids integer
        // rounding, so 25 gives a 90-degree sweep.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting the average of ascent and descent centres the glyphs vertically on the
        // oval's centre.
        float baseline = mOval.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mProgress + "%", mOval.centerX(), baseline, mTextPaint);
    }
}
