/*
 * Shows a finished ride: its stats card, the rider's avatar and name, and its route as a polyline
 * with start and end markers on an AMap 2D map whose lifecycle this activity forwards. For an
 * editable ride, the points come from the intent and are posted to the server. Once the map loads,
 * the route is drawn and the map is captured, then the image goes to OSS and the ride record is
 * updated with its URL. Otherwise the points are fetched from the server page by page. All
 * requests share callback, and success dispatches on the request type number.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.map.amap.AMapHelper;
import com.lorlemex.bikeassistant.other.map.view.RidingDetailView;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.AnimationUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.keyboard.KeyBoardUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.util.oss.OssCredentialsEntity;
import com.lorlemex.bikeassistant.util.share.ShareUtil;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;
import com.lorlemex.bikeassistant.view.index.util.MotionUtil;
import com.lorlemex.bikeassistant.widget.dialogfragment.PublicDialogFragment;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.ViewListener;

import java.util.ArrayList;

/**
 * ***************************************
 * 项目名称：BikeAssistant
 * 包名：    com.lorlemex.bikeassistant.view.index.activity
 * 文件名：  RidingFinishDetailActivity
 * 用途：    骑行完成详情
 * ***************************************
 */
public class RidingFinishDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    @Bind(R.id.arfd_card_view)
    RidingDetailView arfd_card_view;
    @Bind(R.id.lrdc_riding_duration)
    TextView lrdc_riding_duration;
    @Bind(R.id.lrdc_average_speed)
    TextView lrdc_average_speed;
    @Bind(R.id.lrdc_fast_speed)
    TextView lrdc_fast_speed;
    @Bind(R.id.lrdc_user_icon)
    ImageView lrdc_user_icon;
    @Bind(R.id.lrdc_nickname)
    TextView lrdc_nickname;
    @Bind(R.id.lrdc_sum_distance)
    TextView lrdc_sum_distance;
    @Bind(R.id.lrdc_time)
    TextView lrdc_time;
    @Bind(R.id.lrdc_title)
    TextView lrdc_title;
    @Bind(R.id.arfd_map_layout)
    FrameLayout arfd_map_layout;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Every track point of the ride. It comes from the intent when editable, or is gathered page
     * by page from the server otherwise; its size is also the skip offset for the next page.
     */
    private ArrayList<MotionPointEntity> motionPoints = new ArrayList<>();
    private EditTitleViewHolder editTitleViewHolder;
    /**
     * Map coordinates for every point passed to addLine so far, in order; moveCamera reads the
     * first and last entries and the overall bounds.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    private MotionEntity motionEntity;
    /**
     * True for a ride whose points came in the intent: it allows title editing, uploads those
     * points and starts the screenshot upload once the map loads.
     */
    private boolean editable;
    /**
     * Map-only screenshot that is uploaded as the ride image; it is deleted on finish.
     */
    private String tempImgPath;
    /**
     * Map-plus-card screenshot used for sharing; null until the first share, then reused while its
     * file exists.
     */
    private String tempImgPathWithCard;
    /**
     * Whether the stats card is fully shown; hiding slides it down by three quarters of its
     * height.
     */
    private boolean cardIsShow = true;

    @Override
    public int getTitleRes() {
        return R.string.string_riding_detail;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_riding_finish_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        motionEntity = getIntent().getParcelableExtra(MotionEntity.class.getName());
        if (NullUtil.isNotNull(motionEntity)) {
            editable = motionEntity.editable;
            if (NullUtil.isNotNull(motionEntity.localMotionPoints)) {
                motionPoints.addAll(motionEntity.localMotionPoints);
            }
            lrdc_riding_duration.setText(StringUtil.formetToHMS(motionEntity.MotionTime));
            // The speed text is the formatted number followed directly by the unit string.
            lrdc_average_speed.setText(String.format("%s%s", StringUtil.formatBothDecimals(motionEntity.MotionAverVel), getString(R.string.string_km_h)));
            lrdc_fast_speed.setText(String.format("%s%s", StringUtil.formatBothDecimals(motionEntity.MotionTopSpeed), getString(R.string.string_km_h)));
            lrdc_sum_distance.setText(StringUtil.formatBothDecimals(motionEntity.MotionDistance));
            lrdc_title.setText(motionEntity.MotionName);
            // The ride's own StartTime, UTC to local month-day, as the records list shows it.
            lrdc_time.setText(TimeConverterUtil.defaultUtc2Local(motionEntity.StartTime, "MM-dd"));
            // Editable rides show a loading dialog that stays up until the map screenshot is taken
            // in getMapScreenShot.
            if (editable) {
                DialogUtil.showSingleLoadingDialog(context);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.img_riding_edit_title);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                lrdc_title.setCompoundDrawables(null, null, drawable, null);
                lrdc_title.setCompoundDrawablePadding(DipUtil.dip2px(context, 5));
                // Posts the local points as request type 3; success has no case for 3, so the
                // reply is left to the base class.
                if (NullUtil.isNotNull(motionPoints))
                    SFactory.getMotionService().addMotionCoordinate(callback, 3, motionEntity.MotionId, motionPoints);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        tempImgPath = FileUtil.getTempImgPath();
        BaseUserEntity user = UserUtil.getUser(context);
        if (user != null) {
            GlideUtil.displayCircleHeader(lrdc_user_icon, user.HeadImage);
            lrdc_nickname.setText(user.Nickname);
        }
        arfd_card_view.setScrollCallBack(new SCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean showCard) {
                // The cardIsShow checks skip an animation that is already in effect, so repeated
                // callbacks in the same direction do nothing. Hiding moves the card down by 75% of
                // its height: a 400 px card moves 300 px, which leaves 100 px visible.
                if (showCard) {
                    if (!cardIsShow) {
                        AnimationUtil.translationY(arfd_card_view, 0);
                        cardIsShow = true;
                    }
                } else {
                    if (cardIsShow) {
                        AnimationUtil.translationY(arfd_card_view, (int) (arfd_card_view.getHeight() * 0.75));
                        cardIsShow = false;
                    }
                }
            }
        });
    }

    @OnClick({R.id.lrdc_title})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.lrdc_title:
                if (editable) {
                    final String currentTitle = lrdc_title.getText().toString();
                    PublicDialogFragment.newInstance(getSupportFragmentManager()).setLayoutRes(R.layout.dialog_edit_riding_title).setCancelOutside(true).setTag("editRidingTitleDialog").setViewListener(new ViewListener() {
                        @Override
                        public void bindView(View v) {
                            editTitleViewHolder = new EditTitleViewHolder(v);
                            editTitleViewHolder.dert_title.setText(currentTitle);
                            ShowUtil.setEditableToEnd(editTitleViewHolder.dert_title);
                        }
                    }).setOnDismissLister(new SCallBackNoParams() {
                        @Override
                        public void onCallBack() {
                            KeyBoardUtil.hideKeyboard(lrdc_title);
                            // Null until a dialog's bindView has run; each new dialog replaces the
                            // holder, so the text is read from the latest one.
                            if (editTitleViewHolder != null) {
                                String title = editTitleViewHolder.dert_title.getText().toString();
                                lrdc_title.setText(title);
                                motionEntity.MotionName = title;
                                SFactory.getMotionService().startOrModifyMotion(callback, 2, motionEntity);
                            }
                        }
                    }).show();
                    KeyBoardUtil.showKeyboard(lrdc_title, context);
                }
                break;
        }
    }

    private void initMap() {
        // The null check makes the map setup run only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnMapLoadedListener(this);
        // A map tap only hides the card; only the card's scroll callback brings it back.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (cardIsShow) {
                    AnimationUtil.translationY(arfd_card_view, (int) (arfd_card_view.getHeight() * 0.75));
                    cardIsShow = false;
                }
            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onMapLoaded() {
        if (editable) {
            addLine(motionPoints);
            moveCamera();
            getMapScreenShot();
        } else {
            getMotionPoint(0);
        }
    }

    /**
     * Appends the new points to latLngs, then adds a polyline through all of latLngs, 7 dp wide in
     * the accent colour; a null or empty list adds nothing.
     */
    private void addLine(ArrayList<MotionPointEntity> pointList) {
        if (NullUtil.isNotNull(pointList)) {
            for (int i = 0; i < pointList.size(); i++) {
                final MotionPointEntity entity = pointList.get(i);
                latLngs.add(new LatLng(entity.Latitude, entity.Longitude));
            }
            aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(DipUtil.dip2px(context, 7)).color(ContextCompat.getColor(context, R.color.colorAccent)));
        }
    }


    /**
     * 对地图进行移动与缩放以包含polyline
     */
    private void moveCamera() {
        // Needs at least two points: with zero or one, no markers are placed and the camera does
        // not move. The bounds cover every point, with 100 dp of padding at the edges.
        if (latLngs.size() > 1) {
            final LatLng startLatLng = latLngs.get(0);
            final LatLng endLatLng = latLngs.get(latLngs.size() - 1);
            addMarkersToMap(startLatLng, endLatLng);
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DipUtil.dip2px(context, 100)));
        }
    }

    /**
     * 往地图上添加起点和终点的maker
     */
    private void addMarkersToMap(LatLng start, LatLng end) {
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_marker_start)).position(start));
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_marker_end)).position(end));
    }

    /**
     * Request type 4; success handles the reply and calls this again with the new offset until all
     * points are in.
     */
    private void getMotionPoint(int skip) {
        SFactory.getMotionService().fetchMotionCoordinate(callback, 4, motionEntity.MotionId, skip);
    }

    @Override
    public void finish() {
        deleteScreenShot();
        super.finish();
    }

    @Override
    protected void success(int type, String result) {
        super.success(type, result);
        switch (type) {
            case 1:
                SingleResult<OssCredentialsEntity> credentialsResult = GsonUtil.from(result, new TypeToken<SingleResult<OssCredentialsEntity>>() {
                });
                // If the reply cannot be parsed or its Status is below zero, nothing is uploaded
                // and the record gets no image URL.
                if (credentialsResult != null && credentialsResult.Status >= 0) {
                    MyOSSUtil.uploadImgToOSS(context, tempImgPath, credentialsResult.Data, 1005, 0, new SCallBack<String>() {
                        @Override
                        public void onCallBack(String url) {
                            if (NullUtil.isNotNull(url)) {
                                motionEntity.MotionImageUrl = url;
                                SFactory.getMotionService().startOrModifyMotion(callback, 2, motionEntity);
                            }
                        }
                    });

                }
                break;
            case 2:
                SingleResult<MotionEntity> motionResult = GsonUtil.from(result, new TypeToken<SingleResult<MotionEntity>>() {
                });
                if (NullUtil.isNotNull(motionResult) && motionResult.Status >= 0) {
                    motionEntity = motionResult.Data;
                }
                break;
            case 4:
                SingleResult<Pagination<MotionPointEntity>> motionPointResult = GsonUtil.from(result, new TypeToken<SingleResult<Pagination<MotionPointEntity>>>() {
                });
                if (NullUtil.isNotNull(motionPointResult) && motionPointResult.Status >= 0 && motionPointResult.Data != null) {
                    ArrayList<MotionPointEntity> items = motionPointResult.Data.Items;
                    if (NullUtil.isNotNull(items)) {
                        motionPoints.addAll(items);
                        addLine(items);
                        // Keeps fetching until the gathered count reaches the server's Count. With
                        // Count 250 and pages of 100, the skips are 0, 100 and 200; after the
                        // third page 250 is not below 250, so the camera is framed. A page with no
                        // items ends paging without framing.
                        if (motionPoints.size() < motionPointResult.Data.Count) {
                            getMotionPoint(motionPoints.size());
                        } else {
                            moveCamera();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Relies on motionEntity being set, because it deletes the local data by its MotionId.
     */
    private void deleteScreenShot() {
        if (NullUtil.isNotNull(tempImgPath)) {
            FileUtil.deleteFile(tempImgPath);
        }
        if (NullUtil.isNotNull(tempImgPathWithCard)) {
            FileUtil.deleteFile(tempImgPathWithCard);
        }
        MotionUtil.deleteMotionData(motionEntity.MotionId);
    }

    private void getMapScreenShot() {
        // Captures 1500 ms after posting, with the route and markers already added. The saved
        // image combines the map bitmap with the map layout, then credentials are requested to
        // start the type 1 upload chain.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        DialogUtil.dismissSingleLoadingDialog();
                        FileUtil.saveBitmap(context, AMapHelper.getMapAndViewScreenShot(bitmap, arfd_map_layout, mMapView), tempImgPath);
                        //请求凭证，上传图片，修改运动信息
                        SFactory.getPersonalService().GetOssCredentials(callback, 1);
                    }
                });
            }
        }, 1500);
    }

    private void getMapScreenShotWithCard() {
        // Progress stays up until the capture callback runs; this capture also includes the stats
        // card, and its file goes straight to the share dialog.
        showProgress();
        tempImgPathWithCard = FileUtil.getTempImgPath("card");
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                FileUtil.saveBitmap(context, AMapHelper.getMapAndViewScreenShot(bitmap, arfd_map_layout, mMapView, arfd_card_view), tempImgPathWithCard);
                dismissProgress();
                ShareUtil.getInstance().showShareDialog(context, tempImgPathWithCard);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public int getMenuTextRes() {
        return R.string.string_share;
    }

    @Override
    public int getMenuIconRes() {
        return R.mipmap.img_share;
    }

    @Override
    public void onMenuItemClick() {
        super.onMenuItemClick();
        if (NullUtil.isNotNull(tempImgPathWithCard)) {
            if (FileUtil.fileIsExists(tempImgPathWithCard)) {
                ShareUtil.getInstance().showShareDialog(context, tempImgPathWithCard);
            } else {
                getMapScreenShotWithCard();
            }
        } else {
            getMapScreenShotWithCard();
        }
    }

    /**
     * Holds the title dialog's EditText, which its binder class fills in; a new one is built each
     * time a dialog binds its view.
     */
    public class EditTitleViewHolder extends RecyclerViewHolder {

        @Bind(R.id.dert_title)
        EditText dert_title;

        public EditTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
