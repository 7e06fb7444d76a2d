/*
 * Shows a guide overlay from a GuideBuilder. show finds the target's position, builds a
 * full-window dimmed MaskView with the target area cut out as a rectangle or circle, and places
 * each component's hint view beside the target as a child of the mask. The mask is added to the
 * activity's decor view and removed by dismiss, which any touch-up on the mask triggers. The
 * builder's listener hears both. Calling dismiss before show, or twice, does nothing.
 */
package com.lorlemex.bikeassistant.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlemex.bikeassistant.widget.guideview.component.MutiComponent;

/**
 * 引导层：在整个窗口上盖一层半透明遮罩，留出目标视图，并把提示视图放在目标旁边。点击即消失。
 */
public class Guide {
    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private ViewGroup parent;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * true: the target's position is taken relative to the window; false: to the screen.
     */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // The decor view covers the whole window, so the mask draws above all content.
        parent = (ViewGroup) activity.getWindow().getDecorView();
        Rect target = new Rect();
        int[] loc = new int[2];
        // The target must already be laid out; before layout its width and height are 0 and the
        // rectangle is empty.
        if (shouldCheckLocInWindow) {
            builder.targetView.getLocationInWindow(loc);
        } else {
            builder.targetView.getLocationOnScreen(loc);
        }
        target.set(loc[0], loc[1], loc[0] + builder.targetView.getWidth(), loc[1] + builder.targetView.getHeight());
        mask = new MaskView(activity, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (MutiComponent component : builder.components) {
            View view = component.getView(inflater);
            // Measured without constraints so place knows the hint's natural size before layout.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // place sets only margins, so each hint is positioned from the mask's top-left corner.
            component.place(lp, target, view.getMeasuredWidth(), view.getMeasuredHeight());
            mask.addView(view, lp);
        }
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask != null && parent != null) {
            parent.removeView(mask);
            // Clearing mask turns a second dismiss into a no-op, so onDismiss is reported only
            // once.
            mask = null;
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }
    }

    private class MaskView extends FrameLayout {
        private final Rect target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, Rect target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            // A software layer gives the mask its own bitmap, so the CLEAR paint in onDraw erases
            // only the dim colour there, and the target shows through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The builder's alpha runs from 0 to 255 and sets how dark the dim is; the default is
            // 150.
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            if (!builder.overlayTarget) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (builder.graphStyle == GuideBuilder.CIRCLE) {
                    // The circle's diameter is the target's longer side, so a 200 by 100 target
                    // gets a radius of 100, which reaches past its short sides.
                    canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), Math.max(target.width(), target.height()) / 2f, paint);
                } else {
                    canvas.drawRect(target, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean inTarget = target.contains((int) event.getRawX(), (int) event.getRawY());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            // Returning true consumes the touch. It returns false only when outsideTouchable is
            // set and the touch is outside the target, letting the touch reach the views below. A
            // touch-up dismisses the guide in both cases.
            return !(builder.outsideTouchable && !inTarget);
        }
    }
}
