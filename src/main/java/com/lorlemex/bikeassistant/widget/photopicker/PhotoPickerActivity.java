/*
 * Hosts the photo grid fragment in its container. In multi mode it offers a done menu item that
 * hands the fragment's selected paths to the static multi-select listener and then finishes. The
 * fragment reports changes in the number of checked photos through onSelectedCountChanged, which
 * enables or disables done. The fragment is created only once and receives the intent extras as
 * its arguments.
 */
package com.lorlemex.bikeassistant.widget.photopicker;

import android.support.v4.app.FragmentManager;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.widget.photopicker.fragment.PhotoPickerFragment;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnMultiSelectListener;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;

/**
 * 图片选择页：本机图片网格（PhotoPickerFragment），可拍照。
 * Started by PhotoAlbumUtil with plain startActivity; results go back only through the two static
 * listeners. Extras (read by the fragment): "MAX_COUNT" int, "multi_mode" boolean, "filePath"
 * camera/crop output path, "isCrop" boolean, "SHOW_GIF" boolean.
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * 多选完成：选中的图片路径
     */
    public static OnMultiSelectListener onMultiSelectListener;
    /**
     * 单选（剪切后）的图片，以及拍的照片；isCamera 为 true 表示来自相机
     */
    public static OnSingleSelectOrCameraListener onSingleSelectListener;

    private static final String FRAGMENT_TAG = "PhotoPickerFragment";

    private PhotoPickerFragment pickerFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    public int getTitleRes() {
        return R.string.photo_picker_title;
    }

    /**
     * Multi mode has a done menu. Read straight from the intent, because the toolbar is set up
     * before initIntentData.
     */
    @Override
    public int getRightMenuTextRes() {
        return getIntent().getBooleanExtra("multi_mode", false) ? R.string.string_complete : 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Done stays disabled until a photo is checked.
        setRightMenuEnable(false);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment.
        pickerFragment = (PhotoPickerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (pickerFragment == null) {
            pickerFragment = new PhotoPickerFragment();
            // The extras become the fragment's arguments, which is where it reads MAX_COUNT and
            // the other settings.
            pickerFragment.setArguments(getIntent().getExtras());
            // The tag lets findFragmentByTag above find this fragment after a recreation, so no
            // second copy is added.
            fm.beginTransaction().add(R.id.app_photo_picker_container, pickerFragment, FRAGMENT_TAG).commit();
        }
    }

    /**
     * Called by the fragment whenever the number of checked photos changes (multi mode).
     */
    public void onSelectedCountChanged(int count) {
        // A count of 0 disables done, so the menu never sends an empty list.
        setRightMenuEnable(count > 0);
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        // The static listener receives a copy of the paths, in the order they were checked.
        onMultiSelectListener.success(pickerFragment.getSelectedPaths());
        finish();
    }
}
