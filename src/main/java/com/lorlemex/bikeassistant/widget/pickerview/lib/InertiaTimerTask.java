/*
 * Runs fling deceleration for a WheelView, one step per timer run. Each run subtracts velocity/100
 * pixels from totalScrollY, moves velocity 20 toward zero, and sends message 1000 to the view's
 * handler. Once speed is 20 or less, it calls cancelFuture and sends 2000. Wheels that do not loop
 * are clamped between the first and last item.
 */
package com.lorlemex.bikeassistant.widget.pickerview.lib;

import java.util.TimerTask;

/**
 * 惯性触摸行为
 */
final class InertiaTimerTask extends TimerTask {

    final float velocityY;
    final WheelView loopView;
    /**
     * Integer.MAX_VALUE means the velocity has not been set yet; the first run fills it from
     * velocityY.
     */
    float currentVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == Integer.MAX_VALUE) {
            // Speed is capped at 2000 either way; for example, velocityY -3500 starts at -2000.
            if (Math.abs(this.velocityY) > 2000F) {
                if (this.velocityY > 0.0F) {
                    this.currentVelocity = 2000F;
                } else {
                    this.currentVelocity = -2000F;
                }
            } else {
                this.currentVelocity = this.velocityY;
            }
        }
        if (Math.abs(this.currentVelocity) >= 0.0F && Math.abs(this.currentVelocity) <= 20F) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Step in pixels: velocity 2000 gives 20, so a positive velocity decreases totalScrollY.
        int i = (int) ((this.currentVelocity * 10F) / 1000F);
        this.loopView.totalScrollY -= i;
        if (!this.loopView.isLoop) {
            float itemHeight = this.loopView.maxTextHeight * 2.5F;
            // At either end the offset is clamped and velocity is set to ±40. The decrement below
            // leaves ±20, so the next run stops: 40 becomes 20, and 20 is within the stop range.
            if (this.loopView.totalScrollY <= (int) ((-this.loopView.initPosition) * itemHeight)) {
                this.currentVelocity = 40F;
                this.loopView.totalScrollY = (int) ((-this.loopView.initPosition) * itemHeight);
            } else if (this.loopView.totalScrollY >= (int) ((this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight)) {
                this.loopView.totalScrollY = (int) ((this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight);
                this.currentVelocity = -40F;
            }
        }
        if (this.currentVelocity < 0.0F)
            this.currentVelocity += 20F;
        else
            this.currentVelocity -= 20F;
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
