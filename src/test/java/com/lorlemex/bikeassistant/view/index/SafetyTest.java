/*
 * Exercises the safety tab of the Bali page: the temporary lock, one-key trace, and the fence
 * alarm raised by a push message. The bike is always placed a chosen number of metres north of the
 * user as the map shows it, either on the server or inside a push broadcast, so that on-screen
 * distances and fix times can be checked. Each test also checks that the server's lock type
 * follows the screens.
 */
package com.lorlemex.bikeassistant.view.index;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.afollestad.materialdialogs.DialogAction;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.OneKeyTraceActivity;
import com.lorlemex.bikeassistant.view.index.activity.TemporaryLockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafetyTest extends BaliTestBase {

    /** The bike's GPS position that the map shows metres to the north of the user. */
    private static LatLng bikeGpsNorthOfUser(double metres) {
        // Converting the user's point as if it were GPS gives the map's shifted point. Mirroring
        // that point about the user (2·user − shifted) cancels the offset, so the converted bike
        // falls about on the user. Adding metres / 111000 degrees of latitude then moves it north;
        // for example, 300 m is about 0.0027°.
        LatLng user = new LatLng(USER_LATITUDE, USER_LONGITUDE);
        LatLng shifted = new CoordinateConverter().coord(user).from(CoordinateConverter.CoordType.GPS).convert();
        return new LatLng(2 * USER_LATITUDE - shifted.latitude + metres / 111000, 2 * USER_LONGITUDE - shifted.longitude);
    }

    private void openSafetyWithBikeAt(String phone, double metresNorth) {
        BLDeviceDetailActivity page = openBali(phone);
        LatLng bike = bikeGpsNorthOfUser(metresNorth);
        server.setDevicePosition(BIKE_MAC, bike.latitude, bike.longitude, true);
        // The wait ends once the lock controls of the safety tab are shown.
        waitFor("the lock state", () -> page.findViewById(R.id.fbs_default_layout).isShown());
    }

    /** The intent the push service broadcasts for a custom message. */
    private void push(String action, String msgId, int status, double metresNorth) {
        LatLng bike = bikeGpsNorthOfUser(metresNorth);
        // CreateTime's minute is metresNorth / 100, so 500 m gives minute 05 and 800 m gives
        // minute 08. The lock screen's time is checked against these.
        String data = "{\"Status\":" + status + ",\"Data\":{\"Latitude\":" + bike.latitude + ",\"Longitude\":" + bike.longitude
                + ",\"CreateTime\":\"2024-03-10T10:" + String.format("%02d", (int) metresNorth / 100) + ":00\",\"IsOnline\":true,\"DeviceId\":\"" + BIKE_MAC + "\"}}";
        // The broadcast is limited to the app's package and carries its category. The payload goes
        // into EXTRA under DATA as a JSON string, quoted and escaped by Gson, not as a nested
        // object.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", msgId).putExtra("cn.jpush.android.MESSAGE", "")
                .putExtra("cn.jpush.android.EXTRA", "{\"DATA\":" + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}"));
        // Idling lets the receiver, and the screens it updates, run before the caller asserts.
        idle();
    }

    @Test
    public void temporaryLockLocksShowsTheBikeAndReleases() {
        openSafetyWithBikeAt("13800000611", 300);
        tap(page, R.id.fbs_temporary_lock_bike);
        TemporaryLockActivity lock = await(TemporaryLockActivity.class);
        // The server holds lock type 1 while the temporary lock screen is up, and 0 once the lock
        // is released.
        assertEquals(1, server.deviceLockType(BIKE_MAC));
        assertTrue(text(lock, R.id.atl_data_time).startsWith("定位时间："));
        tap(lock, R.id.atl_relieve);
        waitFor("the release", lock::isFinishing);
        assertEquals(0, server.deviceLockType(BIKE_MAC));
    }

    @Test
    public void oneKeyTraceWarnsWhenNearRoutesToTheBikeFollowsPushesAndReleases() {
        // At 60 m the bike is near enough for the warning dialog. Its negative button still goes
        // on to the trace screen, which sets lock type 2.
        openSafetyWithBikeAt("13800000612", 60);
        tap(page, R.id.fbs_one_key_trace);
        waitFor("the too-near dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        confirm(DialogAction.NEGATIVE);
        OneKeyTraceActivity trace = next(OneKeyTraceActivity.class);
        waitFor("tracking", () -> server.deviceLockType(BIKE_MAC) == 2);
        drawMap(trace);
        waitFor("the route", () -> !text(trace, R.id.aokt_distance).isEmpty());
        // The route distance is in km: 0.06 for 60 m, within 0.011.
        assertEquals(0.06, Double.parseDouble(text(trace, R.id.aokt_distance)), 0.011);
        assertTrue(!text(trace, R.id.aokt_sub_address).isEmpty());

        // Status 10003 moves the bike to 1000 m north. The screen toasts and routes again to about
        // 1.0 km.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "t1", 10003, 1000);
        assertTrue(lastToast().startsWith("收到一键追踪通知"));
        waitFor("the new route", () -> Math.abs(Double.parseDouble(text(trace, R.id.aokt_distance)) - 1.0) < 0.02);
        tap(trace, R.id.aokt_relieve_trace);
        waitFor("the release", trace::isFinishing);
        assertEquals(0, server.deviceLockType(BIKE_MAC));
    }

    @Test
    public void fenceAlarmRingsVibratesMovesTheLockedBikeAndOpensTheLockScreen() {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded. The alarm resource is given a 1000 ms
        // duration so that the shadow player can prepare and play it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.lorlemex.bikeassistant/2131230720")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        openSafetyWithBikeAt("13800000613", 300);
        // Status 10002 at 500 m starts both the alarm sound and the vibration.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "f1", 10002, 500);
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());

        // Opening the notification with the same message id starts the lock screen flagged as
        // coming from the notification. Launching that intent shows the minute of the 500 m fix.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "f1", 0, 0);
        Intent open = started(TemporaryLockActivity.class);
        assertTrue(open.getBooleanExtra("fromNotification", false));
        TemporaryLockActivity lock = launch(open);
        assertTrue(text(lock, R.id.atl_data_time).contains(":05:00"));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "f2", 10002, 800);   // the bike moves on
        assertTrue(text(lock, R.id.atl_data_time).contains(":08:00"));
    }
}
