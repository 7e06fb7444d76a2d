/*
 * Base fragment that keeps one retained instance and one inflated view across activity recreation,
 * rebinding views and the toolbar to each new activity. Network results arrive through a
 * RequestCallback tagged with the class name. They are forwarded to the overridable success and
 * failure methods, which by default dismiss the loading dialog. Subclasses that opt in through
 * isRegistEventBus stay registered with EventBus from onCreate to onDestroy.
 */
package com.lorlemex.bikeassistant.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends BaseInterFragment implements View.OnTouchListener {
    /**
     * Full class name of the concrete subclass plus "--", so each fragment class gets its own
     * request tag.
     */
    protected final String TAG = getClass().getName() + "--";
    protected RequestCallback callback;
    protected BaseActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and with it rootView and callback, when the activity is recreated,
        // which is why onCreateView reuses an existing view.
        setRetainInstance(true);
        context = (BaseActivity) getActivity();
        initCallBack();
        if (isRegistEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == callback) {
            initCallBack();
        }
        // A retained instance outlives its activity, and onDestroy clears the callback's context,
        // so both follow the current activity here.
        context = (BaseActivity) getActivity();
        if (context != callback.getContext()) {
            callback.setContext(context);
        }
        // On first creation the order is inflate, bind, arguments, toolbar, views, then data, so
        // argument fields are set before initView and initData run.
        if (null == rootView) {
            rootView = inflater.inflate(getContentViewId(), container, false);
            rootView.setBackgroundResource(R.color.colorPrimary);
            // onTouch returns true, consuming touches on the root so they do not reach views
            // stacked beneath this fragment.
            rootView.setOnTouchListener(this);
            ButterKnife.bind(this, rootView);
            if (null != getArguments()) {
                initArgumentsData(getArguments());
            }
            initToolbar();
            initView();
            initData();
        } else {
            // A view can have only one parent, so the reused view is detached from its old
            // container before being returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Rebind because onDestroyView unbound the views; the new activity takes the toolbar.
            ButterKnife.bind(this, rootView);
            initToolbar();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (isRegistEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancels requests filed under the same TAG that was given to the callback, then detaches
        // the activity from that callback.
        OkHttpUtil.cancelTag(TAG);
        callback.setContext(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Builds the callback with the current context field, so in onCreate it must run after context
     * is assigned.
     */
    private void initCallBack() {
        callback = new RequestCallback(context, TAG) {
            @Override
            public void success(int requestCode, String response) {
                BaseFragment.this.success(requestCode, response);
            }

            @Override
            public void failure(int requestCode, String response) {
                BaseFragment.this.failure(requestCode, response);
            }
        };
    }

    protected void showProgress() {
        DialogUtil.showLoadingDialog(context, false);
    }

    protected void dismissProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * Overrides should call super so that dismissProgress still runs; failure follows the same
     * rule.
     */
    protected void success(int requestCode, String response) {
        dismissProgress();
    }

    protected void failure(int requestCode, String response) {
        dismissProgress();
    }
}
