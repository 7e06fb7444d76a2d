/*
 * Plays sound and vibration for three alert kinds: topple, disconnect and location move. Each
 * public play...Remind method reads two boolean preferences, both defaulting to true, to decide
 * whether to ring, vibrate or both. The three MediaPlayers are created and prepared lazily on
 * first use from resource URIs, then kept in static fields for the life of the process and started
 * again on each alert.
 */
package com.lorlemex.bikeassistant.view.index.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;

import java.io.IOException;

public class RingShakeUtil {
    /**
     * Static, so one prepared player per sound is reused across calls; the Context passed on the
     * first call is the one given to setDataSource.
     */
    private static MediaPlayer toppleMp;
    private static MediaPlayer disconnectMp;
    private static MediaPlayer locationMoveMp;

    private static MediaPlayer getToppleMediaPlayer(Context context) {
        if (null == toppleMp) {
            toppleMp = new MediaPlayer();
            try {
                // If setDataSource or prepare throws, the exception is only printed and the same
                // player stays cached; this getter does not create it again.
                toppleMp.setDataSource(context, Uri.parse("android.resource://com.lorlemex.bikeassistant/2131230723"));
                toppleMp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            toppleMp.setLooping(false);
        }
        return toppleMp;
    }


    private static MediaPlayer getDisconnectMediaPlayer(Context context) {
        if (null == disconnectMp) {
            disconnectMp = new MediaPlayer();
            try {
                disconnectMp.setDataSource(context, Uri.parse("android.resource://com.lorlemex.bikeassistant/2131230722"));
                disconnectMp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            disconnectMp.setLooping(false);
        }
        return disconnectMp;
    }

    private static MediaPlayer getLocationMoveMediaPlayer(Context context) {
        if (null == locationMoveMp) {
            locationMoveMp = new MediaPlayer();
            try {
                locationMoveMp.setDataSource(context, Uri.parse("android.resource://com.lorlemex.bikeassistant/2131230720"));
                locationMoveMp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            locationMoveMp.setLooping(false);
        }
        return locationMoveMp;
    }


    private static void playToppleRing(Context context) {
        // For a player that has finished, start plays the sound again from the beginning.
        getToppleMediaPlayer(context).start();
    }

    private static void playDisconnectRing(Context context) {
        getDisconnectMediaPlayer(context).start();
    }

    private static void playLocationHappenMoveRing(Context context) {
        getLocationMoveMediaPlayer(context).start();
    }

    private static void playShake(Context context) {
        // Fetched on every call rather than cached.
        Vibrator vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assert vibrator != null;
        // The pattern alternates off and on durations in ms after a 0 ms delay: three 1000 ms
        // buzzes with 1000 ms pauses between them, 5000 ms in all; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{0, 1000, 1000, 1000, 1000, 1000},-1);
    }


    public static void playToppleRemind(Context context) {
        // With both defaults true, ring and vibration stay on until the stored value is false.
        boolean showRing = SharedPreferenceUtil.get(context, "remind_ring_tc", true);
        boolean showShake = SharedPreferenceUtil.get(context, "remind_shake_tc", true);
        if (showRing) {
            playToppleRing(context);
        }
        if (showShake) {
            playShake(context);
        }
    }

    public static void playDisconnectRemind(Context context) {
        // Uses the same _tc keys as playToppleRemind, so one pair of settings governs both alerts.
        boolean showRing = SharedPreferenceUtil.get(context, "remind_ring_tc", true);
        boolean showShake = SharedPreferenceUtil.get(context, "remind_shake_tc", true);
        if (showRing) {
            playDisconnectRing(context);
        }
        if (showShake) {
            playShake(context);
        }
    }


    public static void playLocationMoveRemind(Context context) {
        // Location-move alerts read their own _bl keys, independent of the topple and disconnect
        // settings.
        boolean showRing = SharedPreferenceUtil.get(context, "remind_ring_bl", true);
        boolean showShake = SharedPreferenceUtil.get(context, "remind_shake_bl", true);
        if (showRing) {
            playLocationHappenMoveRing(context);
        }

        if (showShake) {
            playShake(context);
        }
    }
}
