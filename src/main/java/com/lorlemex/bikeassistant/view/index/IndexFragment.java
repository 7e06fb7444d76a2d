/*
 * Device tab built on BaseRecyclerFragment. It lists bound devices page by page from the device
 * service, marks a device connected when its MAC matches the current BLE connection, and binds
 * devices returned by the add-device screen. List and bind requests share the base class callback
 * and are told apart by request code: 101 and 102 for the list, TAG_BINDING for binding. Tapping a
 * device whose type is not 8102 shows an overlay page inside this fragment, whose child container
 * swaps between the detail and setting fragments; openedDevice and isSettingShown track that page
 * and are reset together. EventBus events for unbinding and connection changes update the screen
 * on the main thread.
 */
package com.lorlemex.bikeassistant.view.index;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment;
import com.lorlemex.bikeassistant.other.ble.entity.DeviceEntity;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.IndexAddDeviceActivity;
import com.lorlemex.bikeassistant.view.index.adapter.MyBikeDeviceAdapter;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.event.DeviceConnectChangeDEvent;
import com.lorlemex.bikeassistant.view.index.event.UnbindDeviceEvent;
import com.lorlemex.bikeassistant.view.index.fragment.TCDeviceDetailFragment;
import com.lorlemex.bikeassistant.view.index.fragment.TCDeviceSettingFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（设备）：已绑定设备列表，显示连接状态。
 * 添加设备：扫描连接后 IndexAddDeviceActivity 返回 resultCode 5 和 "deviceEntity"，在此绑定并刷新。
 * 点击毕力吧（8102）打开 BLDeviceDetailActivity；点击儿童锁（8101）在本页的设备页中打开
 * TCDeviceDetailFragment，设备页右上角“设置”切换到 TCDeviceSettingFragment。
 */
public class IndexFragment extends BaseRecyclerFragment<BindDeviceEntity> {
    /**
     * Request code for the add-device screen; a bind follows only when that screen returns
     * RESULT_ADD_DEVICE together with a deviceEntity extra.
     */
    private static final int REQUEST_ADD_DEVICE = 1;
    private static final int RESULT_ADD_DEVICE = 5;
    /**
     * 绑定设备的请求码（101/102 为列表刷新/加载更多）
     */
    private static final int TAG_BINDING = 1;

