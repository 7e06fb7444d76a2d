/*
 * Default implementation of the IContentView hooks for fragments, plus the toolbar and
 * options-menu wiring those hooks drive. Hooks returning 0 or null mean the item is not provided.
 * initToolbar reads the title, right-hand text button and back button hooks, and
 * onCreateOptionsMenu builds action items from the menu text and icon hooks. onCreate enables the
 * options menu only when a menu text hook is set, and onOptionsItemSelected routes taps to
 * onMenuItemClick. initToolbar needs rootView already inflated, which BaseFragment does before
 * calling it.
 */
package com.lorlemex.bikeassistant.base.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.inter.IContentView;
import com.lorlemex.bikeassistant.util.NullUtil;

/**
 * @Description Fragment接口默认方法实现
 */
public abstract class BaseInterFragment extends Fragment implements IContentView {
    /**
     * Set by BaseFragment on first inflation and reused afterwards; initToolbar searches it for
     * the toolbar views.
     */
    protected View rootView;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_right_menu_1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is enabled when any of the three text hooks is set; icon hooks alone do not
        // enable it.
        if (0 == getMenuTextRes() && !NullUtil.isNotNull(getMenuTextStr()) && null == getMenuTextStrs()) {
            setHasOptionsMenu(false);
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initToolbar() {
        // When the layout has no toolbar, nothing else here runs, and the options menu stays empty
        // because onCreateOptionsMenu also checks toolbar.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
            ImageView toolbar_back = (ImageView) rootView.findViewById(R.id.toolbar_back);
            toolbar_right_menu_1 = (TextView) rootView.findViewById(R.id.toolbar_right_menu_1);
            if (toolbar_title != null) {
                // If both a title resource and a title string are given, the string wins because
                // it is set second.
                if (getTitleRes() != 0) {
                    toolbar_title.setText(getTitleRes());
                }
                if (getTitleStr() != null) {
                    toolbar_title.setText(getTitleStr());
                }
                if (getTitleRightDrawable() != 0) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), getTitleRightDrawable());
                    // setCompoundDrawables draws using the drawable's bounds, so they are set to
                    // its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    toolbar_title.setCompoundDrawables(null, null, drawable, null);
                }
            }
            if (toolbar_right_menu_1 != null) {
                // The text button is shown only for a non-zero resource, and clicks go to
                // onRightMenuClick. The color hook is passed to setTextColor as a color integer,
                // not a resource id, and 0 keeps the layout's color.
                if (getRightMenuTextRes() != 0) {
                    toolbar_right_menu_1.setVisibility(View.VISIBLE);
                    toolbar_right_menu_1.setText(getRightMenuTextRes());
                    if (getRightMenuColor() != 0) {
                        toolbar_right_menu_1.setTextColor(getRightMenuColor());
                    }
                    toolbar_right_menu_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRightMenuClick();
                        }
                    });
                } else {
                    toolbar_right_menu_1.setVisibility(View.GONE);
                }
            }
            toolbar.inflateMenu(R.menu.base);
            // The host must be an AppCompatActivity, and a layout with a toolbar must also contain
            // toolbar_back, which is used without a null check.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (isShowToolbarBack()) {
                toolbar_back.setVisibility(View.VISIBLE);
                toolbar_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });
            } else {
                toolbar_back.setVisibility(View.GONE);
            }
            // Installing the toolbar as the action bar routes this fragment's options menu into
            // it.
            activity.setSupportActionBar(toolbar);
        }
    }


    /**
     * The hooks below are defaults for subclasses to override; the toolbar and menu code reads 0
     * and null as absent.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * Icon for the single item from getMenuTextStr or getMenuTextRes; both forms use this same
     * icon.
     */
    @Override
    public int getMenuIconRes() {
        return 0;
    }

    @Override
    public void initArgumentsData(Bundle bundle) {
    }

    @Override
    public String getTitleStr() {
        return null;
    }

    @Override
    public boolean isShowToolbarBack() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getMenuTextRes() {
        return 0;
    }

    @Override
    public String getMenuTextStr() {
        return null;
    }

    @Override
    public String[] getMenuTextStrs() {
        return null;
    }

    /**
     * Parallel to getMenuTextStrs: icon i goes with text i, so this array must be at least as
     * long.
     */
    @Override
    public int[] getMenuIconRess() {
        return null;
    }

    @Override
    public void onMenuItemClick() {
    }

    @Override
    public void onMenuItemClick(int item) {
    }

    @Override
    public int getRightMenuTextRes() {
        return 0;
    }

    @Override
    public int getRightMenuColor() {
        return 0;
    }

    @Override
    public void onRightMenuClick() {
    }

    @Override
    public int getTitleRightDrawable() {
        return 0;
    }

    @Override
    public boolean isRegistEventBus() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (null != toolbar) {
            if (null != getMenuTextStrs()) {
                // Array items get an item id and order equal to their index. For example, texts A
                // and B become ids 0 and 1, and tapping B calls onMenuItemClick(1).
                for (int i = 0; i < getMenuTextStrs().length; i++) {
                    if (null != getMenuIconRess()) {
                        menu.add(Menu.NONE, i, i, getMenuTextStrs()[i])
                                .setIcon(getMenuIconRess()[i]);
                    } else {
                        menu.add(Menu.NONE, i, i, getMenuTextStrs()[i]);
                    }
                }
            }
            // Single items are added without an id, so they carry Menu.NONE, which is 0 and equals
            // the id of the first array item.
            if (null != getMenuTextStr()) {
                if (0 != getMenuIconRes()) {
                    menu.add(getMenuTextStr()).setIcon(getMenuIconRes());
                } else {
                    menu.add(getMenuTextStr());
                }
            }

            if (0 != getMenuTextRes()) {
                if (0 != getMenuIconRes()) {
                    menu.add(getMenuTextRes()).setIcon(getMenuIconRes());
                } else {
                    menu.add(getMenuTextRes());
                }
            }

            int ct = menu.size();
            // Forces each item into the toolbar itself rather than the overflow menu.
            for (int i = 0; i < ct; i++)
                MenuItemCompat.setShowAsAction(menu.getItem(i), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isMenuOnBlocking = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isMenuOnBlocking) {
            return false;
        }
        // The no-argument handler fires for any selected item whenever a single menu text is set.
        // When both the single and array forms are configured, both handlers fire.
        if (null != getMenuTextStr() || 0 != getMenuTextRes()) {
            onMenuItemClick();
        }
        if (null != getMenuTextStrs()) {
            onMenuItemClick(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void popBackStack() {
        // Pops this fragment manager's back stack; the toolbar back button calls this.
        getFragmentManager().popBackStack();
    }
}
