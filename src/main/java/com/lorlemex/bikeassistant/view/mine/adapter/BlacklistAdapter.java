/*
 * Fills each row of a blacklist list with a blocked user's nickname and round avatar, and opens
 * that user's home page when the avatar is tapped. Tapping the remove icon shows a confirmation
 * dialog. The removal itself is not done here: on a positive answer, the row's position goes to
 * the SCallBack given at construction, so the owner decides what to remove and how to refresh the
 * list. The holder's views are filled by the generated ViewBinder through the @Bind ids, which
 * must exist in item_blacklist.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.mine.entity.BlacklistEntity;

public class BlacklistAdapter extends BaseRecyclerAdapter<BlacklistEntity> {

    /**
     * Receives the list position of a row whose removal the user confirmed; it is called only from
     * the dialog's positive button.
     */
    private SCallBack<Integer> callBack;

    public BlacklistAdapter(Context context, SCallBack<Integer> callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_blacklist;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new BlacklistHolder(itemView);
    }

    /**
     * Runs on every bind, including recycled rows, so both click listeners are replaced each time
     * and always refer to the current row's data and position.
     */
    @Override
    protected void setView(RecyclerViewHolder holder, final int position, final BlacklistEntity data) {
        BlacklistHolder blacklistHolder = (BlacklistHolder) holder;

        blacklistHolder.ib_name.setText(data.TargetNickname);

        GlideUtil.displayCircleHeader(blacklistHolder.ib_head_img, data.TargetHeadImage);

        blacklistHolder.ib_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.skipUserHomePager(context, data.TargetId);
            }
        });

        blacklistHolder.ib_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.instanceMaterialDialog(context, true, context.getString(R.string.string_remove_blacklist),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the positive button triggers the callback; the negative
                                // button or a dismissed dialog leaves the list unchanged.
                                if (which == DialogAction.POSITIVE) {
                                    // The position passed is the one captured when this row was
                                    // last bound, not the one read at the moment of the click.
                                    callBack.onCallBack(position);
                                }
                            }
                        });
            }
        });
    }

    public class BlacklistHolder extends RecyclerViewHolder {

        @Bind(R.id.ib_head_img)
        ImageView ib_head_img;
        @Bind(R.id.ib_name)
        TextView ib_name;
        @Bind(R.id.ib_remove)
        ImageView ib_remove;

        public BlacklistHolder(View itemView) {
            super(itemView);
        }
    }
}
