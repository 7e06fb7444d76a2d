/*
 * Riding tab: shows the user's total ride count and distance, and starts or resumes a ride. Every
 * onResume requests the totals as request 1 and sets the button text from the cached motion_id in
 * shared preferences. Starting a ride first tries to resume the cached motion stored through
 * MotionUtil. Otherwise it asks the server for a new motion as request 2, stores the returned
 * MotionId and opens RidingInActivity with it. success handles both replies by request code.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.fragment.BaseFragment;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DateUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.view.index.activity.RidingInActivity;
import com.lorlemex.bikeassistant.view.index.activity.RidingRecordActivity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionDataEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.util.MotionUtil;

/**
 * 骑行界面：累计骑行次数和里程，开始（或继续未结束的）骑行，进入骑行记录
 */
public class BLRidingFragment extends BaseFragment {

    @Bind(R.id.fbr_riding_times)
    TextView fbr_riding_times;
    @Bind(R.id.fbr_riding_distance)
    TextView fbr_riding_distance;
    @Bind(R.id.fbr_start_riding)
    Button fbr_start_riding;

    /**
     * 新建  BLRidingFragment
     */
    public static BLRidingFragment newInstance() {
        return new BLRidingFragment();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_bl_riding;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 结束一次骑行回到这里时，累计数据和按钮文字都要刷新
        SFactory.getMotionService().fetchMotionCount(callback, 1);
        // The label looks only at motion_id. startRiding also needs the cached motion data and
        // starts a new ride when that is missing, even if the button said continue.
        fbr_start_riding.setText(NullUtil.isNotNull(getCachedMotionId()) ? R.string.string_continue_riding : R.string.string_start_riding);
    }

    @OnClick({R.id.fbr_start_riding, R.id.fbr_riding_record})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fbr_start_riding:
                startRiding();
                break;
            case R.id.fbr_riding_record:
                ActivityUtil.startActivity(context, RidingRecordActivity.class);
                break;
        }
    }

    /**
     * motion_id还在（上次骑行没有结束）且有缓存时继续那次骑行，否则向服务器新建一次骑行，回复在请求2
     */
    private void startRiding() {
        String motionId = getCachedMotionId();
        if (NullUtil.isNotNull(motionId)) {
            // If the cached JSON is missing or does not parse, control falls through to create a
            // new motion. Its reply then overwrites the old motion_id.
            MotionEntity cachedMotion = GsonUtil.from(MotionUtil.getMotionData(motionId), MotionEntity.class);
            if (NullUtil.isNotNull(cachedMotion)) {
                ActivityUtil.startActivity(context, RidingInActivity.class, cachedMotion);
                return;
            }
        }
        MotionEntity motionEntity = new MotionEntity();
        // The new entity carries only a name from DateUtil; the server's reply supplies the
        // MotionId used afterwards.
        motionEntity.MotionName = DateUtil.getMotionName(context);
        showProgress();
        SFactory.getMotionService().startOrModifyMotion(callback, 2, motionEntity);
    }

    private String getCachedMotionId() {
        // Defaults to an empty string when nothing is stored; callers test the result with
        // NullUtil.isNotNull.
        return SharedPreferenceUtil.get(context, "motion_id", "");
    }

    @Override
    protected void success(int requestCode, String result) {
        super.success(requestCode, result);
        switch (requestCode) {
            case 1:
                SingleResult<MotionDataEntity> countResult = GsonUtil.from(result, new TypeToken<SingleResult<MotionDataEntity>>() {
                });
                // The labels keep their previous text when the reply cannot be parsed, has a
                // negative Status or has no Data.
                if (NullUtil.isNotNull(countResult) && countResult.Status >= 0 && countResult.Data != null) {
                    // Distance是各次骑行MotionDistance之和，单位km
                    fbr_riding_times.setText(getString(R.string.string_riding_times, countResult.Data.Times));
                    // Distance goes through StringUtil.formatBothDecimals before it is placed into
                    // the string resource.
                    fbr_riding_distance.setText(getString(R.string.string_riding_sum_distance, StringUtil.formatBothDecimals(countResult.Data.Distance)));
                }
                break;
            case 2:
                SingleResult<MotionEntity> motionResult = GsonUtil.from(result, new TypeToken<SingleResult<MotionEntity>>() {
                });
                if (NullUtil.isNotNull(motionResult)) {
                    if (motionResult.Status >= 0 && motionResult.Data != null) {
                        // RidingInActivity结束时清空motion_id，在那之前可以继续这次骑行
                        SharedPreferenceUtil.set(context, "motion_id", motionResult.Data.MotionId);
                        ActivityUtil.startActivity(context, RidingInActivity.class, motionResult.Data);
                    } else {
                        // A negative Status stores no motion_id and opens nothing; only the
                        // server's Message is shown.
                        SToast.showShort(context, motionResult.Message);
                    }
                }
                break;
        }
    }
}
