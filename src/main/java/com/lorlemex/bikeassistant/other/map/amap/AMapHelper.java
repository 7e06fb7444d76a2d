/*
 * Wraps the AMap location client in a process-wide singleton that holds at most one client at a
 * time. initLocation and startLocation(Context, listener) each destroy the previous client before
 * building a new one. Whichever of them ran last owns the client that stopLocation,
 * startLocation() and destroyLocation act on. initLocation asks for one battery-saving fix with
 * address data, and its listener writes the city id, name, longitude and latitude into shared
 * preferences under location_city_* keys. The static screenshot method does not touch that state:
 * it composes a map bitmap and overlay views into one bitmap the size of a container.
 */
package com.lorlemex.bikeassistant.other.map.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapView;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;

/**
 * 实现高德地图相关服务类
 */
public class AMapHelper {

    /**
     * 一键追踪的路线规划方式：0 步行，1 驾车
     */
    public static final int ROUTE_SEARCH_MODE = 0;

    /**
     * Created on the first getInstance call. The method is synchronized, so two threads making
     * that first call at the same moment still end up with one object.
     */
    private static AMapHelper instance;

    /**
     * The only live client. It is null before any start and after destroyLocation, and the pause
     * and resume methods check for that null.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Set only by initLocation. The inner listener uses it for preferences and toasts;
     * startLocation(Context, listener) leaves it unchanged.
     */
    private Context context;

    public static synchronized AMapHelper getInstance() {
        if (instance == null) {
            instance = new AMapHelper();
        }
        return instance;
    }

    /**
     * 定位初始化
     */
    public void initLocation(Context context) {
        this.context = context;
        // A client still waiting for its fix is destroyed first, as in startLocation.
        destroyLocation();
        //初始化定位
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(new MyAMapLocationListener());

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Address data is what makes getCity and getCityCode return values for the listener to
        // store.
        mLocationOption.setNeedAddress(true);
        // A single fix is requested, so MyAMapLocationListener receives one result for this
        // client.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        // Simulated (mock) locations are not accepted.
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 开启连续定位，每次定位结果交给listener；之前的定位客户端先销毁。
     * 只要一次结果的调用方在回调里调用destroyLocation。
     */
    public void startLocation(Context context, AMapLocationListener listener) {
        // Because the old client is destroyed here, a city fix still pending from initLocation is
        // dropped and its listener never runs.
        destroyLocation();
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        // The caller's listener gets every result. Nothing in this class stores city data on this
        // path.
        mLocationClient.setLocationListener(listener);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        // 连续定位，每2秒一次结果
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 恢复定位：沿用上次startLocation的客户端和监听（stopLocation暂停之后）。客户端已销毁时不做任何事。
     */
    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 暂停定位，客户端和监听保留，startLocation()可恢复
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 停止并销毁定位
     */
    public void destroyLocation(){
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位客户端。
            mLocationClient.onDestroy();
        }
        // Set outside the null check, so calling destroyLocation twice is harmless, and later
        // startLocation() or stopLocation calls do nothing until a new client is built.
        mLocationClient = null;
    }

    /**
     * Every outcome (success, error code, null location) ends in destroyLocation, so each client is
     * destroyed after its first callback.
     */
    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix. Any other code goes to the else branch.
                if (aMapLocation.getErrorCode() == 0) {

                    String city = aMapLocation.getCity();
                    String cityCode = null;
                    // When the city is empty, neither city key is written, so the values from an
                    // earlier fix stay in preferences.
                    if (NullUtil.isNotNull(city)) {
                        cityCode = aMapLocation.getCityCode();
                        // The city id is written only when the code is non-empty. The name on the
                        // next line is written even when the code is missing.
                        if (NullUtil.isNotNull(cityCode)) SharedPreferenceUtil.setCityInfo(context, "location_city_id", cityCode);
                        SharedPreferenceUtil.setCityInfo(context, "location_city_name", city);
                    }

                    // Coordinates are stored as strings on every successful fix, for example
                    // 116.397 becomes "116.397".
                    SharedPreferenceUtil.setCityInfo(context, "location_city_longitude", String.valueOf(aMapLocation.getLongitude()));
                    SharedPreferenceUtil.setCityInfo(context, "location_city_latitude", String.valueOf(aMapLocation.getLatitude()));

                    //停止定位
                    destroyLocation();

                    SLog.d("当前定位城市：" + city + "  城市code：" + cityCode + "  经纬度：" + aMapLocation.getLongitude() + "  " + aMapLocation.getLatitude());

                } else {
                    // On an error code the client is only paused, not destroyed, so
                    // startLocation() can retry with the same client and listener.
                    stopLocation();
                    SToast.showShort(context, R.string.location_failure);
                }
            } else {
                // A null result destroys the client, then shows the same failure toast as the
                // error branch.
                destroyLocation();
                SToast.showShort(context, R.string.location_failure);
            }
        }

    }

    /**
     * 合成截图：以viewContainer的大小为画布，地图截图画在mapView所在的位置，views按各自当前在屏幕上的位置依次画在上面
     *
     * @param bitmap        AMap.getMapScreenShot得到的地图截图
     * @param viewContainer 截图的范围
     * @param mapView       地图
     * @param views         盖在地图上、一起截进去的View
     */
    public static Bitmap getMapAndViewScreenShot(Bitmap bitmap, ViewGroup viewContainer, MapView mapView, View... views) {
        // The canvas takes the container's size. Areas that no bitmap or view covers stay
        // transparent in ARGB_8888. A zero width or height makes createBitmap throw.
        Bitmap screenShot = Bitmap.createBitmap(viewContainer.getWidth(), viewContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        int[] containerLocation = new int[2];
        viewContainer.getLocationInWindow(containerLocation);
        int[] location = new int[2];
        mapView.getLocationInWindow(location);
        // The map is placed at its offset inside the container. Example: container at window y=200
        // and map at y=260 puts the map at y=60 on the canvas.
        canvas.drawBitmap(bitmap, location[0] - containerLocation[0], location[1] - containerLocation[1], null);
        // Views are drawn in argument order, so later views cover earlier ones where they overlap.
        // The location array is reused for each view.
        for (View view : views) {
            // getLocationInWindow含平移，滑下去的卡片按看到的位置画
            view.getLocationInWindow(location);
            // save and restore keep each view's translation from adding onto the next view's.
            canvas.save();
            canvas.translate(location[0] - containerLocation[0], location[1] - containerLocation[1]);
            // draw paints the view from its own origin, which the translate has already moved to
            // the view's place in the container.
            view.draw(canvas);
            canvas.restore();
        }
        return screenShot;
    }

}
