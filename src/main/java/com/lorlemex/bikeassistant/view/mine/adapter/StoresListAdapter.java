/*
 * Shows LocationInfoEntity items as single-text rows. The base adapter inflates item_store_list,
 * getHolder makes a StoresListHolder, and setView writes the entity's targetName into it; the
 * other location fields are not shown.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.view.mine.entity.LocationInfoEntity;

/**
 * 商铺列表，弹窗
 */

public class StoresListAdapter extends BaseRecyclerAdapter<LocationInfoEntity> {


    @Override
    protected int getContentViewId() {
        return R.layout.item_store_list;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new StoresListHolder(itemView);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, LocationInfoEntity data) {
        StoresListHolder holder = (StoresListHolder) viewHolder;
        // A null targetName leaves the TextView empty.
        holder.isl_store_name.setText(data.targetName);
    }

    protected StoresListAdapter() {
        super(null);
    }

    /**
     * Package-private so the binder in this package can assign isl_store_name directly.
     */
    class StoresListHolder extends RecyclerViewHolder {

        @Bind(R.id.isl_store_name)
        TextView isl_store_name;

        public StoresListHolder(View itemView) {
            super(itemView);
        }
    }
}
