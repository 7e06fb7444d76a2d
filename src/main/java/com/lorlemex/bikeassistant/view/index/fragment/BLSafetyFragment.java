/*
 * Shows the bike safety screen for one device and drives its two actions, a temporary lock and a
 * one-key trace. On resume it asks the device service for the current lock state with request code
 * 4, then switches between the default layout and the continue layout. Each action first fetches
 * the bike's latest coordinate, with code 2 for lock and code 1 for trace, and converts it from
 * GPS to the map's coordinate system. It then opens TemporaryLockActivity or OneKeyTraceActivity.
 * Every reply arrives in success, keyed by its request code, and the replies share the fields for
 * lock type, bike position, online state and fetch time.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.fragment.BaseFragment;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.view.index.activity.OneKeyTraceActivity;
import com.lorlemex.bikeassistant.view.index.activity.TemporaryLockActivity;
import com.lorlemex.bikeassistant.view.index.entity.BLLockStateEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

/**
 * 安全防护界面（临时锁车 / 一键追踪）
 */

public class BLSafetyFragment extends BaseFragment {

    @Bind(R.id.fbs_continue)
    Button fbs_continue;

    @Bind(R.id.fbs_continue_layout)
    LinearLayout fbs_continue_layout;

    @Bind(R.id.fbs_default_layout)
    LinearLayout fbs_default_layout;

    /**
     * Last lock type reported by the server: 0 unlocked, 1 temporary lock, 2 one-key trace. It
     * starts at 0 until a code 4 or code 5 reply sets it.
     */
    private int currentLockType;

    private String deviceId;//设备id
    private LatLng bikeLatLng;//自行车的经纬度
    private boolean isOnLine;//自行车是否在线
    /**
     * The coordinate's CreateTime converted to local time in yyyy-MM-dd HH:mm:ss form and passed
     * on to the next screen.
     */
    private String dataGetTime;

    /**
     * The user's own position, read from the saved city location in initData; it falls back to 0,0
     * when nothing is stored.
     */
    private LatLng mineLatLng;

    @Bind(R.id.fbs_relieve)
    Button fbs_relieve;

    /**
     * 新建  BLSafetyFragment
     */
    public static BLSafetyFragment newInstance(String deviceId) {
        // The device id travels in the arguments Bundle so initData can read it back, including
        // after the system recreates the fragment.
        BLSafetyFragment fragment = new BLSafetyFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_bl_safety;
    }

