/*
 * Runs a ride in progress. A one-second timer counts the ride time, and location fixes add
 * distance and set the current, average and top speed. Each good fix redraws the figures and saves
 * the whole MotionEntity. A ride passed in through the intent resumes from its saved time,
 * distance, speeds and track points. Pause and resume stop and restart the timer, wake lock and
 * location. Ending the ride, by the button or by finish, asks first, then releases them, saves the
 * final state and opens the detail screen.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jaeger.library.StatusBarUtil;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.map.amap.AMapHelper;
import com.lorlemex.bikeassistant.other.map.amap.SensorCenter;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.AnimationUtil;
import com.lorlemex.bikeassistant.util.DateUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;
import com.lorlemex.bikeassistant.view.index.util.MotionUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>骑行界面
 */
public class RidingInActivity extends BaseActivity {
    // ---------------------------自带View
    @Bind(R.id.abri_riding_distance)
    TextView abri_riding_distance;
    @Bind(R.id.abri_riding_duration)
    TextView abri_riding_duration;
    @Bind(R.id.abri_riding_speed)
    TextView abri_riding_speed;
    @Bind(R.id.abri_average_speed)
    TextView abri_average_speed;
    @Bind(R.id.abri_fast_speed)
    TextView abri_fast_speed;
    @Bind(R.id.abri_over)
    ImageView abri_over;
    @Bind(R.id.abri_pause)
    ImageView abri_pause;
    @Bind(R.id.abri_restart)
    ImageView abri_restart;
    // 骑行数据
    private MotionEntity motionEntity;
    // ---------------
    private Timer timer = new Timer();
    /**
     * A new task is made on each start because a TimerTask that has been cancelled cannot be
     * scheduled again.
     */
    private MyTimerTask myTimerTask;
    // ---------------其他参数
    // 骑行时长
    private int durationTime;
    // 骑行公里数
    private double ridingDistance;
    // 骑行速度
    private double ridingSpeed;
    // 平均速度
    private double averageSpeed;
    /**
     * A new lock is made on each timer start, and a single release call frees it however many
     * times it was acquired.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * cacheData hands this same list to the entity, so points added later also appear in
     * motionEntity.localMotionPoints.
     */
    private ArrayList<MotionPointEntity> motionPoints = new ArrayList<>();