    /**
     * Overlay that holds the device page; it is set to GONE whenever no device is open.
     */
    private View fi_device_layout;
    private TextView fi_device_title;
    /**
     * 设备页当前打开的儿童锁，null 表示设备页未打开
     */
    private BindDeviceEntity openedDevice;
    /**
     * True while the setting fragment fills the container; it decides whether the back button
     * returns to the detail fragment or closes the page.
     */
    private boolean isSettingShown;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_index;
    }

    @Override
    public boolean isRegistEventBus() {
        // Needed so that the Subscribe methods below receive events.
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fi_device_layout = rootView.findViewById(R.id.fi_device_layout);
        fi_device_title = (TextView) rootView.findViewById(R.id.fi_device_title);
        rootView.findViewById(R.id.fi_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's own startActivityForResult is used so the result is delivered to
                // this fragment's onActivityResult.
                startActivityForResult(new Intent(context, IndexAddDeviceActivity.class), REQUEST_ADD_DEVICE);
            }
        });
        rootView.findViewById(R.id.fi_device_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置页返回详情页，详情页返回列表
                if (isSettingShown) {
                    showDeviceDetail();
                } else {
                    closeDevicePage();
                }
            }
        });
        rootView.findViewById(R.id.fi_device_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops the setting fragment from opening twice or with no device; each
                // accepted tap creates a new fragment instance.
                if (openedDevice != null && !isSettingShown) {
                    isSettingShown = true;
                    showDeviceFragment(TCDeviceSettingFragment.newInstance(openedDevice));
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter<BindDeviceEntity> getAdapter() {
        return new MyBikeDeviceAdapter(context);
    }

    /**
     * Any flag other than 101 uses the current row count as the offset: with 20 devices shown a
     * load-more request passes 20, while a refresh always passes 0.
     */
    @Override
    public void getData(int flag) {
        // 101 从头刷新，102 以已加载的条数为偏移加载下一页
        SFactory.getDeviceService().Fetch(callback, flag, flag == 101 ? 0 : getList().size());
    }

    @Override
    public ArrayList<BindDeviceEntity> getList(int requestCode, String result) {
        SingleResult<Pagination<BindDeviceEntity>> singleResult = GsonUtil.from(result,
                new TypeToken<SingleResult<Pagination<BindDeviceEntity>>>() {
                });
        // Null is returned to the base class both on unparseable JSON and when Data is missing.
        if (singleResult == null || singleResult.Data == null) {
            return null;
        }
        // Connection flags are set before the items reach the adapter, so the first draw already
        // shows each device's state.
        setConnectStatus(singleResult.Data.Items);
        return singleResult.Data.Items;
    }

    @Override
    public int getEmptyTextId() {
        return R.string.index_no_device;
    }

    @Override
    public void success(int requestCode, String responseString) {
        // The base class handles list responses; the bind response is recognised here by its
        // request code.
        super.success(requestCode, responseString);
        if (requestCode == TAG_BINDING) {
            SingleResult<BindDeviceEntity> bindResult = GsonUtil.from(responseString,
                    new TypeToken<SingleResult<BindDeviceEntity>>() {
                    });
            // A non-negative Status counts as success and triggers a refresh so the new device
            // appears; a negative Status shows the server's Message, and an unparseable response
            // shows nothing.
            if (bindResult != null && bindResult.Status >= 0) {
                SToast.showShort(context, R.string.index_bind_success);
                refresh();
            } else if (bindResult != null) {
                SToast.showShort(context, bindResult.Message);
            }
        }
    }

    @Override
    public void onListItemClick(int position) {
        BindDeviceEntity entity = getListItem(position);
        // Type 8102 opens its own activity; every other type, not only 8101, opens the device page
        // inside this fragment.
        if (entity.DeviceType == 8102) {
            ActivityUtil.startActivity(context, BLDeviceDetailActivity.class, entity);
        } else {
            openDevicePage(entity);
        }
    }

    /**
     * 添加设备返回：resultCode 5 时绑定选中的设备
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so cancelling the add screen or returning any other
        // result code binds nothing.
        if (requestCode == REQUEST_ADD_DEVICE && resultCode == RESULT_ADD_DEVICE && data != null) {
            DeviceEntity device = data.getParcelableExtra("deviceEntity");
            if (device != null) {
                showProgress();
                // The new entity carries the scanned MAC, a null second argument, the type and the
                // name; the server's reply then arrives in success under TAG_BINDING.
                SFactory.getDeviceService().Binding(callback, TAG_BINDING,
                        new BindDeviceEntity(device.mac, null, device.DeviceType, device.name));
            }
        }
    }

    /**
     * 解绑后关闭设备页并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindDevice(UnbindDeviceEvent event) {
        // The device page is closed before the list reloads without the unbound device.
        closeDevicePage();
        refresh();
    }

    /**
     * 连接状态变化时重绘列表的连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectChange(DeviceConnectChangeDEvent event) {
        ArrayList<BindDeviceEntity> list = getList();
        // Does nothing until a list has loaded; otherwise every row is recomputed and the adapter
        // redraws.
        if (NullUtil.isNotNull(list)) {
            setConnectStatus(list);
            mNotifyDataSetChanged();
        }
    }

    /**
     * 与当前连接的mac相同即为已连接
     */
    private void setConnectStatus(ArrayList<BindDeviceEntity> list) {
        if (list == null) {
            return;
        }
        // The connected MAC is read once per pass, so every row is compared against the same
        // value.
        String currentMac = BleHelper.getInstance().getCurrentConnectBleMac(context);
        for (BindDeviceEntity entity : list) {
            // StringUtil.isSameDevice decides the match; with no current connection, every device
            // is marked disconnected.
            entity.isConnect = NullUtil.isNotNull(currentMac) && entity.DeviceMac != null
                    && StringUtil.isSameDevice(currentMac, entity.DeviceMac);
        }
    }

    //===========儿童锁设备页===========
    private void openDevicePage(BindDeviceEntity entity) {
        openedDevice = entity;
        fi_device_title.setText(entity.DeviceName);
        // showDeviceDetail clears isSettingShown, so opening a device always starts on the detail
        // fragment.
        showDeviceDetail();
        fi_device_layout.setVisibility(View.VISIBLE);
    }

    private void showDeviceDetail() {
        isSettingShown = false;
        showDeviceFragment(TCDeviceDetailFragment.newInstance(openedDevice));
    }

    private void showDeviceFragment(Fragment fragment) {
        // replace removes whatever fragment is already in the container; commitAllowingStateLoss
        // does not throw after state is saved, but a commit made at that point is not kept on
        // restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fi_device_container, fragment)
                .commitAllowingStateLoss();
    }

    private void closeDevicePage() {
        // When no device page is open, an unbind event only refreshes the list.
        if (openedDevice == null) {
            return;
        }
        // The child fragment is removed so the detail or setting fragment does not stay attached
        // behind the hidden layout.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fi_device_container);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // Both fields are cleared so the next tap or back press starts from a closed page.
        openedDevice = null;
        isSettingShown = false;
        fi_device_layout.setVisibility(View.GONE);
    }
}
