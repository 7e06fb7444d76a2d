/*
 * Drives the Bali bike pages end to end through the BaliTestBase helpers: the device page and its
 * settings, a live ride fed with location fixes, the finish screen with upload, rename and share,
 * the records list, and a ride resumed after its screen is destroyed. Each test opens the page
 * with a different phone number and reaches a ride through startRide or rideAndEnd, which keep the
 * same tap-and-await order. fix(latitude, longitude, speed) feeds positions. A step of 0.0009
 * degree of latitude is about 100 m, which lets distances be checked to two decimals.
 */
package com.lorlemex.bikeassistant.view.index;

import com.afollestad.materialdialogs.DialogAction;
import com.lorlemex.bikeassistant.Pictures;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceSetActivity;
import com.lorlemex.bikeassistant.view.index.activity.RidingFinishDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.RidingInActivity;
import com.lorlemex.bikeassistant.view.index.activity.RidingRecordActivity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.activity.WarningModeActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.StringUtil;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RidingTest extends BaliTestBase {

    @Test
    public void baliPageHasRidingAndSafetyTabsAndSettings() {
        BLDeviceDetailActivity page = openBali("13800000601");
        assertNotNull(findByText(page.findViewById(R.id.public_tab_layout), "骑行"));
        assertNotNull(findByText(page.findViewById(R.id.public_tab_layout), "安全"));
        // The first toolbar menu item opens the settings screen, whose warning mode entry must
        // pass on a deviceType extra of 8102.
        tap(page, R.id.toolbar_right_menu_1);
        BLDeviceSetActivity set = next(BLDeviceSetActivity.class);
        tap(set, R.id.abs_warning_mode);
        assertEquals(8102, started(WarningModeActivity.class).getIntExtra("deviceType", 0));
        tap(set, R.id.abs_about_bali);
        started(PublicWebViewActivity.class);
        // Unbinding needs the positive answer in the confirm dialog. After it, the main screen's
        // device list must no longer show the bike's name.
        tap(set, R.id.abs_unbind);
        confirm(DialogAction.POSITIVE);
        waitFor("the unbind", () -> "解绑成功".equals(lastToast()));
        waitFor("the emptied list", () -> findByText(main.getWindow().getDecorView(), "PHOENIX Bali") == null);
    }

    /** Starts a ride from the riding tab and brings up the riding screen. */
    private RidingInActivity startRide(BLDeviceDetailActivity page) {
        tap(page, R.id.fbr_start_riding);
        return await(RidingInActivity.class);
    }

    @Test
    public void ridingShowsLiveValuesFromFixesPausesResumesAndEndsOnConfirm() {
        RidingInActivity riding = startRide(openBali("13800000602"));
        fix(31.2000, 121.6000, 0);
        fix(31.2009, 121.6000, 5);      // about 100 m at 5 m/s
        // Speeds are shown in km/h with two decimals: 5 m/s × 3.6 = 18.00. The first moving fix
        // therefore sets both the current and the top speed.
        assertEquals("18.00", text(riding, R.id.abri_riding_speed));
        assertEquals("18.00", text(riding, R.id.abri_fast_speed));
        // 10 m/s gives 36.00 and raises the top speed.
        fix(31.2018, 121.6000, 10);
        assertEquals("36.00", text(riding, R.id.abri_fast_speed));
        // A slower fix at 2 m/s (7.20) changes only the current speed, and the top speed stays at
        // 36.00. The distance is 100 + 100 + about 44 m, which is shown as 0.24 km.
        fix(31.2022, 121.6000, 2);
        assertEquals("7.20", text(riding, R.id.abri_riding_speed));
        assertEquals("36.00", text(riding, R.id.abri_fast_speed));
        assertEquals("0.24", text(riding, R.id.abri_riding_distance));
        assertTrue(Double.parseDouble(text(riding, R.id.abri_average_speed)) > 0);

        // The lock holds for the whole ride, past its first ten minutes.
        idleFor(11 * 60 * 1000);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, StringUtil.formatSpeed(100, 0), 0);   // no time yet: no speed

        tap(riding, R.id.abri_pause);
        fix(31.2030, 121.6000, 5);      // not counted while paused
        assertEquals("0.24", text(riding, R.id.abri_riding_distance));
        tap(riding, R.id.abri_restart);
        idle();
        // Resuming starts a new segment at the fix it brings (31.2030): the way ridden while paused
        // is not counted either.
        fix(31.2039, 121.6000, 5);
        // 0.24 plus the 100 m segment from 31.2030 to 31.2039 gives 0.34.
        assertEquals("0.34", text(riding, R.id.abri_riding_distance));

        // Ending needs the positive answer. The finish screen then gets the ride as a parcel
        // marked editable, and the riding screen finishes.
        tap(riding, R.id.abri_over);
        confirm(DialogAction.POSITIVE);
        MotionEntity ride = started(RidingFinishDetailActivity.class).getParcelableExtra(MotionEntity.class.getName());
        assertTrue(ride.editable);
        assertEquals(0.34, ride.MotionDistance, 0.001);
        // Five points from six fixes. As in the three-fix rides below, which keep two points, the
        // first fix at speed 0 does not become a point.
        assertEquals(5, ride.localMotionPoints.size());
        assertTrue(riding.isFinishing());
    }

    /**
     * Depth-first search for the first ActionMenuItemView under view, returning null when there is
     * none. The loop condition also stops at leaf views, since they are not ViewGroups.
     */
    private static View menuItem(View view) {
        if (view instanceof ActionMenuItemView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A short ride of three fixes, ended; its finish screen brought up. */
    private RidingFinishDetailActivity rideAndEnd(String phone) {
        RidingInActivity riding = startRide(openBali(phone));
        fix(31.2000, 121.6000, 0);
        fix(31.2009, 121.6000, 5);
        // Three fixes 100 m apart at 5 m/s give 0.20 km and a top speed of 18.00 km/h, which the
        // finish tests check.
        fix(31.2018, 121.6000, 5);
        tap(riding, R.id.abri_over);
        confirm(DialogAction.POSITIVE);
        return next(RidingFinishDetailActivity.class);
    }

    @Test
    public void finishedRideUploadsTrackAndScreenshotAndShowsTrackAndCard() {
        RidingFinishDetailActivity finish = rideAndEnd("13800000603");
        assertEquals("0.20", text(finish, R.id.lrdc_sum_distance));
        assertEquals("18.00km/h", text(finish, R.id.lrdc_fast_speed));
        // The ride's id is read back from the intent that started the finish screen. The server
        // must then hold the ride's two track points.
        String motionId = finish.getIntent().<MotionEntity>getParcelableExtra(MotionEntity.class.getName()).MotionId;
        waitFor("the uploaded track", () -> call(cb -> SFactory.getMotionService().fetchMotionCoordinate(cb, 4, motionId, 0)).contains("\"Count\":2"));

        drawMap(finish);
        AMap map = ((MapView) finish.findViewById(R.id.map_view)).getMap();
        assertEquals(2, map.getMapScreenMarkers().size());   // start and end of the track
        // The temp image folder is counted before the map is drawn again 1.5 s later, so earlier
        // files do not matter. Exactly one new file must appear.
        File temp = new File(FileUtil.getTempImgPath()).getParentFile();
        int before = temp.list().length;
        idleFor(1500);
        drawMap(finish);
        waitFor("the screenshot", () -> temp.list().length == before + 1);
        // The stored ride must then carry an image URL on the object-store host the pattern names,
        // with /1005/ in its path.
        waitFor("the screenshot stored with the ride", () -> call(cb -> SFactory.getMotionService().fetchMotion(cb, 101, 0))
                .matches("(?s).*\"MotionImageUrl\":\"https://[^\"]*aliyuncs.com[^\"]*/1005/.*"));
    }

    @Test
    public void finishedRideIsRenamedAndItsImageShared() throws Exception {
        RidingFinishDetailActivity finish = rideAndEnd("13800000604");
        // The map is drawn twice, 1.5 s apart, as in the upload test, before the title is edited.
        drawMap(finish);
        idleFor(1500);
        drawMap(finish);
        // Tapping the title opens the edit dialog fragment. Cancelling its dialog after typing is
        // enough for the new title to show and to reach the server.
        tap(finish, R.id.lrdc_title);
        DialogFragment edit = (DialogFragment) finish.getSupportFragmentManager().findFragmentByTag("PublicDialogFragment");
        ((EditText) edit.getDialog().findViewById(R.id.dert_title)).setText("Evening ride");
        edit.getDialog().cancel();
        idle();
        assertEquals("Evening ride", text(finish, R.id.lrdc_title));
        waitFor("the new name", () -> call(cb -> SFactory.getMotionService().fetchMotion(cb, 101, 0)).contains("Evening ride"));

        // The toolbar's first action item shares. The share intent comes wrapped in a chooser, so
        // started activities are read until a chooser whose inner intent has an image type turns
        // up.
        menuItem(finish.findViewById(R.id.toolbar)).performClick();
        drawMap(finish);
        Intent[] share = new Intent[1];
        waitFor("the share sheet", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) share[0] = next.getParcelableExtra(Intent.EXTRA_INTENT);
            return share[0] != null && "image/*".equals(share[0].getType());
        });
        // The share target reads the picture through the content URI it was granted.
        assertTrue((share[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared stream must decode to a picture of positive width.
        assertTrue(Pictures.width(share[0].getParcelableExtra(Intent.EXTRA_STREAM)) > 0);
    }

    @Test
    public void recordsAreGroupedByDatePagedOpenedAndDeleted() {
        RidingFinishDetailActivity finish = rideAndEnd("13800000605");
        String name = text(finish, R.id.lrdc_title);
        // The finish screen is closed so that the records screen is opened from the device page.
        finish.finish();
        // Ride 1 to 8 start on the 10th at 10:00 to 17:00, and Ride 9 to 11 on the 11th at 18:00
        // to 20:00. Newest first, the list shows the new ride, then the 11th's group, then the
        // 10th's.
        for (int i = 1; i <= 11; i++) {
            MotionEntity older = new MotionEntity();
            older.MotionName = "Ride " + i;
            older.StartTime = String.format("2024-03-%dT%d:00:00", i > 8 ? 11 : 10, 9 + i);   // local and UTC dates agree
            call(cb -> SFactory.getMotionService().startOrModifyMotion(cb, 2, older));
        }
        tap(page, R.id.fbr_riding_record);
        RidingRecordActivity records = next(RidingRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.refresh_recyclerview);
        waitFor("the first page", () -> findByText(records.getWindow().getDecorView(), "Ride 7") != null);
        // Only the first row of each day shows its date: the new ride, Ride 11 and Ride 8. Ride 10
        // and Ride 7 share the day of the row above them and hide it.
        assertEquals(View.VISIBLE, row(records, name).findViewById(R.id.irr1_riding_date).getVisibility());
        assertEquals("03-11", ((TextView) row(records, "Ride 11").findViewById(R.id.irr1_riding_date)).getText().toString());
        assertEquals(View.GONE, row(records, "Ride 10").findViewById(R.id.irr1_riding_date).getVisibility());
        assertEquals("03-10", ((TextView) row(records, "Ride 8").findViewById(R.id.irr1_riding_date)).getText().toString());
        assertEquals(View.GONE, row(records, "Ride 7").findViewById(R.id.irr1_riding_date).getVisibility());
        // Ride 2 is not loaded with the first page.
        assertNull(findByText(records.getWindow().getDecorView(), "Ride 2"));
        // Scrolling far down asks for the next page. The scroll is repeated inside the wait
        // because the new rows arrive after the first scroll.
        list.scrollBy(0, 5000);
        waitFor("the next page", () -> {
            list.scrollBy(0, 5000);
            return findByText(records.getWindow().getDecorView(), "Ride 1") != null;
        });

        // A long press offers deletion. After confirming, the row leaves the list and the server's
        // records no longer hold it; the closing quote in the check keeps Ride 10 and Ride 11 from
        // matching.
        row(records, "Ride 1").performLongClick();
        confirm(DialogAction.POSITIVE);
        waitFor("the removed row", () -> findByText(records.getWindow().getDecorView(), "Ride 1") == null);
        assertFalse(call(cb -> SFactory.getMotionService().fetchMotion(cb, 102, 10)).contains("Ride 1\""));

        // Back at the top, the ride made here opens its finish screen, whose map fetches the track
        // and marks its start and end.
        list.scrollToPosition(0);
        idle();
        click(records, name);
        RidingFinishDetailActivity past = next(RidingFinishDetailActivity.class);
        drawMap(past);
        AMap map = ((MapView) past.findViewById(R.id.map_view)).getMap();
        waitFor("the fetched track", () -> map.getMapScreenMarkers().size() == 2);
        // A past ride's card shows its own date.
        click(records, "Ride 11");
        assertEquals("03-11", text(next(RidingFinishDetailActivity.class), R.id.lrdc_time));
    }

    @Test
    public void unfinishedRideResumesFromItsCacheWithDistanceAndTrack() {
        BLDeviceDetailActivity page = openBali("13800000606");
        RidingInActivity first = startRide(page);
        fix(31.2000, 121.6000, 0);
        fix(31.2009, 121.6000, 5);
        fix(31.2018, 121.6000, 5);   // 0.20 km, two points; the screen is then destroyed (app killed)
        // Destroying the riding screen releases the wake lock. Starting again from the same page
        // resumes the cached ride with its 0.20 km and its top speed.
        destroy(first);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        RidingInActivity resumed = startRide(page);
        assertEquals("0.20", text(resumed, R.id.abri_riding_distance));
        assertEquals("18.00", text(resumed, R.id.abri_fast_speed));
        // Two more 100 m fixes bring the total to 0.40 km and the point count to four.
        fix(31.2027, 121.6000, 5);
        fix(31.2036, 121.6000, 5);
        assertEquals("0.40", text(resumed, R.id.abri_riding_distance));
        tap(resumed, R.id.abri_over);
        confirm(DialogAction.POSITIVE);
        MotionEntity ride = started(RidingFinishDetailActivity.class).getParcelableExtra(MotionEntity.class.getName());
        assertEquals(4, ride.localMotionPoints.size());
    }
}
