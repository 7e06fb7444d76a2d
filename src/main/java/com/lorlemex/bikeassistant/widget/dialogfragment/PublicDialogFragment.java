/*
 * Builds a general-purpose centered dialog fragment by chaining setters, then shows it through a
 * stored FragmentManager. bindView receives the inflated view and wires it in a fixed order: the
 * ViewListener first, then plain click listeners by id, then listeners that dismiss before
 * running, then ids that only dismiss. Ids missing from the layout are skipped, and null or empty
 * collections are ignored. Outside-touch cancelling is on by default, the style resource is 0 and
 * the dim amount comes from the base class. An optional callback runs after the base class has
 * handled dismissal.
 */
package com.lorlemex.bikeassistant.widget.dialogfragment;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;

import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.ViewListener;

import java.util.ArrayList;

/**
 * 百变通用型对话框DialogFragment
 */
public class PublicDialogFragment extends BaseDialogFragment {
    /**
     * Static, so setTag changes the tag for every instance, and each later show() uses the last
     * value set.
     */
    private static String TAG = PublicDialogFragment.class.getSimpleName();
    private FragmentManager mFragmentManager;
    //DialogFragment的布局资源文件
    @LayoutRes
    private int mLayoutRes;
    //是否控制点击外面dialog消失
    private boolean mIsCancelOutside = true;
    //视图交互
    private ViewListener mViewListener;
    /**
     * Maps view id to a listener that is attached unchanged.
     */
    private ArrayMap<Integer, View.OnClickListener> clickListeners;
    /**
     * Maps view id to a listener that runs after the dialog is dismissed.
     */
    private ArrayMap<Integer, View.OnClickListener> autoDismissClickListeners;
    /**
     * Ids whose click only dismisses the dialog.
     */
    private ArrayList<Integer> closeResIds;
    private SCallBackNoParams onDismissLister;

    /**
     * Stores the manager so the no-argument show() can be used. mLayoutRes stays 0 until
     * setLayoutRes is called.
     */
    public static PublicDialogFragment newInstance(FragmentManager manager) {
        PublicDialogFragment dialogFragment = new PublicDialogFragment();
        dialogFragment.setFragmentManager(manager);
        return dialogFragment;
    }

    @Override
    public int getLayoutRes() {
        return this.mLayoutRes;
    }

    @Override
    public void bindView(View v) {
        if (null != mViewListener) {
            mViewListener.bindView(v);
        }
        //设置控件点击事件
        if (clickListeners != null && clickListeners.size() > 0) {
            for (int i = 0; i < clickListeners.size(); i++) {
                // ArrayMap is walked by index; keyAt gives the view id and valueAt gives its
                // listener.
                View view = v.findViewById(clickListeners.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(clickListeners.valueAt(i));
                }
            }
        }
        //承载dismiss功能的控件点击事件
        if (autoDismissClickListeners != null && autoDismissClickListeners.size() > 0) {
            for (int i = 0; i < autoDismissClickListeners.size(); i++) {
                View view = v.findViewById(autoDismissClickListeners.keyAt(i));
                if (view != null) {
                    // Captured once per entry, so each view's wrapper calls its own listener.
                    final View.OnClickListener onClickListener = autoDismissClickListeners.valueAt(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then calls the stored listener with the clicked
                            // view.
                            dismiss();
                            onClickListener.onClick(v);
                        }
                    });
                }
            }
        }

        //关闭按钮
        if (closeResIds != null && closeResIds.size() > 0) {
            // setOnClickListener replaces any earlier listener. So an id that is both here and in
            // clickListeners only dismisses, because close buttons are wired last.
            for (Integer closeResId : closeResIds) {
                View close = v.findViewById(closeResId);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getStyleRes() {
        return 0;
    }

    @Override
    public float getDimAmount() {
        return super.getDimAmount();
    }

    @Override
    public boolean getCancelOutside() {
        return this.mIsCancelOutside;
    }

    /**
     * 设置FragmentManager管理器
     */
    public PublicDialogFragment setFragmentManager(FragmentManager manager) {
        this.mFragmentManager = manager;
        return this;
    }

    /**
     * 设置与View交互的ViewListener
     */
    public PublicDialogFragment setViewListener(ViewListener listener) {
        this.mViewListener = listener;
        return this;
    }

    /**
     * 设置DialogFragment可重用布局文件
     */
    public PublicDialogFragment setLayoutRes(@LayoutRes int layoutRes) {
        this.mLayoutRes = layoutRes;
        return this;
    }

    /**
     * 设置点击外部是否可以取消DialogFragment
     */
    public PublicDialogFragment setCancelOutside(boolean cancel) {
        this.mIsCancelOutside = cancel;
        return this;
    }

    public PublicDialogFragment setTag(String tag) {
        TAG = tag;
        return this;
    }

    /**
     * 显示全局对话框
     */
    public PublicDialogFragment show() {
        setTag(TAG);
        // Delegates to the one-argument show with the manager stored by newInstance or
        // setFragmentManager, and returns this for chaining.
        this.show(mFragmentManager);
        return this;
    }

    public PublicDialogFragment setOnDismissLister(SCallBackNoParams onDismissLister) {
        this.onDismissLister = onDismissLister;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the optional callback.
        super.onDismiss(dialog);
        if (onDismissLister != null) {
            onDismissLister.onCallBack();
        }
    }
}
