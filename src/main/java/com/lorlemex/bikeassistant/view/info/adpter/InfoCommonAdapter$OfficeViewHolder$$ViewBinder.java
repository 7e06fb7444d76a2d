/*
 * Binds the nine views of an official news card to the fields of an
 * InfoCommonAdapter.OfficeViewHolder, and releases them again. bind looks up each view by its
 * resource id in the source through the finder, casts it to the field's widget type and stores it
 * on the target. unbind sets the same nine fields back to null so the holder drops its view
 * references. Both methods must cover the same fields, so a field added to the holder needs a line
 * in each.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoCommonAdapter$OfficeViewHolder$$ViewBinder<T extends InfoCommonAdapter.OfficeViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Every lookup here is required, so the news layout must contain all nine ids; the field
        // name is passed as text so that a failed lookup can name the field.
        target.item_info_list_news = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.item_info_list_news, "field 'item_info_list_news'"), R.id.item_info_list_news, "field 'item_info_list_news'");
        target.iio_news_big_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iio_news_big_img, "field 'iio_news_big_img'"), R.id.iio_news_big_img, "field 'iio_news_big_img'");
        target.iio_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iio_title, "field 'iio_title'"), R.id.iio_title, "field 'iio_title'");
        target.iio_primary_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iio_primary_content, "field 'iio_primary_content'"), R.id.iio_primary_content, "field 'iio_primary_content'");
        target.iio_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iio_date, "field 'iio_date'"), R.id.iio_date, "field 'iio_date'");
        target.like = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.like, "field 'like'"), R.id.like, "field 'like'");
        target.comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment, "field 'comment'"), R.id.comment, "field 'comment'");
        target.like_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.like_layout, "field 'like_layout'"), R.id.like_layout, "field 'like_layout'");
        target.comment_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'"), R.id.comment_layout, "field 'comment_layout'");
    }

    public void unbind(T target) {
        target.item_info_list_news = null;
        target.iio_news_big_img = null;
        target.iio_title = null;
        target.iio_primary_content = null;
        target.iio_date = null;
        target.like = null;
        target.comment = null;
        target.like_layout = null;
        target.comment_layout = null;
    }
}
