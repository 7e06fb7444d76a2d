/*
 * Shows MotionEntity riding records, one item_riding_record row each, grouped under date headers.
 * setView converts the record's start time to a local "MM-dd HH:mm" string and splits it at the
 * space into date and time. It shows the date header on the first row, or when the previous item's
 * converted start time does not contain this date. The row's title, formatted duration and
 * distance are filled from the record, and its picture is loaded through GlideUtil.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;

public class RidingRecordAdapter extends BaseRecyclerAdapter<MotionEntity> {
    public RidingRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_riding_record;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new RidingRecord1Holder(v);
    }

    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, final int position, MotionEntity data) {

        RidingRecord1Holder holder = (RidingRecord1Holder) viewHolder;

        // The pattern gives the MM-dd part, one space, then the HH:mm part. The split below relies
        // on that single space to separate the date from the time.
        String dt = TimeConverterUtil.defaultUtc2Local(data.StartTime, "MM-dd HH:mm");

        // A null result, or one without a space, shows no time and no date header, so a recycled
        // row keeps nothing of its last record.
        holder.irr2_time.setText("");
        holder.irr1_riding_date.setVisibility(View.GONE);
        if(NullUtil.isNotNull(dt)){
            String[] dateTime = dt.split(" ");

            // At least two parts are needed; any part after the second is ignored.
            if(NullUtil.isNotNull(dateTime) && dateTime.length > 1) {


                String date = dateTime[0];
                String time = dateTime[1];

                holder.irr2_time.setText(time);

                // The date header is shown only when the previous record falls on a different day
                if(position == 0) {
                    holder.irr1_riding_date.setVisibility(View.VISIBLE);
                    holder.irr1_riding_date.setText(date);
                } else {

                    // The previous item is read from the adapter's list and converted with the
                    // same pattern. The comparison therefore does not depend on the previous row
                    // being on screen or bound.
                    MotionEntity entity = getListItem(position - 1);
                    String previousDt = TimeConverterUtil.defaultUtc2Local(entity.StartTime, "MM-dd HH:mm");

                    // If the previous conversion is null, the row counts as a new day and gets the
                    // header. Because the date holds a dash and the time a colon, contains can
                    // only match against the previous record's date part.
                    if(NullUtil.isNotNull(previousDt) && previousDt.contains(date)) {
                        holder.irr1_riding_date.setVisibility(View.GONE);
                    } else {
                        holder.irr1_riding_date.setVisibility(View.VISIBLE);
                        holder.irr1_riding_date.setText(date);
                    }
                }

            }

        }


        holder.irr2_title.setText(data.MotionName);
        holder.irr2_duration.setText(StringUtil.getRidingDuration(context, data.MotionTime));
        holder.irr2_distance.setText(String.valueOf(data.MotionDistance));
        holder.irr2_distance.setText(StringUtil.formatBothDecimals(data.MotionDistance));
        GlideUtil.displaySmall(holder.irr2_pic, data.MotionImageUrl);
    }

    /**
     * Holds the six row views. Their names mirror the view ids, and
     * RidingRecordAdapter$RidingRecord1Holder$$ViewBinder fills them in.
     */
    class RidingRecord1Holder extends RecyclerViewHolder {

        @Bind(R.id.irr1_riding_date)
        TextView irr1_riding_date;
        @Bind(R.id.irr2_pic)
        ImageView irr2_pic;
        @Bind(R.id.irr2_title)
        TextView irr2_title;
        @Bind(R.id.irr2_time)
        TextView irr2_time;
        @Bind(R.id.irr2_duration)
        TextView irr2_duration;
        @Bind(R.id.irr2_distance)
        TextView irr2_distance;

        public RidingRecord1Holder(View v) {
            super(v);
        }
    }
}
