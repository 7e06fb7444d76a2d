/*
 * Loading indicator that draws a fixed 120-degree arc and spins the target view endlessly to
 * animate it.
 */
package com.lorlemex.bikeassistant.other.refresh.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The arc runs from -60 to +60 degrees, measured clockwise from 3 o'clock, so it covers
        // the right side; it is not joined to the centre.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        rotate.setDuration(600);
        // -1 repeats forever; the animator is started here, before the caller gets the list.
        rotate.setRepeatCount(-1);
        rotate.start();
        animators.add(rotate);
        return animators;
    }
}
