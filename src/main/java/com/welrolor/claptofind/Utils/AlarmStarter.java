/*
 * Turns on the alarm outputs the user has enabled and later turns them off again. startAlarm reads
 * the shared preferences on every call, so settings changed after construction still apply. A
 * ringer that is silent or vibrate-only, with isEnablingSilent off, makes it return before any
 * output starts. The Ringtone and torch camera id it starts are kept in fields, and stopAlarm uses
 * them to undo exactly those, while vibration is cancelled on every stopAlarm call.
 */
package com.welrolor.claptofind.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.welrolor.claptofind.R;

/**
 * Raises what the settings choose: the ringtone at the stored volume, vibration, the torch.
 */
public class AlarmStarter {

    private final Context context;
    private final SharedPreferences prefs;
    private Ringtone ringtone;
    /**
     * Id of the camera whose torch startAlarm lit, or null when none is lit, so stopAlarm knows
     * which torch to turn off.
     */
    private String torchId;

    public AlarmStarter(Context context) {
        this.context = context;
        prefs = PreferenceHandler.getInstance(context);
    }

    public void startAlarm() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // isEnablingSilent defaults to true, so a silent phone still raises the alarm unless the
        // user turned that off.
        if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                && !prefs.getBoolean(context.getString(R.string.isEnablingSilent), true)) {
            return;
        }
        if (prefs.getBoolean(context.getString(R.string.isAlarmSound), true)) {
            Uri uri = Uri.parse(prefs.getString(context.getString(R.string.ringtone_uri),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()));
            ringtone = RingtoneManager.getRingtone(context, uri);
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            // The stored volume is a percent: 40 becomes 0.4f, and the default 100 plays at full
            // ringtone volume.
            ringtone.setVolume(prefs.getInt(context.getString(R.string.prefVolume), 100) / 100f);
            ringtone.play();
        }
        if (prefs.getBoolean(context.getString(R.string.isAlarmVibrate), false)) {
            // Timings alternate off and on: wait 0 ms, buzz 500 ms, pause 500 ms; repeat index 0
            // loops the pattern until cancel().
            getVibrator().vibrate(VibrationEffect.createWaveform(new long[]{0, 500, 500}, 0));
        }
        if (prefs.getBoolean(context.getString(R.string.isAlarmFlash), false)) {
            try {
                CameraManager camera = getCamera();
                // Uses the first camera id; an empty list throws here and is caught below like any
                // camera error.
                torchId = camera.getCameraIdList()[0];
                camera.setTorchMode(torchId, true);
            } catch (Exception e) {
                // Cleared so stopAlarm does not try to switch off a torch that never lit.
                torchId = null;
                Log.e("EXCEPTION", "No torch");
            }
        }
    }

    /**
     * Can run before any startAlarm or twice in a row: the null checks skip ringtone and torch,
     * and cancel() has nothing to stop.
     */
    public void stopAlarm() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        getVibrator().cancel();
        if (torchId != null) {
            try {
                getCamera().setTorchMode(torchId, false);
            } catch (Exception e) {
                Log.e("EXCEPTION", "No torch");
            }
            torchId = null;
        }
    }

    private Vibrator getVibrator() {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private CameraManager getCamera() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }
}
