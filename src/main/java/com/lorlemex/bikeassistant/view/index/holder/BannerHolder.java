/*
 * Renders slides for the ConvenientBanner library. createView builds one full-size, center-cropped
 * ImageView and keeps it in a field, then UpdateUI fills that same view from a BannerEntity and
 * sets its click handler. Type 1001 shows the first picture parsed from DisplayPictures and opens
 * the information detail screen on click; type 1002 shows a bundled mall image, only at position
 * 0.
 */
package com.lorlemex.bikeassistant.view.index.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;

import java.util.ArrayList;

public class BannerHolder implements Holder<BannerEntity> {
    /**
     * Set by createView and reused by UpdateUI, so createView must run before UpdateUI on each
     * holder.
     */
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BannerEntity data) {
        switch (data.type) {
            // information banner
            case 1001:
                ArrayList<PublicImgEntity> imgs = GsonUtil.getImgList(data.DisplayPictures);
                // Stays empty when no picture list is parsed, and is then passed to GlideUtil
                // together with the placeholder resource.
                String imgUrl = "";
                if (NullUtil.isNotNull(imgs)) {
                    imgUrl = imgs.get(0).Url;
                }
                GlideUtil.displayLarge(imageView, imgUrl, R.mipmap.img_placeholder_1440_762);
                break;
            // mall banner
            case 1002:
                // Only position 0 is given an image; at other positions a type-1002 banner leaves
                // the view as it was.
                switch (position) {
                    case 0:
                        GlideUtil.displayOriginal(imageView, "", R.mipmap.img_mall_banner);
                        break;
                }
                break;
        }

        // Each UpdateUI call sets a new listener in place of the last one; a click navigates only
        // for type 1001 with an InformationId that passes NullUtil.isNotNull.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (data.type) {
                    case 1001:
                        if (NullUtil.isNotNull(data.InformationId)) {
                            ActivityUtil.skipInformationDetailActivity(context, data.InformationId);
                        }
                        break;
                }
            }
        });
    }

}
