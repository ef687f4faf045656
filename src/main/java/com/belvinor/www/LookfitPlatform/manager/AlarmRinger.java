/*
 * Plays the device's default ringtone in a loop on the ring stream and vibrates repeatedly,
 * through a lazily created singleton. startAlarm() creates the player and vibrator only when
 * absent, so repeated calls don't stack. stopAlarm() releases both and clears the fields, so the
 * next start begins fresh.
 */
package com.belvinor.www.LookfitPlatform.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.belvinor.www.LookfitPlatform.LookFitApp;

public class AlarmRinger {

    private static AlarmRinger instance;
    /**
     * Taken from the application instance when the singleton is built.
     */
    private Context context = LookFitApp.getInstance().getApplicationContext();
    private MediaPlayer player;
    private Vibrator v;

    public static AlarmRinger getInstance() {
        if (instance == null) {
            synchronized (AlarmRinger.class) {
                if (instance == null) {
                    instance = new AlarmRinger();
                }
            }
        }
        return instance;
    }

    public boolean isPlaying() {
        return player != null;
    }


    public void startAlarm() {
        try {
            // A second startAlarm() while a player exists adds no second ringtone.
            if (player == null) {
                Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_RINGTONE);
                player = new MediaPlayer();;

                player.setDataSource(context, notification);
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setLooping(true);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Vibration sits outside the try, so it still starts when the ringtone setup throws.
        if (v == null) {
            v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (v != null) {
            // The pattern is 1000 ms off, 1000 ms on, 1000 ms off, 1000 ms on. Repeat index 0
            // loops it from the start until cancel().
            v.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
        }
    }

    /**
     * Nulling both fields lets isPlaying() report false and makes the next startAlarm() build new
     * ones.
     */
    public void stopAlarm() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (v != null) {
            v.cancel();
            v = null;
        }
    }
}