    @Override
    protected void success(int code, String result) {
        super.success(code, result);

        // Dispatches on the code given when each service call was made: 1 trace coordinate, 2 lock
        // coordinate, 3 lock command, 4 state query, 5 relieve command. Any other code is ignored.
        switch (code) {
            case 1:
                SingleResult<MotionPointEntity> tracePointResult = GsonUtil.from(result, new
                        TypeToken<SingleResult<MotionPointEntity>>() {
                        }

                );
                // Nothing happens when parsing yields null or the reply has no Data.
                if (NullUtil.isNotNull(tracePointResult) && tracePointResult.Data != null) {
                    MotionPointEntity bikeEntity = tracePointResult.Data;
                    dataGetTime = TimeConverterUtil.defaultUtc2Local(bikeEntity.CreateTime, "yyyy-MM-dd " +
                            "HH:mm:ss");
                    LatLng sourceLatLng = new LatLng(bikeEntity.Latitude, bikeEntity.Longitude);
                    CoordinateConverter coordinateConverter = new CoordinateConverter();
                    // The server point is treated as GPS and converted to the map's coordinate
                    // system before it is stored.
                    coordinateConverter.coord(sourceLatLng);
                    coordinateConverter.from(CoordinateConverter.CoordType.GPS);
                    bikeLatLng = coordinateConverter.convert();
                    isOnLine = bikeEntity.IsOnline;

                    // When a trace is already active, the distance check is skipped and the trace
                    // screen opens at once.
                    if (currentLockType == 2) {
                        skipOneKeyTraceActivity();
                    } else {
                        // When the bike is within 100 m of the user, a dialog asks first, and the
                        // trace screen opens only if the dialog reports the NEGATIVE action.
                        if (showDistanceTip()) {
                            DialogUtil.instanceMaterialDialog(context, false, getString(R
                                    .string.string_distance_too_near_tip), R.string.string_forget_it, R.string
                                    .string_trace_continue, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                        which) {
                                    if (which == DialogAction.NEGATIVE) {//跟踪
                                        skipOneKeyTraceActivity();
                                    }
                                }
                            });
                        } else {
                            // When the bike is farther than 100 m away, the trace screen opens
                            // without asking.
                            skipOneKeyTraceActivity();
                        }
                    }
                }
                break;
            case 2:
                SingleResult<MotionPointEntity> lockPointResult = GsonUtil.from(result, new
                        TypeToken<SingleResult<MotionPointEntity>>() {
                        }

                );
                if (NullUtil.isNotNull(lockPointResult) && lockPointResult.Data != null) {
                    MotionPointEntity bikeEntity = lockPointResult.Data;
                    dataGetTime = TimeConverterUtil.defaultUtc2Local(bikeEntity.CreateTime, "yyyy-MM-dd " +
                            "HH:mm:ss");
                    LatLng sourceLatLng = new LatLng(bikeEntity.Latitude, bikeEntity.Longitude);
                    CoordinateConverter coordinateConverter = new CoordinateConverter();
                    coordinateConverter.coord(sourceLatLng);
                    coordinateConverter.from(CoordinateConverter.CoordType.GPS);
                    bikeLatLng = coordinateConverter.convert();
                    isOnLine = bikeEntity.IsOnline;

                    // If a temporary lock is already active, the lock screen opens at once.
                    // Otherwise a lock command is sent first with code 3, and the lock screen
                    // opens only when that reply succeeds.
                    if (currentLockType == 1) {
                        skipTempLockActivity();
                    } else {
                        SFactory.getDeviceService().lockOrUnLockVertical(callback, 3, deviceId, 1);
                    }
                }
                break;
            case 3:
                SingleResult<BLLockStateEntity> stateEntityResult = GsonUtil.from(result, new
                        TypeToken<SingleResult<BLLockStateEntity>>() {
                        }

                );
                // A negative Status means the command failed and the server's Message is shown;
                // zero or above counts as success.
                if (NullUtil.isNotNull(stateEntityResult)) {
                    if (stateEntityResult.Status < 0) {
                        SToast.showShort(context, stateEntityResult.Message);
                    } else {
                        skipTempLockActivity();
                    }
                }
                break;
            case 4:
                SingleResult<BLLockStateEntity> statusResult = GsonUtil.from(result, new
                        TypeToken<SingleResult<BLLockStateEntity>>() {
                        }

                );
                if (NullUtil.isNotNull(statusResult)) {
                    if (statusResult.Status < 0) {
                        SToast.showShort(context, statusResult.Message);
                    } else {
                        // currentLockType changes only when Data is present; a success with no
                        // Data leaves the view as it was.
                        BLLockStateEntity bLLockStateEntity = statusResult.Data;
                        if (bLLockStateEntity != null) {
                            currentLockType = bLLockStateEntity.LockType;
                            refreshViewState();
                        }
                    }
                }
                break;
            case 5:
                SingleResult<BLLockStateEntity> relieveResult = GsonUtil.from(result, new
                        TypeToken<SingleResult<BLLockStateEntity>>() {
                        }

                );
                // Handled like the state query: the lock type in the reply redraws the layouts, so
                // a successful relieve that returns type 0 brings back the default layout.
                if (NullUtil.isNotNull(relieveResult)) {
                    if (relieveResult.Status < 0) {
                        SToast.showShort(context, relieveResult.Message);
                    } else {
                        BLLockStateEntity bLLockStateEntity = relieveResult.Data;
                        if (bLLockStateEntity != null) {
                            currentLockType = bLLockStateEntity.LockType;
                            refreshViewState();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        deviceId = getArguments().getString("deviceId");
        // The saved location strings default to "0", so with nothing stored the user position
        // becomes 0,0.
        String latitude = SharedPreferenceUtil.getCityInfo(context, "location_city_latitude", "0");
        String longitude = SharedPreferenceUtil.getCityInfo(context, "location_city_longitude", "0");
        mineLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        // Until a coordinate reply arrives, the bike position equals the user's, which gives a
        // distance of 0.
        bikeLatLng = mineLatLng;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lock state is re-queried on every resume, so the layout is refreshed each time the
        // fragment comes back to the foreground.
        if (NullUtil.isNotNull(deviceId))
            SFactory.getDeviceService().queryVerticalStatus(callback, 4, deviceId);
    }

    @OnClick({R.id.fbs_temporary_lock_bike, R.id.fbs_one_key_trace, R.id.fbs_continue, R.id.fbs_relieve})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fbs_temporary_lock_bike://临时锁车
                tempLock();
                break;
            case R.id.fbs_one_key_trace://一键追踪
                oneKeyTrack();
                break;
            case R.id.fbs_continue://继续锁车或者继续追踪
                // The continue button keeps no state of its own. Its current text, set by
                // refreshViewState, decides whether it repeats the lock flow or the trace flow,
                // and text matching neither string does nothing.
                String buttonContent = fbs_continue.getText().toString();
                if (buttonContent.equals(getString(R.string.string_continue_lock))) {
                    //锁车
                    tempLock();
                } else if (buttonContent.equals(getString(R.string.string_continue_trace))) {
                    //追踪
                    oneKeyTrack();
                }
                break;
            case R.id.fbs_relieve://解除锁车
                // Relieve sends the command directly with code 5 and the value 0, with no
                // coordinate fetch and no progress display.
                SFactory.getDeviceService().lockOrUnLockVertical(callback, 5, deviceId, 0);
                break;
        }
    }

