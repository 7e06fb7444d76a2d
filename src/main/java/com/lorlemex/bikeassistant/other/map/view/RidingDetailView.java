/*
 * Inflates the riding detail card into this layout and feeds every touch on it to a gesture
 * detector. Most gesture callbacks only log their name. Scrolling is the one that reaches the
 * caller: through the callback set by setScrollCallBack, it reports whether the last scroll step
 * moved far enough upward.
 */
package com.lorlemex.bikeassistant.other.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.callback.SCallBack;

public class RidingDetailView extends LinearLayout implements View.OnTouchListener {
    private GestureDetector mGestureDetector;
    /**
     * Receives true or false on each scroll step; when null, scrolls are only logged.
     */
    private SCallBack<Boolean> callBack;

    public RidingDetailView(Context context) {
        super(context);
        initData(context);
    }

    public RidingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public RidingDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        this.setOnTouchListener(this);
        this.setClickable(true);
        this.setLongClickable(true);
        this.setFocusable(true);
        mGestureDetector = new GestureDetector(context, new MyGestureListener());// 通过GestureDetector监听屏幕点击事件
        // Double taps go to a second instance of the same stateless listener class, so their
        // handling matches the other gesture callbacks.
        mGestureDetector.setOnDoubleTapListener(new MyGestureListener());// 设置点击事件的接口（主要设置双击事件）
        // Inflating with a null parent drops the layout_ attributes of the card's root, so this
        // layout's default parameters apply when it is added.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_riding_detail_card, null);
        this.addView(contentView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Whatever the detector returns is passed back to the touch system. Because onDown returns
        // true, the initial press is consumed and the rest of the gesture keeps arriving here.
        return mGestureDetector.onTouchEvent(event);
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("MyView", "onDoubleTap");
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.e("MyView", "onDoubleTapEvent");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("MyView", "onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Log.e("MyView", "onContextClick");
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("MyView", "onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.e("MyView", "onShowPress");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("MyView", "onSingleTapUp");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.e("MyView", "onScroll"+distanceY);
            if (callBack != null){
                // distanceY is the previous finger position minus the current one, so it is
                // positive when the finger moves up. For example, 15 sends true, while 4 or -20
                // send false.
                if (distanceY > 10){
                    callBack.onCallBack(true);
                }else {
                    callBack.onCallBack(false);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.e("MyView", "onLongPress");

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("MyView", "onFling");
            return true;
        }
    }

    /**
     * Replaces any earlier callback; pass null to stop scroll reports.
     */
    public void setScrollCallBack(SCallBack<Boolean> callBack){
        this.callBack = callBack;
    }
}
