/*
 * Gives every screen one setup path: subclasses supply the layout id and override getters for
 * title, right menu, back arrow, option item and EventBus use, then fill in the initIntentData,
 * initView and initData hooks. Responses from tagged requests reach the overridable success and
 * failure methods through one RequestCallback. onDestroy undoes each registration made in
 * onCreate, so the EventBus, request, binding and stack state never outlives the activity.
 */
package com.lorlemex.bikeassistant.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity的基类：布局、工具栏、请求回调、EventBus与ActivityStack登记。
 * onCreate order: content view, toolbar (before bind, so bound toolbar handlers win), bind,
 * status bar, EventBus, intent data, views, data.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Also the tag for this activity's OkHttp requests, cancelled in onDestroy.
     */
    protected final String TAG = getClass().getName() + "--";
    /**
     * Same object as this, assigned first in onCreate because initCallBack passes it to
     * RequestCallback.
     */
    protected BaseActivity context;
    /**
     * Built in onCreate before any subclass hook runs, so initView and initData may start requests
     * with it.
     */
    protected RequestCallback callback;
    /**
     * Null when the layout has no right-menu view; every setter below checks for that.
     */
    private TextView toolbar_right_menu_1;
    /**
     * Set only by onCreateOptionsMenu, and only when getMenuTextRes is nonzero.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstanse().pushActivity(this);
        initCallBack();
        setContentView(getContentViewId());
        initToolbar();
        ButterKnife.bind(this);
        setStatusBar();
        if (isRegistEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The toolbar getters already ran in initToolbar, so fields set here are not yet seen by
        // getTitleStr or getRightMenuTextRes.
        initIntentData(getIntent());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The flag is read again here, so an override must return the same value as in onCreate
        // for register and unregister to pair.
        if (isRegistEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Requests are cancelled before the callback's context is cleared.
        OkHttpUtil.cancelTag(TAG);
        callback.setContext(null);
        ButterKnife.unbind(this);
        ActivityStack.getInstanse().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Routes every response for this activity to its overridable success and failure methods,
     * passing the request code through.
     */
    private void initCallBack() {
        callback = new RequestCallback(context, TAG) {
            @Override
            public void success(int requestCode, String response) {
                BaseActivity.this.success(requestCode, response);
            }

            @Override
            public void failure(int requestCode, String response) {
                BaseActivity.this.failure(requestCode, response);
            }
        };
    }

    public abstract int getContentViewId();

    /**
     * 默认：主题色状态栏
     */
    protected void setStatusBar() {
        // Window.setStatusBarColor exists from API 21.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Layouts without R.id.toolbar skip all of this.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // Empties the Toolbar's own title so only the toolbar_title view shows text.
        toolbar.setTitle("");
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar_title != null) {
            // The string title is applied after the resource title, so when both getters return
            // values the string one is shown.
            if (getTitleRes() != 0) {
                toolbar_title.setText(getTitleRes());
            }
            if (getTitleStr() != null) {
                toolbar_title.setText(getTitleStr());
            }
        }
        toolbar_right_menu_1 = (TextView) findViewById(R.id.toolbar_right_menu_1);
        if (toolbar_right_menu_1 != null) {
            // The listener is attached even when the menu starts hidden, so after
            // setRightMenuDrawable shows it, clicks still reach onRightMenuClick.
            toolbar_right_menu_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightMenuClick();
                }
            });
            if (getRightMenuTextRes() != 0) {
                toolbar_right_menu_1.setVisibility(View.VISIBLE);
                toolbar_right_menu_1.setText(getRightMenuTextRes());
                // Colour 0 means keep the layout's colour, so fully transparent text cannot be
                // asked for through this getter.
                if (getRightMenuColor() != 0) {
                    toolbar_right_menu_1.setTextColor(getRightMenuColor());
                }
            } else {
                toolbar_right_menu_1.setVisibility(View.GONE);
            }
        }
        // Layouts that have R.id.toolbar must also contain R.id.toolbar_back, since it is used
        // here without a null check.
        ImageView toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        if (isShowToolbarBack()) {
            toolbar_back.setVisibility(View.VISIBLE);
            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed, so overrides such as WebView history handling
                    // also apply to the toolbar arrow.
                    onBackPressed();
                }
            });
        } else {
            toolbar_back.setVisibility(View.GONE);
        }
        // Set last so the options menu built in onCreateOptionsMenu appears on this toolbar.
        setSupportActionBar(toolbar);
    }

    public void initIntentData(Intent intent) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public int getTitleRes() {
        return 0;
    }

    public String getTitleStr() {
        return null;
    }

    public boolean isShowToolbarBack() {
        return true;
    }

    public boolean isRegistEventBus() {
        return false;
    }

    public int getRightMenuTextRes() {
        return 0;
    }

    /**
     * An ARGB colour, not a resource id.
     */
    public int getRightMenuColor() {
        return 0;
    }

    public void onRightMenuClick() {
    }

    /**
     * Save buttons start disabled and are enabled only while their field is filled.
     */
    public void setRightMenuEnable(boolean enable) {
        if (toolbar_right_menu_1 != null) {
            toolbar_right_menu_1.setEnabled(enable);
            // A disabled menu is shown at 40 % opacity rather than in another colour.
            toolbar_right_menu_1.setAlpha(enable ? 1f : 0.4f);
        }
    }

    public void setRightMenuColor(int argb) {
        if (toolbar_right_menu_1 != null) {
            toolbar_right_menu_1.setTextColor(argb);
        }
    }

    /**
     * Shows an icon-only right menu.
     */
    public void setRightMenuDrawable(int resId) {
        if (toolbar_right_menu_1 != null) {
            toolbar_right_menu_1.setVisibility(View.VISIBLE);
            toolbar_right_menu_1.setText("");
            // The icon goes on the left side of the text view, after the text has been cleared.
            toolbar_right_menu_1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    public int getMenuTextRes() {
        return 0;
    }

    public int getMenuIconRes() {
        return 0;
    }

    public void onMenuItemClick() {
    }

    /**
     * Changes the icon of the menu item already shown.
     */
    public void setMenuIconRes(int resId) {
        if (menuItem != null) {
            menuItem.setIcon(resId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuTextRes() != 0) {
            // An item appears only when getMenuTextRes is nonzero; an icon resource alone never
            // creates one.
            menuItem = menu.add(getMenuTextRes());
            if (getMenuIconRes() != 0) {
                menuItem.setIcon(getMenuIconRes());
            }
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matched by identity with the item kept from onCreateOptionsMenu; other items, such as
        // home, go to the superclass.
        if (item == menuItem) {
            onMenuItemClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showProgress() {
        DialogUtil.showLoadingDialog(context, false);
    }

    protected void dismissProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * Overrides should call super so the loading dialog is dismissed.
     */
    protected void success(int requestCode, String result) {
        // The default only dismisses the loading dialog that showProgress opened.
        dismissProgress();
    }

    protected void failure(int requestCode, String result) {
        dismissProgress();
    }
}
