/*
 * Screen where the user types a bike code by hand: confirm hands the code back to the caller, and
 * the toolbar's right menu switches the camera flash on and off as a torch. The torch state lives
 * in camera and isLight, which onRightMenuClick, closedLight, onBackPressed and onDestroy share,
 * so the torch is turned off when the screen is left by back or is destroyed.
 */
package com.lorlemex.bikeassistant.view.common;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ScreenUtil;

/**
 * 描述：输入车架码
 */
public class InputBikeCodeActivity extends BaseActivity {
    @Bind(R.id.aibc_bike_code)
    EditText aibc_bike_code;
    @Bind(R.id.aibc_banner)
    ImageView aibc_banner;

    @Override
    public int getContentViewId() {
        return R.layout.activity_input_bike_code;
    }

    @Override
    public void initView() {
        super.initView();
        // Banner height is 0.549 of the screen width, which keeps a fixed aspect ratio; a 1080 px
        // wide screen gives (int) 592.92 = 592 px.
        aibc_banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil.getScreenWidth(context) * 0.549)));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick(R.id.aibc_confirm)
    public void onConfirm() {
        String bikeCode = aibc_bike_code.getText().toString();
        // When NullUtil accepts the text, it goes back unchanged; otherwise a toast asks for a
        // valid code and the screen stays open.
        if (NullUtil.isNotNull(bikeCode)) {
            // The caller receives result code 2 with the code under the "lockCode" extra.
            setResult(2, new Intent().putExtra("lockCode", bikeCode));
            finish();
        } else {
            SToast.showShort(context, R.string.please_input_right_bike_code);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.input_code;
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.flashlight;
    }

    private Camera camera;
    /**
     * True while the torch counts as on; it decides which branch the right menu takes.
     */
    private boolean isLight;

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        if (!isLight) {
            try {
                // The flag is set before the camera opens, so if opening fails the next tap still
                // goes to closedLight, whose catch absorbs the error and resets the flag.
                isLight = true;
                camera = Camera.open();
                camera.startPreview();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                // Coloured as lit only once the torch is on.
                setRightMenuColor(ContextCompat.getColor(context, R.color.textColorAccent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            closedLight();
        }
    }

    /**
     * The flag is cleared and the menu colour restored outside the try, so the screen returns to
     * the off state even when the camera calls throw.
     */
    private void closedLight() {
        isLight = false;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRightMenuColor(ContextCompat.getColor(context, R.color.textColorPrimaryDark));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isLight) {
            closedLight();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving any other way (a confirmed code) turns the torch off too.
        if (isLight) {
            closedLight();
        }
        super.onDestroy();
    }
}
