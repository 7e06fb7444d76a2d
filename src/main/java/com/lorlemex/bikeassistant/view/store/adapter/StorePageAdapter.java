/*
 * Shows store list rows, each a card holding an image loaded from the entity's resource id and the
 * entity's name as text. The card height is computed once from the screen width and applied on
 * every bind. The base adapter inflates item_main_store_list for each row, wraps it in
 * StorePageHolder and fills it through setView. Ripple backgrounds are turned off for these rows.
 */
package com.lorlemex.bikeassistant.view.store.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.store.entity.StoreOLEntity;

public class StorePageAdapter extends BaseRecyclerAdapter<StoreOLEntity> {

    /**
     * Card height in pixels, shared by all rows and fixed when the adapter is built.
     */
    private final int itemHeight;

    public StorePageAdapter(Context context) {
        super(context);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Subtracts 20dp of margin from the screen width and keeps 37.4% of the rest. For example,
        // a 1080 px screen where 20dp is 60 px gives (1080 - 60) * 0.374 = 381.48, cast to 381.
        itemHeight = (int) ((screenWidth - DipUtil.dip2px(context, 20)) * 0.374);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_main_store_list;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new StorePageHolder(itemView);
    }

    @Override
    protected void setView(RecyclerViewHolder holder, int position, StoreOLEntity entity) {
        StorePageHolder storePageHolder = (StorePageHolder) holder;

        GlideUtil.displayOriginal(storePageHolder.imsl_img, "", entity.resId);

        // The cast requires the card's parent in the row layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) storePageHolder.imsl_layout.getLayoutParams();
        layoutParams.height = itemHeight;
        // Reapplies the params so the height change takes effect. The height is set on every bind
        // because holders are reused between rows.
        storePageHolder.imsl_layout.setLayoutParams(layoutParams);
        storePageHolder.imsl_text.setText(entity.name);
    }

    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    /**
     * Fields are package-visible so the binder class in this package can assign them.
     */
    public class StorePageHolder extends RecyclerViewHolder {

        @Bind(R.id.imsl_layout)
        CardView imsl_layout;

        @Bind(R.id.imsl_img)
        ImageView imsl_img;

        @Bind(R.id.imsl_text)
        TextView imsl_text;

        public StorePageHolder(View view) {
            super(view);
        }

    }
}
