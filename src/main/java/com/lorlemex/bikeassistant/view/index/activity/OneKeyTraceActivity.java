/*
 * Shows, on an AMap map, the route from the user's position to a tracked bike, together with the
 * bike's address and the route distance. On entry it starts location and sends a vertical-motion
 * request (tag 2). Once the map loads, refreshInfo reverse-geocodes the bike point and searches a
 * walking or driving route, and the results redraw the map and labels. Each VerticalTrackEvent
 * brings a new GPS point for the bike, which is converted to map coordinates before refreshInfo
 * runs again. The relieve-trace button sends a tag 1 request and closes the screen once the server
 * answers with a non-negative status.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.map.amap.AMapHelper;
import com.lorlemex.bikeassistant.other.map.amap.overlay.MyDrivingRouteOverlay;
import com.lorlemex.bikeassistant.other.map.amap.overlay.MyWalkRouteOverlay;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.BitmapUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.index.entity.BLLockStateEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;
import com.lorlemex.bikeassistant.view.index.event.VerticalTrackEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OneKeyTraceActivity extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    private MapView mMapView;
    private AMap aMap;
    /**
     * Both start from the intent. Each good location fix replaces mineLatLng and each track event
     * replaces bikeLatLng. Both must be non-null before refreshInfo runs.
     */
    private LatLng mineLatLng, bikeLatLng;
    private MyDrivingRouteOverlay drivingRouteOverlay;
    private MyWalkRouteOverlay walkRouteOverlay;
    private RouteSearch routeSearch;
    private GeocodeSearch geocodeSearch;
    @Bind(R.id.aokt_address)
    TextView aokt_address;
    @Bind(R.id.aokt_sub_address)
    TextView aokt_sub_address;
    @Bind(R.id.aokt_distance)
    TextView aokt_distance;
    /**
     * All three start from the intent. isOnLine and dataGetTime go to every route overlay, and
     * track events update them.
     */
    private String deviceId;
    private boolean isOnLine;
    private String dataGetTime;
    //用户头像bitmap
    private Bitmap userIconBitmap;

    @Override
    protected void success(int tag, String jsonResult) {
        super.success(tag, jsonResult);
        // The tag is the second argument of lockOrUnLockVertical: 1 for the relieve request from
        // onViewClick, 2 for the request sent in initData. Any other tag is ignored.
        switch (tag) {
            case 1:
                SingleResult<BLLockStateEntity> unlockEntity = GsonUtil.from(jsonResult, new TypeToken<SingleResult<BLLockStateEntity>>() {
                });
                if (NullUtil.isNotNull(unlockEntity)) {
                    // A non-negative Status closes the screen. A negative one shows the server
                    // message and tracking goes on.
                    if (unlockEntity.Status >= 0) {
                        finish();
                    } else {
                        SToast.showShort(context, unlockEntity.Message);
                    }
                }
                break;
            case 2:
                SingleResult<BLLockStateEntity> stateEntity = GsonUtil.from(jsonResult, new TypeToken<SingleResult<BLLockStateEntity>>() {
                });
                if (NullUtil.isNotNull(stateEntity)) {
                    // Only a failed start request is reported; a successful one changes nothing
                    // shown here.
                    if (stateEntity.Status < 0) {
                        SToast.showShort(context, stateEntity.Message);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.aokt_relieve_trace)
    public void onViewClick() {
        // Sends tag 1 with a last argument of 0, where initData sends 2. The reply is handled in
        // success case 1.
        SFactory.getDeviceService().lockOrUnLockVertical(callback, 1, deviceId, 0);
    }

    @Override
    public int getTitleRes() {
        return R.string.string_a_key_to_track;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_one_key_trace;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView gets its onCreate with the saved state before initMap reads the AMap from
        // it.
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // A missing extra leaves the LatLng null and isOnLine false.
        mineLatLng = intent.getParcelableExtra("mineLatLng");
        bikeLatLng = intent.getParcelableExtra("bikeLatLng");
        isOnLine = intent.getBooleanExtra("isOnLine", false);
        dataGetTime = intent.getStringExtra("dataGetTime");
        deviceId = intent.getStringExtra("deviceId");
    }

    @Override
    public void initData() {
        super.initData();
        //进来先开始定位
        AMapHelper.getInstance().startLocation(context, new MyAMapLocationListener());

        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        GlideUtil.loadBitmap(context, UserUtil.getUser(context).HeadImage,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The avatar is scaled to a 45 dp square and given round corners.
                        // userIconBitmap stays null until Glide delivers it, so any route drawn
                        // before then gets null.
                        int WH = DipUtil.dip2px(context, 45);
                        Bitmap bitmap = Bitmap.createScaledBitmap(resource, WH, WH, true);
                        userIconBitmap = BitmapUtil.makeRoundCorner(bitmap);
                    }
                });
        //进来先开一次垂直运动
        SFactory.getDeviceService().lockOrUnLockVertical(callback, 2,
                deviceId, 2);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes repeated calls reuse one AMap and run setUpMap only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置是否缩放按钮
    }

    /**
     * 开始进行路径规划搜索
     */
    private void startRouteSearch() {
        // The route always runs from the user to the bike, and both positions must be non-null
        // here.
        LatLonPoint startPoint = new LatLonPoint(mineLatLng.latitude, mineLatLng.longitude);
        LatLonPoint endPoint = new LatLonPoint(bikeLatLng.latitude, bikeLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // 步行和驾车使用的算法不一样
        switch (AMapHelper.getInstance().ROUTE_SEARCH_MODE) {
            // Mode 0 searches a walking route and 1 a driving route; any other value starts no
            // search. Results arrive in onWalkRouteSearched or onDriveRouteSearched.
            case 0:
                RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkQuery);
                break;
            case 1:
                // Mode 0, no waypoints, no avoid areas and an empty avoid-road name.
                RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                        null, "");
                routeSearch.calculateDriveRouteAsyn(driveQuery);
                break;
        }

    }

    /**
     * 从地图上删除原有的路线
     */
    private void removeOverlayFromMap() {
        // clear() removes every overlay and marker, so the old route disappears before a new one
        // is added.
        aMap.clear();
    }


    /**
     * 刷新Bike信息
     */
    private void refreshInfo() {
        // The address and route searches both run asynchronously, and their callbacks can arrive
        // in either order.
        LatLonPoint latLonPoint = new LatLonPoint(bikeLatLng.latitude, bikeLatLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
        startRouteSearch();
    }

    @Override
    public void onMapLoaded() {
        // The first lookup waits until the map has loaded, so the route overlay has a map to draw
        // on.
        refreshInfo();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // 1000 is AMap's success code. Any other code, or no path, keeps the old route and
        // distance. Only the first path is drawn.
        if (rCode == 1000 && NullUtil.isNotNull(result.getPaths())) {
            DrivePath drivePath = result.getPaths().get(0);
            removeOverlayFromMap();
            // The overlay gets the user icon and the bike's online state and data time. zoomToSpan
            // then fits the view to the route.
            drivingRouteOverlay = new MyDrivingRouteOverlay(context, aMap, drivePath, result.getStartPos(), result.getTargetPos(), userIconBitmap, isOnLine, dataGetTime);
            drivingRouteOverlay.setNodeIconVisibility(false); // 设置节点marker是否显示
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
            float distance = drivePath.getDistance();
            // AMap gives the path distance in metres, and distanceToKmStr formats it for display.
            aokt_distance.setText(StringUtil.distanceToKmStr(distance));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Same rule as the driving callback: only code 1000 with at least one path redraws, and it
        // uses the first path.
        if (rCode == 1000 && NullUtil.isNotNull(result.getPaths())) {
            WalkPath walkPath = result.getPaths().get(0);
            removeOverlayFromMap();
            walkRouteOverlay = new MyWalkRouteOverlay(context, aMap, walkPath, result.getStartPos(), result.getTargetPos(), userIconBitmap, isOnLine, dataGetTime);
            walkRouteOverlay.setNodeIconVisibility(false); // 设置节点marker是否显示
            walkRouteOverlay.addToMap();
            walkRouteOverlay.zoomToSpan();
            float distance = walkPath.getDistance();
            aokt_distance.setText(StringUtil.distanceToKmStr(distance));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Shows the first road name if there is one, otherwise the district. The full formatted
        // address always goes on the second line. A failed search (code other than 1000) keeps
        // what is shown.
        if (rCode != 1000) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        List<RegeocodeRoad> regeocodeRoads = regeocodeAddress.getRoads();
        if (NullUtil.isNotNull(regeocodeRoads)) {
            String bestAddress = regeocodeRoads.get(0).getName();
            aokt_address.setText(bestAddress);
        } else {
            aokt_address.setText(regeocodeAddress.getDistrict());
        }
        aokt_sub_address.setText(regeocodeAddress.getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides the map, the shared location client is stopped so that it stops calling this
        // screen's listener.
        mMapView.onDestroy();
        AMapHelper.getInstance().destroyLocation();
    }

    @Subscribe
    public void onVerticTrackEvent(VerticalTrackEvent event) {
        if (event != null) {
            MotionPointEntity pointEntity = event.entity;
            SLog.e(pointEntity.toString());
            // Track points arrive as raw GPS coordinates and are converted to the map's system,
            // the same one the reverse-geocode query declares with GeocodeSearch.AMAP.
            bikeLatLng = new CoordinateConverter().coord(new LatLng(pointEntity.Latitude, pointEntity.Longitude)).from(CoordinateConverter.CoordType.GPS).convert();
            isOnLine = pointEntity.IsOnline;
            // CreateTime is read as UTC and reformatted as local time in yyyy-MM-dd HH:mm:ss.
            dataGetTime = TimeConverterUtil.defaultUtc2Local(pointEntity.CreateTime, "yyyy-MM-dd HH:mm:ss");
            SToast.showShort(context, "收到一键追踪通知" + dataGetTime);
            // Redraws the address and route for the new bike position; the user's position stays
            // the latest fix.
            refreshInfo();
        }
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }

    /**
     * Receives fixes from the location started in initData. A good fix only updates mineLatLng and
     * does not redraw the route by itself.
     */
    private class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success. Any failure stops location for the rest of this screen
            // and keeps the last known position.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                mineLatLng = new LatLng(latitude, longitude);
            } else {
                //定位失败时，可通过ErrorCode、ErrorInfo来了解失败的原因
                AMapHelper.getInstance().destroyLocation();
                SToast.showShort(context, R.string.location_failure);
            }
        }
    }

}