    /**
     * Pause moves the buttons with a 60 dp offset converted to pixels, and resume passes 0. Ending
     * only opens the confirm dialog, so nothing stops until the user agrees.
     */
    @OnClick({R.id.abri_over, R.id.abri_pause, R.id.abri_restart})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.abri_over:
                finishRiding();
                break;
            case R.id.abri_pause:
                toggle(false);
                // 动画
                AnimationUtil.ridingInBtnAnimation(abri_over, abri_pause,
                        abri_restart, false,
                        DipUtil.dip2px(context, 60));
                break;
            case R.id.abri_restart:
                toggle(true);
                // 动画
                AnimationUtil.ridingInBtnAnimation(abri_over, abri_pause,
                        abri_restart, true, 0);
                break;
        }
    }

    /**
     * 读取传入的骑行数据：
     * 骑行时间
     * 骑行公里数
     * 平均速度
     * 最快速度
     *
     * @param intent
     */
    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The extra is keyed by the entity class name. Without an entity, the counters keep their
        // zero starts and nothing is redrawn.
        this.motionEntity = intent.getParcelableExtra(MotionEntity.class.getName());
        if (NullUtil.isNotNull(motionEntity)) {
            durationTime = motionEntity.MotionTime;
            ridingDistance = motionEntity.MotionDistance * 1000;    // 缓存的是km，ridingDistance用米
            averageSpeed = motionEntity.MotionAverVel;
            // Restoring the old top speed means a resumed ride keeps it, because the listener only
            // ever raises this value.
            lastFastSpeed = motionEntity.MotionTopSpeed;
            if (NullUtil.isNotNull(motionEntity.localMotionPoints)) motionPoints.addAll(motionEntity.localMotionPoints);
            // Ride time is not drawn here. The timer's first tick fires at once, adds one second
            // and shows the result, so a saved 120 appears as 121.
            refreshViewData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 开启时间计时
        startTimerTask();
        // The listener's first fix only records a starting point, since there is no earlier fix to
        // measure from.
        AMapHelper.getInstance().startLocation(context, new MyAMapLocationListener());// 定位开启
    }

    /**
     * Ride time is left out because only the timer tick writes it. Distance is held in metres and
     * turned into kilometres for display.
     */
    private void refreshViewData() {
        abri_riding_distance.setText(StringUtil
                .formatBothDecimals(StringUtil.distanceToKmStr(ridingDistance)));
        abri_riding_speed.setText(StringUtil.formatBothDecimals(ridingSpeed));
        abri_average_speed.setText(StringUtil.formatBothDecimals(averageSpeed));
        abri_fast_speed.setText(StringUtil.formatBothDecimals(lastFastSpeed));
    }

    /**
     * Writes the live counters back into the entity, converting distance from metres to
     * kilometres, and saves it through MotionUtil. It runs after each good fix and once more when
     * the ride is ended.
     */
    private void cacheData() {
        motionEntity.MotionDistance = StringUtil.distanceToKmDouble(ridingDistance);
        motionEntity.MotionAverVel = averageSpeed;
        motionEntity.MotionTopSpeed = lastFastSpeed;
        motionEntity.MotionTime = durationTime;
        motionEntity.localMotionPoints = motionPoints;
        MotionUtil.saveMotionData(motionEntity);
    }

    /**
     * UTC时间
     */
    private void addMotionPoint(double Latitude, double Longitude) {
        MotionPointEntity pointEntity = new MotionPointEntity();
        pointEntity.Latitude = Latitude;
        pointEntity.Longitude = Longitude;
        // Each point is stamped with the time it is recorded here.
        pointEntity.CreateTime = DateUtil.getCurrentLocalTime();
        motionPoints.add(pointEntity);
    }

    private void startTimerTask() {
        // Cancelling the old task keeps only one task ticking; two tasks would add two seconds
        // every second.
        if (NullUtil.isNotNull(myTimerTask)) {
            myTimerTask.cancel();
        }
        myTimerTask = new MyTimerTask();
        // 唤醒锁
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (NullUtil.isNotNull(pm)) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.setReferenceCounted(false);    // 不做引用计数
            // Held for the whole ride, however long; pause, the end and onDestroy release it.
            wakeLock.acquire();
        }
        // The task runs at once and then 1000 ms after each previous run, adding one second each
        // time. The count therefore follows tick runs, not wall-clock time.
        timer.schedule(myTimerTask, 0, 1000);
    }

    /**
     * <p>骑行过程中按返回键
     */
    @Override
    public void finish() {
        // While riding, back presses and any other finish call go to the confirm dialog instead of
        // closing the screen.
        if (isRiding) {
            finishRiding();
        } else {
            super.finish();
        }
    }

    /**
     * This is cleared only when ending the ride is confirmed. finish and onDestroy read it to
     * decide whether the ride is still live.
     */
    private boolean isRiding = true;

    private void finishRiding() {
        DialogUtil.showCommonDialog(context, getString(R.string.string_sure_over_riding), new SCallBackNoParams() {
            @Override
            public void onCallBack() {
                // This must be cleared before the finish call below; otherwise that call would
                // reopen this dialog instead of closing the screen.
                isRiding = false;
                release();  // 释放资源
                cacheData();    // 交出前写入最终时长和轨迹
                motionEntity.EndTime = DateUtil.getCurrentLocalTime();
                // 完善界面传递
                motionEntity.editable = true;
                ActivityUtil.startActivity(context, RidingFinishDetailActivity.class, motionEntity);
                SharedPreferenceUtil.set(context, "motion_id", "");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ticks would go on touching this screen's views after they are unbound. A ride not
        // ended through the dialog also gives back its wake lock, location and sensors.
        timer.cancel();
        if (isRiding) {
            release();
        }
        super.onDestroy();
    }

    /**
     * Location is destroyed rather than just stopped, and the sensors are unregistered along with
     * the timer and wake lock.
     */
    private void release() {
        wakeLock.release();
        myTimerTask.cancel();
        // 注销定位和传感器
        AMapHelper.getInstance().destroyLocation();
        SensorCenter.getInstance().unregister();
    }

    /**
     * true：恢复计时和定位
     * false：暂停计时和定位
     */
    private void toggle(boolean toggle) {
        if (toggle) {
            startTimerTask();
            AMapHelper.getInstance().startLocation();
        } else {
            // Pausing keeps durationTime and ridingDistance, so resume carries on from the same
            // totals.
            myTimerTask.cancel();
            wakeLock.release();
            AMapHelper.getInstance().stopLocation();
            // The first fix after resuming starts a new segment, so distance moved while paused
            // is not counted.
            oldLatLng = null;
        }
    }

    /**
     * 每秒更新一次骑行时长
     */
    private class MyTimerTask extends TimerTask {
        public void run() {
            // Timer runs its tasks on a background thread. Switching to the UI thread lets the
            // task set the TextView and keeps every durationTime change on one thread.
            RidingInActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    durationTime++;
                    abri_riding_duration.setText(StringUtil.formetToHMS(durationTime));
                }
            });
        }
    }

    /**
     * Holds the last fix position. It is null at the start and after a pause, which makes the next
     * fix a fresh starting point.
     */
    private LatLng oldLatLng;
    /**
     * Time of the previous fix, used for the fallback speed.
     */
    private long lastTimeMillis = 0;
    // 最快速度
    private double lastFastSpeed = 0;

    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix with a non-zero error code tears location down and shows a toast. Location
            // then starts again only through the restart button.
            if (NullUtil.isNotNull(aMapLocation) && aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                if (aMapLocation.getLongitude() < 0) {    // 直接赋值
                    latitude = 31.17036892361111;
                    longitude = 121.61019476996528;
                }
                // 根据经纬度
                LatLng latLng = new LatLng(latitude, longitude);
                SLog.e("速度：" + aMapLocation.getSpeed() + " 经纬度：" + latLng.toString() + " 方位角：" + aMapLocation.getBearing());
                // 结合时间计算速度
                long currentTimeMillis = System.currentTimeMillis();
                if (NullUtil.isNotNull(oldLatLng)) {
                    // 1.当前路程
                    float segmentDistance = AMapUtils.calculateLineDistance(oldLatLng, latLng);
                    // 2.当前骑行距离
                    ridingDistance += segmentDistance;
                    if (lastTimeMillis != 0) {
                        // The reported speed is in m/s, so 5 m/s gives 5 × 3.6 = 18 km/h, rounded
                        // to two decimals. With no reported speed, the segment metres are divided
                        // by the seconds between fixes instead, so fixes 2000 ms apart give 2.0 s.
                        if (aMapLocation.getSpeed() > 0) {
                            ridingSpeed = StringUtil.keep2Decimal(aMapLocation.getSpeed() * 3.6);    // km/h
                        } else {    // 结合时间计算速度
                            ridingSpeed = StringUtil.formatSpeed(segmentDistance, (currentTimeMillis - lastTimeMillis) / 1000.0f);
                        }
                        // 3.平均速度
                        averageSpeed = StringUtil.formatSpeed(ridingDistance, durationTime);
                        // 4.最快速度
                        lastFastSpeed = ridingSpeed > lastFastSpeed ? ridingSpeed : lastFastSpeed;
                    }
                }
                // Every good fix, moving or not, becomes the start of the next segment.
                oldLatLng = latLng;
                lastTimeMillis = currentTimeMillis;
                if (ridingSpeed > 0.0d) {    // 只有移动才存经纬
                    addMotionPoint(latitude, longitude);    // 标记经纬度
                }
                // 刷新界面
                refreshViewData();
                // ---------------缓存
                cacheData();
            } else {
                AMapHelper.getInstance().destroyLocation();
                SToast.showShort(context, R.string.location_failure);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bl_riding_in;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }
}
