package com.lorlemex.bikeassistant.other.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
     * Single shared helper, created on first use by getInstance.
     */
    private static AMapHelper instance;

    private AMapLocationClient mLocationClient = null;
    private Context context;

    /**
     * Synchronized so two first callers on different threads still get one instance.
     */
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
        // Kept for the listener's preference writes and toasts. The client itself is built on the
        // application context.
        this.context = context;
        //初始化定位
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(new MyAMapLocationListener());

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        // One fix per initLocation call. The listener stops and destroys the client on the first
        // result anyway, so a new call is needed for a fresh position.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are not accepted.
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation(){
        // The null guard makes a repeat call, after the client is already destroyed, do nothing.
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位客户端。
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Every outcome (success, error code, null location) ends in stopLocation, so each client is
     * destroyed after its first callback.
     */
    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of 0 is success. Any other code is handled as a failure with a
                // toast.
                if (aMapLocation.getErrorCode() == 0) {

                    String city = aMapLocation.getCity();
                    String cityCode = null;
                    // City ID and name are written only when a city is present. If the city is
                    // present but its code is empty, the name updates and the stored ID keeps its
                    // previous value.
                    if (NullUtil.isNotNull(city)) {
                        cityCode = aMapLocation.getCityCode();
                        if (NullUtil.isNotNull(cityCode)) SharedPreferenceUtil.setCityInfo(context, "location_city_id", cityCode);
                        SharedPreferenceUtil.setCityInfo(context, "location_city_name", city);
                    }

                    // Coordinates are overwritten on every successful fix, even without a city,
                    // and stored as text, e.g. 116.397 becomes "116.397".
                    SharedPreferenceUtil.setCityInfo(context, "location_city_longitude", String.valueOf(aMapLocation.getLongitude()));
                    SharedPreferenceUtil.setCityInfo(context, "location_city_latitude", String.valueOf(aMapLocation.getLatitude()));

                    //停止定位
                    stopLocation();

                    SLog.d("当前定位城市：" + city + "  城市code：" + cityCode + "  经纬度：" + aMapLocation.getLongitude() + "  " + aMapLocation.getLatitude());

                } else {
                    stopLocation();
                    SToast.showShort(context, R.string.location_failure);
                }
            } else {
                stopLocation();
                SToast.showShort(context, R.string.location_failure);
            }
        }

    }

}
