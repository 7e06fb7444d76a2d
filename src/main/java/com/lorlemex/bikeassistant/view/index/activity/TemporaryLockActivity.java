/*
 * Shows where a locked bike is on an AMap MapView and lets the user release the lock. The marker's
 * icon reflects the online state and its snippet shows the location time. Intent extras supply the
 * start position, online flag, time, device id and notification origin. onCreate builds the marker
 * from bikeLatLng and dataGetTime, so initIntentData must have set them by the time super.onCreate
 * returns. Each VerticalEvent moves the marker, refreshes the label and pans the camera. The
 * release button sends request 1, and a non-negative Status closes the screen.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.index.entity.BLLockStateEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;
import com.lorlemex.bikeassistant.view.index.event.VerticalEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 临时锁车界面：地图上显示锁住的车和定位时间，电子围栏推送（VerticalEvent）到来时移动标记；可解除锁车
 */
public class TemporaryLockActivity extends BaseActivity {

    /**
     * initIntentData writes to this label, so the view binder must have bound it before the intent
     * is read.
     */
    @Bind(R.id.atl_data_time)
    TextView atl_data_time;
    private MapView mMapView;
    private AMap aMap;
    private Marker bikeMarker;
    /**
     * 车的位置，已是地图（高德）坐标
     */
    private LatLng bikeLatLng;
    /**
     * Read by getBikeIcon to pick the marker image; replaced by every VerticalEvent.
     */
    private boolean isOnLine;
    private String dataGetTime;
    /**
     * Sent as the device id in the unlock request.
     */
    private String deviceId;
    /**
     * 从通知栏打开时，栈里可能没有首页
     */
    private boolean fromNotification;

    @Override
    public int getTitleRes() {
        return R.string.string_temporary_lock_bike;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_temporary_lock;
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map_view);
        // MapView要先onCreate才能getMap
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        bikeMarker = aMap.addMarker(new MarkerOptions()
                .position(bikeLatLng)
                .icon(getBikeIcon())
                .title(getString(R.string.string_current_location_get_time))
                .snippet(dataGetTime));
        // Opened at once so the title and time snippet show without tapping the marker.
        bikeMarker.showInfoWindow();
        // Zoom 17 frames the bike closely at start. Later events only pan with newLatLng, which
        // keeps whatever zoom the user chose.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bikeLatLng, 17));
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // Extra keys must match those the opening caller sets; isOnLine and fromNotification
        // default to false when absent.
        bikeLatLng = intent.getParcelableExtra("bikeLatLng");
        isOnLine = intent.getBooleanExtra("isOnLine", false);
        dataGetTime = intent.getStringExtra("dataGetTime");
        deviceId = intent.getStringExtra("deviceId");
        fromNotification = intent.getBooleanExtra("fromNotification", false);
        atl_data_time.setText(getString(R.string.string_lock_data_time, dataGetTime));
    }

    @OnClick(R.id.atl_relieve)
    public void onViewClick() {
        // 解除锁车（LockType 0），回复在请求1
        showProgress();
        SFactory.getDeviceService().lockOrUnLockVertical(callback, 1, deviceId, 0);
    }

    @Override
    protected void success(int requestCode, String result) {
        super.success(requestCode, result);
        switch (requestCode) {
            case 1:
                SingleResult<BLLockStateEntity> unlockResult = GsonUtil.from(result, new TypeToken<SingleResult<BLLockStateEntity>>() {
                });
                // A reply that GsonUtil cannot parse is dropped without a message. A negative
                // Status keeps the screen open and shows the server's Message.
                if (NullUtil.isNotNull(unlockResult)) {
                    if (unlockResult.Status >= 0) {
                        // Goes through the overridden finish below, so a screen opened from a
                        // notification still returns to MainActivity.
                        finish();
                    } else {
                        SToast.showShort(context, unlockResult.Message);
                    }
                }
                break;
        }
    }

    /**
     * 电子围栏提醒：车被移动了，标记移到推送的位置（设备上报的是GPS坐标，先转成高德坐标）
     */
    @Subscribe
    public void onVerticalEvent(VerticalEvent event) {
        if (event != null && event.entity != null) {
            MotionPointEntity pointEntity = event.entity;
            // bikeLatLng is replaced outright, so it always holds the last pushed point in map
            // coordinates.
            bikeLatLng = new CoordinateConverter().coord(new LatLng(pointEntity.Latitude, pointEntity.Longitude)).from(CoordinateConverter.CoordType.GPS).convert();
            isOnLine = pointEntity.IsOnline;
            // CreateTime is turned from UTC into local time in the pattern yyyy-MM-dd HH:mm:ss.
            // The same string feeds both the label and the marker snippet.
            dataGetTime = TimeConverterUtil.defaultUtc2Local(pointEntity.CreateTime, "yyyy-MM-dd HH:mm:ss");
            atl_data_time.setText(getString(R.string.string_lock_data_time, dataGetTime));
            bikeMarker.setPosition(bikeLatLng);
            // Rebuilt after isOnLine is updated, so a push reporting the bike offline switches the
            // marker to the black image.
            bikeMarker.setIcon(getBikeIcon());
            bikeMarker.setSnippet(dataGetTime);
            // Called again so the refreshed snippet shows in the open info window.
            bikeMarker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newLatLng(bikeLatLng));
        }
    }

    /**
     * Reads isOnLine at call time, so callers must update the flag before asking for the icon.
     */
    private BitmapDescriptor getBikeIcon() {
        return isOnLine ?
                BitmapDescriptorFactory.fromResource(R.mipmap.img_riding_bike) :
                BitmapDescriptorFactory.fromResource(R.mipmap.img_riding_bike_black);
    }

    @Override
    public void finish() {
        // 从通知打开且首页不在时，关闭后回到首页而不是退出应用
        if (fromNotification && ActivityStack.getInstanse().getActivityByClass(MainActivity.class) == null) {
            // A null lookup means no MainActivity is tracked. It is started before super.finish,
            // so the user lands on it when this screen closes.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call passed on to it. onResume, onPause,
        // onSaveInstanceState and onDestroy keep it in step with the activity.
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
}
