/*
 * Collects the settings a Guide reads straight from these package-private fields: target view, dim
 * alpha, whether the target is also dimmed, touch pass-through, highlight shape and hint
 * components. createGuide hands this same builder to Guide, so changes made afterwards still
 * affect that guide.
 */
package com.lorlemex.bikeassistant.widget.guideview;

import android.view.View;

import com.lorlemex.bikeassistant.widget.guideview.component.MutiComponent;

import java.util.ArrayList;

/**
 * 引导层的配置：高亮的目标、遮罩透明度、提示视图与显示/消失回调
 */
public class GuideBuilder {
    /**
     * 高亮形状：圆形
     */
    public static final int CIRCLE = 1;

    View targetView;
    /**
     * Alpha out of 255 for the mask's black dim colour.
     */
    int alpha = 150;
    boolean overlayTarget;
    boolean outsideTouchable;
    /**
     * Only CIRCLE gives a circular cut-out; 0 and every other value give a rectangle.
     */
    int graphStyle;
    OnVisibilityChangedListener listener;
    /**
     * Hint views are added to the mask in this order, so later ones draw on top.
     */
    final ArrayList<MutiComponent> components = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * true: the overlay covers the target too instead of leaving it clear.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * true: touches outside the target pass through to the screen below.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    public void setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
    }

    public void addComponent(MutiComponent component) {
        components.add(component);
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
