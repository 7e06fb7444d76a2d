/*
 * Asks the server for the latest version and compares it with the installed version code to show
 * either an update-available state or an up-to-date state. initData shows progress, sends request
 * code 1 and fills the version label. success parses the reply, stores the version entity and
 * updates the icon, label and update button. Tapping update goes through the permissions
 * dispatcher, which calls checkUpdate only once the storage write permission is held, and
 * checkUpdate passes the stored entity on.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.other.update.SoftUpdate;
import com.lorlemex.bikeassistant.other.update.VersionEntity;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.VersionUtil;

/**
 * 文件 CheckUpdateActivity
 * <p>
 * 检查更新
 **/
@RuntimePermissions
public class CheckUpdateActivity extends BaseActivity {

    @Bind(R.id.acu_version_status)
    ImageView acu_version_status;
    @Bind(R.id.acu_version_code)
    TextView acu_version_code;

    @Bind(R.id.acu_update)
    TextView acu_update;

    /**
     * Latest version from the last reply that carried data. It stays null until then and is what
     * checkUpdate passes on.
     */
    private VersionEntity versionEntity;

    @Override
    protected void success(int what, String value) {
        super.success(what, value);
        switch (what) {
            case 1:
                SingleResult<VersionEntity> result = GsonUtil.from(value, new TypeToken<SingleResult<VersionEntity>>() {
                });
                if (result != null && result.Status >= 0) {
                    if (NullUtil.isNotNull(result.Data)) {
                        versionEntity = result.Data;
                        int currentVerCode = VersionUtil.getVersionCode(context);
                        // Only a strictly higher server version code counts as new. For example,
                        // server 12 against installed 12 takes the up-to-date branch.
                        if (versionEntity.VersionCode > currentVerCode) {
                            SToast.showShort(context, R.string.string_have_new_version);
                            acu_version_status.setImageResource(R.mipmap.update_error);
                            acu_version_code.setText(String.format("当前最新版本为v%s", versionEntity.VersionName));
                            acu_update.setVisibility(View.VISIBLE);
                        } else {
                            SToast.showShort(context, R.string.string_current_version_is_best_new_version);
                            acu_version_status.setImageResource(R.mipmap.update_correct);
                            acu_version_code.setText(String.format("当前版本v%s", VersionUtil.getVersionName(context)));
                            acu_update.setVisibility(View.GONE);
                        }
                    } else {
                        SToast.showShort(context, R.string.string_current_version_is_best_new_version);
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        showProgress();
        SFactory.getAppService().postLatestVersion(callback, 1);
        // The label shows the installed version at once. success rewrites it in both branches that
        // have data.
        acu_version_code.setText(String.format("当前版本v%s", VersionUtil.getVersionName(context)));
    }

    @OnClick(R.id.acu_update)
    void onViewClick() {
        CheckUpdateActivityPermissionsDispatcher.checkUpdateWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run checkUpdate once the storage permission is
        // granted.
        CheckUpdateActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // Requires WRITE_EXTERNAL_STORAGE; invoked through CheckUpdateActivityPermissionsDispatcher
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void checkUpdate() {
        // versionEntity is passed as stored and is null if no reply with data has arrived.
        SoftUpdate.checkUpdate(context, versionEntity);
    }

    @Override
    public int getTitleRes() {
        return R.string.check_update;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_check_update;
    }

}
