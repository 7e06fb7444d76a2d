package com.lorlemex.bikeassistant.view.index;

import com.afollestad.materialdialogs.DialogAction;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceSetActivity;
import com.lorlemex.bikeassistant.view.index.activity.WarningModeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RidingTest extends BaliTestBase {

    @Test
    public void baliPageHasRidingAndSafetyTabsAndSettings() {
        BLDeviceDetailActivity page = openBali("13800000601");
        assertNotNull(find(page.findViewById(R.id.public_tab_layout), "骑行"));
        assertNotNull(find(page.findViewById(R.id.public_tab_layout), "安全"));
        tap(page, R.id.toolbar_right_menu_1);
        BLDeviceSetActivity set = next(BLDeviceSetActivity.class);
        tap(set, R.id.abs_warning_mode);
        assertEquals(8102, started(WarningModeActivity.class).getIntExtra("deviceType", 0));
        tap(set, R.id.abs_about_bali);
        started(PublicWebViewActivity.class);
        tap(set, R.id.abs_unbind);
        confirm(DialogAction.POSITIVE);
        waitFor("the unbind", () -> "解绑成功".equals(lastToast()));
        waitFor("the emptied list", () -> find(main.getWindow().getDecorView(), "PHOENIX Bali") == null);
    }
}
