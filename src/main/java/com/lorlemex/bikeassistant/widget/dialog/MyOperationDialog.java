/*
 * Shows a list of string options in a dialog with no title and a transparent background, and
 * reports the tapped position. The constructor copies the array into list. initDialog then builds
 * a RefreshRecyclerView with pull-refresh and load-more off, hands list to a
 * MyOperationDialogAdapter and calls show(), so constructing the dialog also displays it. A tap
 * calls mListener without a null check and then dismisses the dialog. For that reason
 * setDialogOnClickListener has to be called before the user taps any row.
 */
package com.lorlemex.bikeassistant.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.listener.OnItemClickListener;
import com.lorlemex.bikeassistant.other.refresh.RefreshRecyclerView;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.widget.dialog.adapter.MyOperationDialogAdapter;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;
import com.lorlemex.bikeassistant.widget.divider.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 操作对话框
 */
public class MyOperationDialog extends android.support.v7.app.AlertDialog {

    private OperationDialogClickListener mListener;

    /**
     * Options in the order of the constructor's array; an empty array gives a dialog with no rows.
     */
    private ArrayList<String> list = new ArrayList<>();
    public MyOperationDialog(@NonNull Context context, String[] array) {
        super(context);

        //为list赋值
        Collections.addAll(list, array);

        initDialog(context);
    }

    private void initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.operation_dialog_layout, null);
        RefreshRecyclerView refreshRecyclerView = (RefreshRecyclerView) inflate.findViewById(R.id.refresh_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.setLayoutManager(linearLayoutManager);
        // Spacing is 1dp converted to pixels for this context.
        refreshRecyclerView.addItemDecoration(new SpaceItemDecoration(DipUtil.dip2px(context, 1)));

        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnabled(false);

        MyOperationDialogAdapter myOperationDialogAdapter = new MyOperationDialogAdapter(context);
        refreshRecyclerView.setAdapter(myOperationDialogAdapter);
        myOperationDialogAdapter.setList(list);

        myOperationDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //回调得到的值
                mListener.onItemClick(position);
                // The callback runs before dismiss, so the listener still sees the dialog showing.
                dismiss();
            }
        });

        setView(inflate);
        // Must come before show(), because requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        show();

        // Set after show() so it overrides the size applied while showing. The width is 75% of the
        // screen, e.g. 1080 px gives 810 px, and the height wraps the list.
        getWindow().setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogOnClickListener(OperationDialogClickListener listener) {
        mListener = listener;
    }

}
