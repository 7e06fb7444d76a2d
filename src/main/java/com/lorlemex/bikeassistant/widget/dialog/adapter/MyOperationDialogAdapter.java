/*
 * Shows each string as one row of the operation dialog. The base adapter inflates
 * public_textview_gray_15 for a row, wraps it in OperationHolder and passes setView the string for
 * that position. setView writes the string straight into the row's text view.
 */
package com.lorlemex.bikeassistant.widget.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;

public class MyOperationDialogAdapter extends BaseRecyclerAdapter<String> {

    public MyOperationDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.public_textview_gray_15;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new OperationHolder(itemView);
    }

    @Override
    protected void setView(RecyclerViewHolder holder, int position, String data) {
        OperationHolder operationHolder = (OperationHolder) holder;
        operationHolder.textview.setText(data);
    }

    /**
     * Package-private so the binder class in this package can set textview.
     */
    class OperationHolder extends RecyclerViewHolder {

        @Bind(R.id.textview)
        TextView textview;

        public OperationHolder(View itemView) {
            super(itemView);
        }
    }
}
