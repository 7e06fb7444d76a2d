/*
 * Supplies a grid of images, one cell for each PublicImgEntity, sized from the list given to the
 * constructor. initLayoutParams works out one cell width and height a single time. setView applies
 * that size to every cell, picks a load size and placeholder from the list length, and passes taps
 * with the cell position to an optional listener.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseMAdapter;
import com.lorlemex.bikeassistant.base.holder.ViewHolder;
import com.lorlemex.bikeassistant.base.listener.OnItemClickListener;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;

import java.util.ArrayList;

/**
 * Info 列表大图adapter
 */
public class InfoListImageGridAdapter extends BaseMAdapter<PublicImgEntity> {


    private int width, height;
    private OnItemClickListener onItemClickListener;

    public InfoListImageGridAdapter(Context context, ArrayList<PublicImgEntity> list) {
        super(context, list);
        initLayoutParams(context, list);
    }


    /**
     * 动态设置image尺寸
     */
    private void initLayoutParams(Context context, ArrayList<PublicImgEntity> mList) {
        //动态设置image尺寸
        int overallWidth = ScreenUtil.getScreenWidth(context) - DipUtil.dip2px(context, 30);//整体的宽度
        // With more than one image, the cells are square: 2 columns when there are 2 or 4 images,
        // otherwise 3. For example, with a width of 990 px and 15 px per gap, 2 columns give (990
        // − 15) / 2 = 487 and 3 columns give (990 − 30) / 3 = 320.
        int size = mList.size();
        if (size > 1) {
            // 多个图片
            int columnCount = 3;
            if (size == 2 || size == 4) {
                columnCount = 2;
            }

            int itemVMargin = (columnCount - 1) * DipUtil.dip2px(context, 5);//item间距
            width = (overallWidth - itemVMargin) / columnCount;
            height = width;

        } else if (size == 1) {
            // 单个图片
            width = overallWidth;
            // A single image fills the full width and keeps its own aspect ratio; for example,
            // 2000 by 1000 gives ratio 2, so a 990 px cell is 495 px tall. An empty list leaves
            // width and height at 0.
            double ratio = Double.valueOf(mList.get(0).Width) / Double.valueOf(mList.get(0).Height);
            height = (int) (overallWidth / ratio);
            return;
        }

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_image_crop_rela;
    }

    @Override
    protected ViewHolder getHolder(View v) {
        return new InfoImageGridHodler(v);
    }

    @Override
    protected void setView(final ViewHolder viewHolder, final int position, PublicImgEntity data) {
        InfoImageGridHodler holder = (InfoImageGridHodler) viewHolder;
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // The load size follows the same rule as the cell sizes: large for one image, medium for
        // the 2-column cases, small for the rest.
        if (getList().size() == 1) {
            GlideUtil.displayLarge(holder.image, data.Url, R.mipmap.img_placeholder_1440_762);
        } else if (getList().size() == 2 || getList().size() == 4) {
            GlideUtil.displayMedium(holder.image, data.Url, R.mipmap.img_placeholder_332_332);
        } else {
            GlideUtil.displaySmall(holder.image, data.Url, R.mipmap.img_placeholder_332_332);
        }
        // Taps are wired only if a listener was set before the cells are bound.
        if (onItemClickListener != null) holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }


    class InfoImageGridHodler extends ViewHolder {

        @Bind(R.id.image)
        ImageView image;

        public InfoImageGridHodler(View view) {
            super(view);
        }
    }


}
