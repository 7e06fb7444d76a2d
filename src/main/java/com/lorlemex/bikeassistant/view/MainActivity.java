/*
 * Hosts the main screen. A bottom radio bar switches among five tab fragments, which stay alive
 * because they are hidden and shown rather than replaced. Startup requests for the profile and the
 * latest version report back into success by flag. Each resume rebinds BleService, refreshes the
 * unread dot and asks for a location fix. The service reports through mCallback, and its status
 * and command codes, along with EventBus events on the Bluetooth switch and dropped links, drive
 * scanAndConnect and ReconnectTask. Reconnect state lives in static BleHelper fields, chiefly
 * bleService and connectType, plus connectSuccess, repetCount and wakeLock. onDestroy undoes the
 * receiver, timer, wake lock and binding.
 */
package com.lorlemex.bikeassistant.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.broadcast.NetworkConnectReceiver;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.fastble.FastBleHelper;
import com.lorlemex.bikeassistant.other.jpush.event.RedPointEvent;
import com.lorlemex.bikeassistant.other.map.amap.AMapHelper;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.other.update.SoftUpdate;
import com.lorlemex.bikeassistant.other.update.VersionEntity;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;
import com.lorlemex.bikeassistant.view.index.IndexFragment;
import com.lorlemex.bikeassistant.view.index.activity.IndexAddDeviceActivity;
import com.lorlemex.bikeassistant.view.index.event.AtomicBooleanEvent;
import com.lorlemex.bikeassistant.view.index.event.DeviceConnectChangeDEvent;
import com.lorlemex.bikeassistant.view.index.util.RingShakeUtil;
import com.lorlemex.bikeassistant.view.info.InfoFragment;
import com.lorlemex.bikeassistant.view.mine.MineFragment;
import com.lorlemex.bikeassistant.view.moments.MomentsFragment;
import com.lorlemex.bikeassistant.view.store.StoreFragment;
import com.galtavia.smartlocker.ble.BleService;
import com.galtavia.smartlocker.ble.event.BleConnectChangeEvent;
import com.galtavia.smartlocker.ble.event.BleStateChangeEvent;
import com.galtavia.smartlocker.ble.interfaces.IRemoteCallback;
import com.galtavia.smartlocker.ble.interfaces.IRemoteService;
import com.galtavia.smartlocker.ble.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs with MainActivityPermissionsDispatcher. Its WithCheck calls run
 * initLocation or checkUpdate only once the permissions are held, and send location refusals to
 * denied or onNeverAskAgain.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {
    /**
     * Filled by MainActivity$$ViewBinder during binding and nulled by its unbind.
     */
    @Bind(R.id.public_bottom_bar_layout)
    RadioGroup public_bottom_bar_layout;
    @Bind(R.id.tab_index)
    RadioButton tab_index;
    @Bind(R.id.tab_mine)
    RadioButton tab_mine;
    /**
     * Each fragment field stays null until its tab is first shown or onAttachFragment picks up a
     * reattached instance. selectFragment reads null as "add" and non-null as "show".
     */
    private IndexFragment indexFragment;
    private InfoFragment infoFragment;
    private MomentsFragment momentsFragment;
    private StoreFragment storeFragment;
    private MineFragment mineFragment;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press always exceeds the 2000 ms window.
     */
    private long firstTime = 0;
    private NetworkConnectReceiver networkConnectReceiver;  // 网络变化广播接收器
    /**
     * Set by the version reply in success before checkUpdate can be reached, because checkUpdate
     * is only requested from that same branch.
     */
    private VersionEntity versionEntity;

    //蓝牙设备
    private boolean connectSuccess;
    /**
     * The one reconnect poller in use; startReconnectTask cancels the previous one before creating
     * the next.
     */
    private ReconnectTask reconnectTask;
    /**
     * A single timer thread shared by every ReconnectTask. Once onDestroy cancels it, any further
     * schedule call would throw.
     */
    private Timer reConnectTimer = new Timer();
    /**
     * Retry counter for non-reconnect scans. It goes back to 0 when the target is seen and rises
     * by one per empty scan, up to 5.
     */
    private int repetCount;
    /**
     * Keeps the CPU running while a dropped link is being watched; null until the first drop.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Assigned only in initView, so every callback and event handler that touches it relies on
     * initView having run.
     */
    private BleHelper bleInstance;

    /**
     * Dispatches server replies by the flag given with each request in initData: 1 is the profile,
     * 2 the latest version. Other flags get only the base handling.
     */
    @Override
    protected void success(int flag, String data) {
        super.success(flag, data);
        switch (flag) {
            case 1://获取用户信息
                // A null parse result skips all saving and the profile-completion check.
                UserInfoEntity userInfoEntity = GsonUtil.from(data, UserInfoEntity.class);
                if (userInfoEntity != null) {
                    BaseUserEntity user = UserUtil.toBaseUserEntity(userInfoEntity);
                    // The user id is written to file and the full user to the database before the
                    // completion check, so the next screen can read them.
                    UserUtil.saveUserIdToFile(context, user.UserId);
                    UserUtil.saveUserToDataBase(user);
                    // Opens profile completion only when there is no head image and the nickname
                    // still equals the app-user string followed by the user number. For example,
                    // with the string "user" and number 1024, a nickname of "user1024" qualifies.
                    if (TextUtils.isEmpty(userInfoEntity.HeadImage)
                            && userInfoEntity.Nickname.equals(getString(R.string.string_app_user) + userInfoEntity.UserNumber)) {
                        ActivityUtil.startActivity(context, CompleteUserInfoActivity.class);
                    }
                }
                break;
            case 2:// 检测更新
                SingleResult<VersionEntity> versionEntityResult = GsonUtil.from(data, new TypeToken<SingleResult<VersionEntity>>() {
                });
                // A negative Status or missing Data means no usable version. An update is offered
                // only when the server's code is strictly higher: 12 against an installed 11
                // qualifies, while 11 against 11 does not.
                if (versionEntityResult != null && versionEntityResult.Status >= 0 && versionEntityResult.Data != null) {
                    versionEntity = versionEntityResult.Data;
                    int currentVersionCode = VersionUtil.getVersionCode(context);
                    if (versionEntity.VersionCode > currentVersionCode) { //判断更新
                        // Asks for storage permission first; checkUpdate itself runs only after it
                        // is granted.
                        MainActivityPermissionsDispatcher.checkUpdateWithCheck(this);
                    }
                }
                break;
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroy. The listener is attached
     * before the first tab is checked so that the check change reaches selectFragment.
     */
    @Override
    public void initView() {
        super.initView();
        initNetWorkConnectReceiver();       //注册网络广播接收器
        public_bottom_bar_layout.setOnCheckedChangeListener(new MyRadioGroupCheckChange());
        tab_index.setChecked(true);

        bleInstance = BleHelper.getInstance();
    }

    /**
     * Both requests share callback, and the number passed with each becomes the flag seen in
     * success. The profile is fetched only when no login is recorded, while the version check
     * always runs.
     */
    @Override
    public void initData() {
        super.initData();
        if (!UserUtil.isLogin(context)) {
            SFactory.getPersonalService().getProfileInfo(callback, 1);
        }
        SFactory.getAppService().postLatestVersion(callback, 2);
    }

    /**
     * Returning true opts into the base class's EventBus handling; the Subscribe methods below
     * only receive events while the activity is registered.
     */
    @Override
    public boolean isRegistEventBus() {
        return true;
    }

    /**
     * Runs on every return to the screen. The service is bound only if no handle exists yet, and a
     * fresh location fix is requested each time because the listener stops location after one
     * result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initService();
        setRedPointDisplay(UserUtil.haveUnreadMsg(context));  //设置新消息红色圆点显示
        //每次resume时验证定位权限,允许了则获取当前定位城市
        MainActivityPermissionsDispatcher.initLocationWithCheck(this);
    }

    /**
     * Recovers fragment references when the fragment manager reattaches existing fragments, for
     * example after the activity is recreated, so that selectFragment shows them instead of adding
     * duplicates. A field that is already set is left alone, so the attach that follows
     * selectFragment's own add changes nothing.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (indexFragment == null && fragment instanceof IndexFragment) {
            indexFragment = (IndexFragment) fragment;
        } else if (infoFragment == null && fragment instanceof InfoFragment) {
            infoFragment = (InfoFragment) fragment;
        } else if (momentsFragment == null && fragment instanceof MomentsFragment) {
            momentsFragment = (MomentsFragment) fragment;
        } else if (storeFragment == null && fragment instanceof StoreFragment) {
            storeFragment = (StoreFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    /**
     * A back press within 2000 ms of the toasted one finishes the activity and clears the activity
     * stack; otherwise the press shows the toast and is consumed. For presses at 5000 and 6500 ms
     * the second quits, while at 5000 and 7500 ms the second toasts again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                SToast.showLong(this, "再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                finish();
                try {
                    // An exception from the stack exit is only printed, and the key still falls
                    // through to super.
                    ActivityStack.getInstanse().exit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts an AMap location request whose listener stores one result and then stops location.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void initLocation() {
        AMapHelper.getInstance().startLocation(context, new MyAMapLocationListener());
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void denied() {
        SToast.showShort(context, R.string.permission_apply_location_defeated);
    }

    /**
     * Reached when location was refused with "never ask again". The positive button opens the
     * app's settings page, and the negative one shows the same failure toast as denied.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgain() {
        DialogUtil.showPermissionAlert(context, getString(R.string.permission_lack_location), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    ActivityUtil.skipToSettingPage(context);
                } else if (which == DialogAction.NEGATIVE) {
                    SToast.showShort(context, R.string.permission_apply_location_defeated);
                }
            }
        });
    }

    /**
     * Runs once storage permission is held and passes along versionEntity from the version reply.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void checkUpdate() {
        SoftUpdate.checkUpdate(context, versionEntity);
    }


    /**
     * Forwarding the result to the dispatcher is what lets the permission-gated methods run after
     * the system dialog closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * groupIndex is the checked button's position in the bar, from 0 (index) to 4 (mine). Every
     * other existing fragment is hidden, and the chosen one is added into contentLayout on first
     * use and only shown afterwards, so each tab keeps its state. An index outside 0 to 4 commits
     * an empty transaction.
     */
    private void selectFragment(int groupIndex) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (groupIndex) {
            case 0:
                if (infoFragment != null) {
                    ft.hide(infoFragment);
                }
                if (momentsFragment != null) {
                    ft.hide(momentsFragment);
                }
                if (storeFragment != null) {
                    ft.hide(storeFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                // The field is set before commit, so a second tap on this tab takes the show
                // branch instead of adding again.
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    ft.add(R.id.contentLayout, indexFragment);
                } else {
                    ft.show(indexFragment);
                }
                break;
            case 1:
                if (indexFragment != null) {
                    ft.hide(indexFragment);
                }
                if (momentsFragment != null) {
                    ft.hide(momentsFragment);
                }
                if (storeFragment != null) {
                    ft.hide(storeFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                if (infoFragment == null) {
                    infoFragment = new InfoFragment();
                    ft.add(R.id.contentLayout, infoFragment);
                } else {
                    ft.show(infoFragment);
                }
                break;
            case 2:
                if (indexFragment != null) {
                    ft.hide(indexFragment);
                }
                if (infoFragment != null) {
                    ft.hide(infoFragment);
                }
                if (storeFragment != null) {
                    ft.hide(storeFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                if (momentsFragment == null) {
                    momentsFragment = new MomentsFragment();
                    ft.add(R.id.contentLayout, momentsFragment);
                } else {
                    ft.show(momentsFragment);
                }
                break;
            case 3:
                if (indexFragment != null) {
                    ft.hide(indexFragment);
                }
                if (infoFragment != null) {
                    ft.hide(infoFragment);
                }
                if (momentsFragment != null) {
                    ft.hide(momentsFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                if (storeFragment == null) {
                    storeFragment = new StoreFragment();
                    ft.add(R.id.contentLayout, storeFragment);
                } else {
                    ft.show(storeFragment);
                }
                break;
            case 4:
                if (indexFragment != null) {
                    ft.hide(indexFragment);
                }
                if (infoFragment != null) {
                    ft.hide(infoFragment);
                }
                if (momentsFragment != null) {
                    ft.hide(momentsFragment);
                }
                if (storeFragment != null) {
                    ft.hide(storeFragment);
                }
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.contentLayout, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;
        }
        // commit is asynchronous: the fragments change on a later pass of the main loop, not
        // before this method returns.
        ft.commit();
    }

    /**
     * 初始化网络变化监听
     */
    private void initNetWorkConnectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkConnectReceiver = new NetworkConnectReceiver();
        registerReceiver(networkConnectReceiver, filter);
    }

    /**
     * The null check covers an onDestroy that happens before initView registered the receiver.
     */
    private void unregisterNetworkReceiver() {
        if (networkConnectReceiver != null) {
            unregisterReceiver(networkConnectReceiver);
        }
    }

    /**
     * Translates the checked id into the child's position. The order of buttons in the layout
     * therefore decides which fragment each tab shows, and reordering the bar remaps the tabs.
     */
    private class MyRadioGroupCheckChange implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // When the group is cleared, checkedId is -1 and findViewById returns null, so the
            // index becomes -1 and selectFragment commits an empty transaction.
            int childIndex = group.indexOfChild(group.findViewById(checkedId));
            selectFragment(childIndex);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }


    //===========蓝牙设备类===========
    private void initService() {
        // Starting the service as well as binding it keeps BleService running after this activity
        // unbinds. The null check on the shared handle stops each resume from binding again once
        // connected.
        if (BleHelper.bleService == null) {
            Intent intent = new Intent(this, BleService.class);
            this.startService(intent);
            this.bindService(intent, mConn, BIND_AUTO_CREATE);
        }
    }

    /**
     * Publishes the remote handle in the static BleHelper.bleService so that helpers elsewhere can
     * use it. Registering mCallback is what routes the service's events into this activity.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                BleHelper.bleService = IRemoteService.Stub.asInterface(service);
                BleHelper.bleService.registerCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Also called directly from onDestroy with a null name, because the system invokes it only
        // when the service's process goes away, not on unbind.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                if (BleHelper.bleService != null) {
                    BleHelper.bleService.unregisterCallback(mCallback);
                    BleHelper.bleService = null;
                }
            } catch (RemoteException e) {
                // A dead service can't unregister; the handle is cleared all the same.
                BleHelper.bleService = null;
                e.printStackTrace();
            }
        }
    };

    /**
     * IRemoteCallback的实现类
     */
    IRemoteCallback.Stub mCallback = new IRemoteCallback.Stub() {

        /* 扫描到的设备信息 */
        @Override
        public void bleScanResult(String deviceName, String mac, int rssi) throws RemoteException {
        }

        /* 扫描时出现的错误 */
        @Override
        public void bleScanError(String content) throws RemoteException {
        }

        /* 获取当前设备的通信信号强度 */
        @Override
        public void onRemoteRssi(int rssi) throws RemoteException {
            // Signal strength is only logged.
            SLog.e("bleLog", rssi + "");
        }

        /* 连接的设备是否支持这功能 */
        @Override
        public void bleSupportFeature(boolean isSupport) throws RemoteException {
            // The flag is stored first, so BleHelper readers see it even when the service does not
            // support the feature. With support and Bluetooth on, a saved current MAC means a link
            // existed before this rebind, so the MAC is cleared and the device is reconnected as
            // type 3. Without a saved MAC the type is just reset. With Bluetooth off, every saved
            // MAC is dropped.
            BleHelper.isSupportFeature = isSupport;
            if (BleHelper.isSupportFeature) {
                if (BleHelper.bleService.isBleEnable()) {
                    String currentMac = bleInstance.getCurrentConnectBleMac(context);
                    if (NullUtil.isNotNull(currentMac)) {
                        // Cleared before reconnecting; status 1 saves it again once the link is
                        // up.
                        bleInstance.clearCurrentConnectBleMac(context);
                        // connectType labels why a link is made, per the cases in bleStatus: 0
                        // manual, 1 connect and identify, 2 drop reconnect, 3 after a service
                        // rebind.
                        BleHelper.connectType = 3;
                        // isReconnect false limits this attempt to the first scan plus at most
                        // five rescans.
                        scanAndConnect(currentMac, false);
                        SLog.e("bleLog", "service为null，重连设备中……MAC：" + currentMac);
                    } else {
                        bleInstance.resetBleConnectType();
                    }
                } else {
                    SLog.e("bleLog", "蓝牙不可用，清空保存的mac地址");
                    bleInstance.clearAllMac(context);
                }
            }
        }

        /* 当前连接设备的状态 */
        @Override
        public void bleStatus(int status, final String address) throws RemoteException {
            // Each status first posts AtomicBooleanEvent(false), before any branch. Status 1 is
            // connected, 4 failed and 6 timed out; every other value is treated as a disconnect.
            EventBus.getDefault().post(new AtomicBooleanEvent(false));
            SLog.e("bleLog", "bleStatus：" + status);
            switch (status) {
                case 1://连接成功
                    DialogUtil.dismissBleDialog();  //进入校准，关闭连接设备的dialog提示
                    BleHelper.discernDeviceOver = false;
                    // Setting this stops onScanComplete from starting another scan for the same
                    // attempt.
                    connectSuccess = true;        //连接已成功，标记一下
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //连接成功，清除保存的扫描手动连接的mac
                            bleInstance.clearAssignBleMac(context);
                            //保存当前连接设备的mac
                            bleInstance.saveCurrentConnectBleMac(context, address);
                            // Case 0 closes the add-device screen if it is open and toasts; 1
                            // opens the calibration dialog a second later; 2 and 3 only reset the
                            // type. ReconnectTask ends its watch as soon as connectType is no
                            // longer 2.
                            switch (BleHelper.connectType) {
                                case 0: //手动连接
                                    //关闭添加蓝牙设备的activity
                                    if (NullUtil.isNotNull(ActivityStack.getInstanse()
                                            .getActivityByClass(IndexAddDeviceActivity.class))) {
                                        ActivityStack.getInstanse()
                                                .popActivity(IndexAddDeviceActivity.class);
                                    }
                                    runOnUiThreadToast(getString(R.string.string_ble_connect_success));
                                    break;
                                case 1: //立即识别车牌，识别车牌
                                    bleInstance.resetBleConnectType();  //不重连，重置连接类型
                                    // postDelayed on tab_mine uses that view's main-thread queue
                                    // for a 1000 ms delay.
                                    tab_mine.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThreadToast(getString(R.string.string_ble_connect_success_discern_device));
                                            DialogUtil.skipFullDialog(context, "standard_check");
                                        }
                                    }, 1000);
                                    break;
                                case 2: //掉线重连
                                    bleInstance.resetBleConnectType();  //不重连，重置连接类型
                                    break;
                                case 3: //服务重新绑定后重连
                                    bleInstance.resetBleConnectType();  //不重连，重置连接类型
                                    break;
                            }
                            // Runs after the switch for every connect type.
                            bleInstance.discernDevice();    //开启识别车牌功能
                            // 更新【新增设备】的连接状态
                            EventBus.getDefault().post(new DeviceConnectChangeDEvent(true));
                        }
                    });
                    break;
                case 4: //连接失败
                    DialogUtil.dismissBleDialog();
                    runOnUiThreadToast(getString(R.string.string_ble_connect_failure_please_retry));
                    // A failed link is torn down after the failure toast, through disconnectBle.
                    bleInstance.disconnectBle(context);
                    break;
                case 6: //连接超时
                    // The timeout toast appears only if the progress dialog is the one showing;
                    // otherwise the timeout passes silently.
                    if ("progress".equals(DialogUtil.getBleDialogType())) {
                        DialogUtil.dismissBleDialog();
                        runOnUiThreadToast(getString(R.string.string_ble_connect_overtime_please_retry));
                    }
                    break;
                default:
                    // Clearing the flag lets onScanComplete rescan on the next attempt.
                    connectSuccess = false;
                    // 清空已保存各类连接类型的mac地址
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleInstance.clearAllMac(context);
                            // 更新【新增设备】的连接状态
                            EventBus.getDefault().post(new DeviceConnectChangeDEvent(false));
                        }
                    });
                    break;
            }
        }

        /* 当前连接设备操作的回传 */
        @Override
        public void bleCallBackResult(byte cmd, int flag) throws RemoteException {
            // StringUtils turns the raw command byte into a code. Per the case labels, 1 is device
            // identified, 3 topple, 10 recalibrated and 11 release; other codes are only logged.
            int backCmd = StringUtils.getBleCallbackInfo(cmd);
            SLog.e("bleLog", "收到的蓝牙发送过来的指令：" + backCmd);
            switch (backCmd) {
                case 1:  //识别出设备
                    // Clearing this flag is what lets later topple (3) and release (11) commands
                    // be acted on.
                    if (BleHelper.isNeedReviseDevice) {
                        BleHelper.isNeedReviseDevice = false;
                    }
                    // The success toast is skipped while a connected calibration is under way.
                    if (!BleHelper.isConnectedCalibration) {
                        tab_index.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThreadToast(getString(R.string.string_ble_discern_device_success));
                            }
                        }, 1000);
                    }
                    break;
                case 3:  //倾倒提醒
                    // Acts only once identification has finished and no revision is pending. The
                    // device warning is released on every 3, but the topple dialog and ring start
                    // only when neither the calibration dialog nor a topple dialog is already up,
                    // so repeated 3s do not stack alerts.
                    if (BleHelper.discernDeviceOver && !BleHelper.isNeedReviseDevice) {
                        SLog.d("bleLog", "收到03指令，解除03");
                        bleInstance.relieveToppleWarning();
                        if (!"standard_check".equals(DialogUtil.getBleDialogType())
                                && !"topple".equals((DialogUtil.getBleDialogType()))) {
                            DialogUtil.skipFullDialog(context, "topple");
                            RingShakeUtil.playToppleRemind(context);
                        }
                    }
                    break;
                case 10:  //再次校准成功后重连
                    // The MAC is read when the command arrives and used 500 ms later to disconnect
                    // and rescan with isReconnect false.
                    final String restartDeviceMac = bleInstance.getCurrentConnectBleMac(context);
                    tab_index.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleInstance.disconnectBle(context);
                            runOnUiThreadToast(getString(R.string.string_ble_disconnect_device));
                            //断开重连
                            scanAndConnect(restartDeviceMac, false);
                        }
                    }, 500);
                    break;
                case 11: //a3解除
                    // Closes the dialog only when it is the topple dialog, whether or not the
                    // release is sent to the device.
                    if ("topple".equals(DialogUtil.getBleDialogType())) {
                        DialogUtil.dismissBleDialog();
                    }
                    if (BleHelper.discernDeviceOver && !BleHelper.isNeedReviseDevice) {
                        SLog.d("bleLog", "收到A3指令，解除A3");
                        bleInstance.relieveA3();
                    }
                    break;
            }
        }
    };

    /**
     * Callers on any thread can use this; the toast itself is shown from the main thread.
     */
    private void runOnUiThreadToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SToast.showShort(context, toast);
            }
        });
    }

    /**
     * Does nothing while Bluetooth is off. Each pass scans for 20 s (20 * 1000 ms), and any result
     * whose address StringUtil.isSameDevice matches to mac starts connectDevice. For example, a
     * non-reconnect search that never finds the device, starting from repetCount 0, runs 6 scans
     * in total (about 120 s) and then stops. A reconnect search keeps rescanning until
     * connectSuccess is set.
     */
    private void scanAndConnect(final String mac, final boolean isReconnect) {
        if (bleInstance.getBleEnableStatus()) {
            SLog.d("bleLog", "当前连接类型：" + BleHelper.connectType);
            if (BleHelper.getInstance().canShowProgressDialog()) {
                DialogUtil.skipFullDialog(context, "progress", getString(R.string.string_ble_scanning));
            }
            /* 扫描周围的设备 */
            FastBleHelper.getBleManager(context)
                    .scanDevice(new ListScanCallback(20 * 1000) {
                        @Override
                        public void onScanning(ScanResult result) {
                            String deviceMac = result.getDevice().getAddress();
                            if (StringUtil.isSameDevice(mac, deviceMac)) {
                                try {
                                    // Seeing the device resets the retry count for the next
                                    // attempt.
                                    repetCount = 0;
                                    if (BleHelper.getInstance().canShowProgressDialog()) {
                                        DialogUtil.skipFullDialog(context, "progress", getString(R.string.string_ble_connecting));
                                    }
                                    BleHelper.isNeedReviseDevice = false;
                                    bleInstance.connectDevice(context, mac);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onScanComplete(ScanResult[] results) {
                            // Once status 1 has set connectSuccess, no rescan happens. Otherwise
                            // the code counts the results whose address exactly equals mac, and
                            // rescans only when there are none.
                            if (!connectSuccess) {
                                int total = 0;
                                String deviceMac;
                                for (ScanResult result : results) {
                                    deviceMac = result.getDevice().getAddress();
                                    if (mac.equals(deviceMac)) {
                                        total++;
                                    }
                                }
                                if (total == 0) {
                                    if (isReconnect) { //重连则无限扫描
                                        scanAndConnect(mac, true);
                                    } else { //主动扫描则循环5次
                                        // For a non-reconnect search, repetCount climbs 0 to 5
                                        // across empty scans; at 5 the search stops without any
                                        // further message.
                                        if (repetCount < 5) {
                                            repetCount++;
                                            scanAndConnect(mac, false);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        // The reconnect ticks and the service binding end with this screen; the next one binds
        // again in onResume.
        reConnectTimer.cancel();
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Unregisters mCallback and nulls the shared handle before unbinding, since a normal
        // unbind does not trigger onServiceDisconnected.
        if (BleHelper.bleService != null) {
            mConn.onServiceDisconnected(null);
            unbindService(mConn);
        }
    }


    /**
     * 监听蓝牙开关状态，事件
     */
    @Subscribe
    public void bleOpenStatus(BleStateChangeEvent event) {
        // A false status means the Bluetooth switch went off, so the saved MACs are cleared.
        if (event != null) {
            if (!event.status) {
                bleInstance.clearAllMac(context);
                SLog.e("bleLog", "用户手动关闭蓝牙，清空已连接设备的mac地址信息");
            }
        }
    }

    /**
     * 监听蓝牙连接状态，事件
     */
    @Subscribe
    public void bleConnectStatus(BleConnectChangeEvent event) {
        // A drop leads to reconnection only when the type is not 1, Bluetooth is on and a current
        // MAC is saved. In that case connectType becomes 2, an endless rescan starts and
        // ReconnectTask begins its 20-tick watch. Any other drop clears every saved MAC.
        if (event != null) {
            if (!event.status) {
                String currentConnectMac = bleInstance.getCurrentConnectBleMac(context);
                if (BleHelper.connectType != 1 && bleInstance.getBleEnableStatus()
                        && NullUtil.isNotNull(currentConnectMac)) {
                    // 蓝牙异常断开
                    SLog.e("bleLog", "蓝牙异常断开");
                    BleHelper.connectType = 2;
                    scanAndConnect(currentConnectMac, true);
                    startReconnectTask();
                } else {
                    //清空已保存各类连接类型的mac地址
                    bleInstance.clearAllMac(context);
                }
            }
        }
    }


    /**
     * 开启定时任务，异常地址后 disconnect时间内进行重连，支持锁屏也中重连
     */
    private void startReconnectTask() {
        // Cancelling the previous task keeps at most one poller ticking on the shared timer.
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }
        reconnectTask = new ReconnectTask();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // If the power service is unavailable, the new task is never scheduled, so no disconnect
        // alert follows this drop.
        if (pm != null) {
            // Not reference counted, so a single release frees it. The 10-minute timeout releases
            // it even if the task never does. A lock from an earlier drop is released first.
            if (wakeLock != null) {
                wakeLock.release();
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            // The first tick fires at once, then one every 1000 ms.
            reConnectTimer.schedule(reconnectTask, 0, 1000);
        }
    }

    /**
     * 重连定时任务
     */
    private class ReconnectTask extends TimerTask {
        /**
         * Tick count, only read and written on the main thread.
         */
        private int time; //重连次数

        @Override
        public void run() {
            // Each tick is moved to the main thread, because it may release the lock and open a
            // dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    // The 20th tick comes about 19 s after scheduling. If the connect type is
                    // still 2, meaning no successful reconnect reset it, the user gets the
                    // disconnect alert. A reconnect that reset it ends the task and its lock.
                    if (BleHelper.connectType != 2) {
                        wakeLock.release();
                        cancel();
                    } else if (time >= 20) {
                        wakeLock.release();
                        reconnectTask.cancel();
                        DialogUtil.skipFullDialog(context, "disconnect");
                        RingShakeUtil.playDisconnectRemind(context);
                    }
                }
            });
        }
    }

    /**
     * 有未读消息则显示红色圆点
     */
    private void setRedPointDisplay(boolean haveUnreadMsg) {
        // Picks the tab selector with or without the dot and places it above the text.
        // setCompoundDrawables uses the drawable's bounds as given, so setBounds is needed before
        // it.
        Drawable drawable;
        if (haveUnreadMsg) {
            drawable = ContextCompat.getDrawable(context, R.drawable.public_bottom_tab5_selector_point);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.public_bottom_tab5_selector);
        }
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tab_mine.setCompoundDrawables(null, drawable, null, null);
    }

    @Subscribe
    public void refreshMsgPoint(RedPointEvent event) {
        if (event != null) {
            // Applies the dot state carried by the event.
            setRedPointDisplay(event.showRedPoint);
        }
    }

    /**
     * An error code of 0 means a fix. The city id is stored only when a city name is present, and
     * the name only when it is non-empty, but longitude and latitude are stored for every fix.
     * Location stops after the first callback either way, so the next resume starts a new request.
     */
    private class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                String cityName = aMapLocation.getCity();
                String cityId = null;
                if (NullUtil.isNotNull(cityName)) {
                    cityId = aMapLocation.getCityCode();
                    if (NullUtil.isNotNull(cityId)) {
                        SharedPreferenceUtil.setCityInfo(context, "location_city_id", cityId);
                    }
                    SharedPreferenceUtil.setCityInfo(context, "location_city_name", cityName);
                }
                SharedPreferenceUtil.setCityInfo(context, "location_city_longitude",
                        String.valueOf(aMapLocation.getLongitude()));
                SharedPreferenceUtil.setCityInfo(context, "location_city_latitude",
                        String.valueOf(aMapLocation.getLatitude()));
                AMapHelper.getInstance().destroyLocation();
                SLog.d("当前定位城市：" + cityName + "  城市code：" + cityId + "  经纬度：" + aMapLocation.getLongitude() +
                        "  " + aMapLocation.getLatitude());
            } else {
                AMapHelper.getInstance().destroyLocation();
                SToast.showShort(context, R.string.location_failure);
            }
        }
    }

}
