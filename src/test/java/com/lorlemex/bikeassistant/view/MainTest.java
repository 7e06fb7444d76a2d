/*
 * Tests MainActivity after a full login. It covers tab fragments being created once and then shown
 * or hidden, and a double back press within two seconds finishing the screen and unbinding the BLE
 * service. It also covers a newer server version leading to a download and an install intent, the
 * first location fix storing the city through a shadowed Geocoder, and a JPush broadcast marking
 * an unread message and opening the messages screen. Each test logs in with its own number. tab
 * and tabFragments click the bottom bar and read back the fragments in its content container.
 */
package com.lorlemex.bikeassistant.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.view.index.IndexFragment;
import com.lorlemex.bikeassistant.view.info.InfoFragment;
import com.lorlemex.bikeassistant.view.mine.MineFragment;
import com.lorlemex.bikeassistant.view.mine.activity.CommentMeActivity;
import com.lorlemex.bikeassistant.view.moments.MomentsFragment;
import com.lorlemex.bikeassistant.view.store.StoreFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: tabs, back to exit, update check, location, push receipt.
 */
public class MainTest extends AppTestBase {

    /**
     * Clicks the index-th child of the bottom RadioGroup, then idles so the resulting fragment
     * transaction commits.
     */
    private void tab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.public_bottom_bar_layout)).getChildAt(index).performClick();
        idle();
    }

    /**
     * Fragments placed in the content container, in the fragment manager's order, with null
     * entries skipped.
     */
    private List<Fragment> tabFragments(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.contentLayout) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    @Test
    public void tabsAreCreatedOnceThenShownAndHidden() {
        MainActivity main = login("13800000041");
        Class<?>[] order = {IndexFragment.class, InfoFragment.class, MomentsFragment.class, StoreFragment.class, MineFragment.class};
        // After login tab 0 already exists, so clicking tabs 1 to 4 makes the five fragments.
        for (int i = 1; i < 5; i++) {
            tab(main, i);
        }
        List<Fragment> fragments = tabFragments(main);
        assertEquals(5, fragments.size());
        // Going back to tab 1 must reuse its fragment rather than add one: the list stays equal,
        // and element 1 is the only fragment not hidden.
        tab(main, 1);
        assertEquals(fragments, tabFragments(main));
        for (int i = 0; i < order.length; i++) {
            Fragment f = fragments.get(i);
            assertSame(order[i], f.getClass());
            assertEquals(i != 1, f.isHidden());
            assertTrue(f.getView() != null);
        }
        // The server's version is not newer here, so no MaterialDialog may appear.
        assertFalse("same version: no update dialog", ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = login("13800000042");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", lastToast());
        // Past the two-second window, the next press counts as a first press again, so only the
        // third press, right after it, finishes the screen.
        Thread.sleep(2100);   // the rule reads the wall clock
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("too late: only the hint again", main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        destroy(main);   // the BLE service binding goes with the screen
        // Exactly one service connection is unbound by the teardown, and the app's static BLE
        // service reference is cleared with it.
        assertNull(BleHelper.bleService);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void higherVersionDownloadsAndInstalls() throws Exception {
        // Version code 2 is set on the server before login, so the app's update check finds a
        // newer version.
        server.setLatestVersion(2, "2.0", "新版本", false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000043");
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本", ((TextView) dialog.getCustomView().findViewById(R.id.duv_update_text)).getText().toString());
        dialog.getCustomView().findViewById(R.id.duv_update_now).performClick();
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            // Drains every queued start and keeps the last one typed as an Android package
            // archive, so starts left over from login do not get in the way.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if ("application/vnd.android.package-archive".equals(i.getType())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer reads the package through the content URI it was granted.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = app.getContentResolver().openInputStream(install[0].getData())) {
            // The bytes read through the granted URI must equal the APK the server serves, so the
            // download was stored whole.
            assertArrayEquals(server.object("/download/bikeassistant-2.0.apk"), apk.readAllBytes());
        }
    }

    /**
     * The device's geocoder: every place is in Shenzhen.
     */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        /**
         * isPresent returning true makes the app treat a geocoder as available, and
         * getFromLocation ignores the coordinates and max, always giving one address with only the
         * locality set.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void firstLocationFixStoresCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        login("13800000044");
        // A GPS fix stamped with the current time. simulateLocation hands it to the listeners the
        // app registered after login, and idle runs the work that follows.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals("深圳市", SharedPreferenceUtil.getCityInfo(app, "location_city_name", null));
        assertEquals("114.06", SharedPreferenceUtil.getCityInfo(app, "location_city_longitude", null));
        assertEquals("22.54", SharedPreferenceUtil.getCityInfo(app, "location_city_latitude", null));
    }

    @Test
    public void commentPushShowsRedDotAndOpensMessages() {
        MainActivity main = login("13800000045");
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.MSG_ID", "m1");
        // EXTRA is JSON whose DATA field is itself a JSON string, hence the double escaping. The
        // inner object carries Status and an empty Data.
        push.putExtra("cn.jpush.android.EXTRA", "{\"DATA\":\"{\\\"Status\\\":10001,\\\"Data\\\":{}}\"}");
        app.sendBroadcast(push);
        idle();
        assertTrue(UserUtil.haveUnreadMsg(app));
        TextView mine = (TextView) main.findViewById(R.id.tab_mine);
        // The unread state shows as a different top drawable on the Mine tab, identified by the
        // resource it was created from.
        assertEquals(R.drawable.public_bottom_tab5_selector_point, shadowOf(mine.getCompoundDrawables()[1]).getCreatedFromResId());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the login opened
        }
        // The opened notification carries the same message id, m1, as the received one.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.MSG_ID", "m1"));
        idle();
        next(CommentMeActivity.class);
    }
}
