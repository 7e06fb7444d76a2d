/*
 * Moves a WheelView's totalScrollY by a given offset in shrinking steps, one per timer run. Each
 * step is a tenth of what remains, but at least one pixel toward zero, and is followed by message
 * 1000. When one pixel or less remains, wheels that do not loop are clamped to the first or last
 * item. It then calls cancelFuture and sends message 3000.
 */
package com.lorlemex.bikeassistant.widget.pickerview.lib;

import java.util.TimerTask;

/**
 * 收尾减速
 */
final class SmoothScrollTimerTask extends TimerTask {

    int realTotalOffset;
    int offset;
    final WheelView loopView;
    int realOffset = 0;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        super();
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the first run has not yet copied offset into
        // realTotalOffset.
        this.realTotalOffset = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        // The step truncates toward zero. For example, 35 remaining gives 3, 29 gives 2, and -5
        // gives 0, which is then forced to -1 so progress never stalls.
        this.realOffset = (int) ((float) this.realTotalOffset * 0.1F);
        if (this.realOffset == 0)
            if (this.realTotalOffset < 0)
                this.realOffset = -1;
            else
                this.realOffset = 1;
        // Ends when at most one pixel remains, so an offset of 1 or -1 does not move the view.
        if (Math.abs(this.realTotalOffset) <= 1) {
            if (!this.loopView.isLoop) {
                float itemHeight = this.loopView.maxTextHeight * 2.5F;
                if (this.loopView.totalScrollY <= (int) ((-this.loopView.initPosition) * itemHeight)) {
                    this.loopView.totalScrollY = (int) ((-this.loopView.initPosition) * itemHeight);
                    this.loopView.handler.sendEmptyMessage(1000);
                } else if (this.loopView.totalScrollY >= (int) ((this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight)) {
                    this.loopView.totalScrollY = (int) ((this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight);
                    this.loopView.handler.sendEmptyMessage(1000);
                }
            }
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(3000);
            return;
        }
        this.loopView.totalScrollY = this.loopView.totalScrollY + this.realOffset;
        this.loopView.handler.sendEmptyMessage(1000);
        // Subtracted after the move so the remaining offset shrinks toward zero in step with
        // totalScrollY.
        this.realTotalOffset = this.realTotalOffset - this.realOffset;
    }
}