    /**
     * 临时锁车
     */
    private void tempLock() {
        // With no device id nothing is sent. Otherwise progress is shown and the coordinate is
        // fetched first, and the code 2 reply continues the lock flow.
        if (NullUtil.isNotNull(deviceId)) {
            showProgress();
            SFactory.getDeviceService().queryVerticalCoordinate(callback, 2, deviceId);//先获取坐标
        }
    }

    /**
     * 一键追踪
     */
    private void oneKeyTrack() {
        // Works like tempLock but uses code 1, so the reply continues the trace flow and its
        // distance check.
        if (NullUtil.isNotNull(deviceId)) {
            showProgress();
            SFactory.getDeviceService().queryVerticalCoordinate(callback, 1, deviceId);//先获取坐标
        }
    }

    /**
     * 刷新UI显示
     */
    private void refreshViewState() {
        // Only types 0, 1 and 2 change the views; any other value leaves the layouts as they were.
        // Types 1 and 2 share the continue layout and differ only in the button texts, which
        // onViewClick later reads back.
        switch (currentLockType) {
            case 0:
                fbs_default_layout.setVisibility(View.VISIBLE);
                fbs_continue_layout.setVisibility(View.GONE);
                break;
            case 1:
                fbs_default_layout.setVisibility(View.GONE);
                fbs_continue_layout.setVisibility(View.VISIBLE);
                fbs_continue.setText(R.string.string_continue_lock);
                fbs_relieve.setText(R.string.string_relieve_lock_1);
                break;
            case 2:
                fbs_default_layout.setVisibility(View.GONE);
                fbs_continue_layout.setVisibility(View.VISIBLE);
                fbs_continue.setText(R.string.string_continue_trace);
                fbs_relieve.setText(R.string.string_relieve_trace);
                break;
        }
    }

    /**
     * 是否弹窗提示距离自行车太近的提示  当距离在100m内时提示
     */
    private boolean showDistanceTip() {
        // calculateLineDistance returns metres, and the tip shows at 100 m or less. For example,
        // 80 m gives true, 150 m gives false, and exactly 100 m still gives true.
        float distance = AMapUtils.calculateLineDistance(mineLatLng, bikeLatLng);
        return !(distance > 100);
    }

    /**
     * 跳转一键追踪界面
     */
    private void skipOneKeyTraceActivity() {
        // Passes both the user and bike positions to the trace screen, along with the online flag,
        // fetch time and device id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("mineLatLng", mineLatLng);
        bundle.putParcelable("bikeLatLng", bikeLatLng);
        bundle.putBoolean("isOnLine", isOnLine);
        bundle.putString("dataGetTime", dataGetTime);
        bundle.putString("deviceId", deviceId);
        ActivityUtil.startActivity(context, OneKeyTraceActivity.class, bundle);
    }

    /**
     * 跳转临时锁车界面
     */
    private void skipTempLockActivity() {
        // Unlike the trace screen, the lock screen receives no user position.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bikeLatLng", bikeLatLng);
        bundle.putBoolean("isOnLine", isOnLine);
        bundle.putString("dataGetTime", dataGetTime);
        bundle.putString("deviceId", deviceId);
        ActivityUtil.startActivity(context, TemporaryLockActivity.class, bundle);
    }

}
