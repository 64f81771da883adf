/*
 * Robolectric tests that drive the app through MainActivity and AlarmStarter, then check stored
 * preferences, visible texts and device state. setUp replaces the microphone with a source whose
 * samples come from level and counts each read in reads. It also records every MediaPlayer
 * created, so the ringtone's player can be inspected. Background work is awaited with waitFor,
 * which idles the main looper between polls so posted results run; navigation and dialogs settle
 * by idling the looper after each click.
 */
package com.welrolor.claptofind;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.hardware.camera2.CameraManager;
import android.media.*;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.welrolor.claptofind.Utils.AlarmStarter;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Vistas.Calibrations.CalibracionInicialFragment;
import com.welrolor.claptofind.Vistas.Configuracion.ConfigFragment;
import com.welrolor.claptofind.Vistas.Inicio.InicioFragment;
import com.welrolor.claptofind.Vistas.MainActivity.MainActivity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ClapToFindTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceHandler.getInstance(app);
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Every MediaPlayer created during a test, in creation order; the last one belongs to the most
     * recent ringtone.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Number of microphone reads so far across all recorders; atomic because worker threads
     * increment it.
     */
    private final AtomicInteger reads = new AtomicInteger();
    /** Sample level of every read; below zero, read n gives 100 * n. */
    private volatile int level;

    @Before
    public void setUp() {
        // Each AudioRecord created in a test reads from this source instead of a real microphone.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                int n = reads.incrementAndGet();
                // Every sample in a read is the same, so readAmplitude's peak is exactly that
                // value.
                Arrays.fill(buffer, offset, offset + size, (short) (level < 0 ? 100 * n : level));
                // Reporting the full size means each read fills the whole quarter-second buffer.
                return size;
            }
        });
        // Every data source gets a 1000 ms duration and no preparation delay, so players for any
        // uri can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Keeps the alarm stream audible, since Ringtone skips starting its player on a muted
        // stream.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
    }

    @After
    public void tearDown() {
        // Drops the microphone source so it does not carry into the next test.
        ShadowAudioRecord.clearSource();
    }

    private String key(int id) {
        return app.getString(id);
    }

    /**
     * Idles first because fragment transactions commit asynchronously.
     */
    private static Object shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private MainActivity openSettings() {
        // isConfigured makes MainActivity open the start screen, whose button leads to settings.
        prefs.edit().putBoolean(key(R.string.isConfigured), true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof InicioFragment);
        click(activity.findViewById(R.id.button_config));
        assertTrue(shown(activity) instanceof ConfigFragment);
        return activity;
    }

    /**
     * Returns the latest dialog shown so far, which is an earlier one if this click opened none.
     */
    private static Dialog click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, then fails if the condition is
     * still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstRunAsksForTheMicrophoneBeforeCalibration() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, permissions[0]);
        assertNull(shown(activity));
        // 0 is PackageManager.PERMISSION_GRANTED, and request code 1 matches AUDIO_REQUEST.
        activity.onRequestPermissionsResult(1, permissions, new int[]{0});
        assertTrue(shown(activity) instanceof CalibracionInicialFragment);
    }

    @Test
    public void calibrationSamplesAgainOnCancelAndStoresTheAverageOnAccept() throws Exception {
        // The first calibration reads give 100, 200 and 300; cancelling samples again with reads
        // four to six, giving 400, 500 and 600, and the expected average of 500 is that of the
        // second set alone.
        level = -1;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first result dialog appears only after the worker thread's reads are posted back.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        ((AlertDialog) first).getButton(BUTTON_NEGATIVE).performClick();
        // Waits for a new dialog object, the one from the second sampling.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();

        assertTrue(shown(activity) instanceof InicioFragment);
        assertEquals(500f, prefs.getFloat(key(R.string.amplitud_promedio), 0), 0.01);
        assertEquals(1f, prefs.getFloat(key(R.string.sensibilidad), 0), 0);
        assertTrue(prefs.getBoolean(key(R.string.isConfigured), false));
    }

    @Test
    public void startScreenOpensSettingsOnTheBackStack() {
        MainActivity activity = openSettings();
        // Back pops the settings transaction that InicioFragment added to the back stack.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof InicioFragment);
    }

    @Test
    public void settingsShowStoredValuesStoreTogglesAndReturn() {
        // Sensitivity 1.5 of the 0 to 2 range should show as 75%.
        prefs.edit().putBoolean(key(R.string.isEnablingSilent), false).putBoolean(key(R.string.isAlarmFlash), true)
                .putInt(key(R.string.prefVolume), 40).putFloat(key(R.string.sensibilidad), 1.5f).commit();
        MainActivity activity = openSettings();
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_silent)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.check_flash)).isChecked());
        assertEquals("40%", text(activity, R.id.tv_volume));
        assertEquals("75%", text(activity, R.id.tv_sensitivity));

        // Vibration is off by default, so one click turns it on.
        click(activity.findViewById(R.id.check_vibrate));
        assertTrue(prefs.getBoolean(key(R.string.isAlarmVibrate), false));
        click(activity.findViewById(R.id.button_return));
        assertTrue(shown(activity) instanceof InicioFragment);
    }

    @Test
    public void sensitivityTestAlarmsOnlyAboveTheThresholdAndSaveStoresIt() throws Exception {
        // Ambient peak 100: at the dialog's starting 50%, sensitivity 1, the threshold is 200,
        // above the 150 fed next; at 100%, sensitivity 2, it drops to 100, and 150 sets off the
        // vibration alarm.
        prefs.edit().putFloat(key(R.string.amplitud_promedio), 100).putBoolean(key(R.string.isAlarmVibrate), true).commit();
        MainActivity activity = openSettings();
        Dialog dialog = click(activity.findViewById(R.id.layout_sensibilidad));
        assertEquals("50%", ((TextView) dialog.findViewById(R.id.sens_label)).getText().toString());

        level = 150;
        click(dialog.findViewById(R.id.button_test));
        int before = reads.get();
        // Three more reads have stayed below the threshold, so no alarm yet.
        waitFor(() -> reads.get() > before + 2);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The same button stops the running test before the sensitivity is raised.
        click(dialog.findViewById(R.id.button_test));

        ((SeekBar) dialog.findViewById(R.id.sens_seekbar)).setProgress(100);
        click(dialog.findViewById(R.id.button_test));
        waitFor(() -> shadowOf(vibrator).isVibrating());
        click(dialog.findViewById(R.id.button_test));
        assertFalse(shadowOf(vibrator).isVibrating());
        // Stopping also released the wake lock taken by startRecording.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        click(dialog.findViewById(R.id.button_save));
        // 100% is stored as sensitivity 2.
        assertEquals(2f, prefs.getFloat(key(R.string.sensibilidad), 0), 0);
        assertEquals("100%", text(activity, R.id.tv_sensitivity));
    }

    @Test
    public void alarmRaisesWhatTheSettingsChooseAndStopEndsIt() {
        // Any content uri works, since setUp gives every data source media info.
        Uri uri = Uri.parse("content://media/internal/audio/media/42");
        prefs.edit().putString(key(R.string.ringtone_uri), uri.toString()).putInt(key(R.string.prefVolume), 40)
                .putBoolean(key(R.string.isAlarmVibrate), true).putBoolean(key(R.string.isAlarmFlash), true).commit();
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A single camera "0" becomes the first id, the one AlarmStarter lights.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        AlarmStarter alarm = new AlarmStarter(app);
        // Stopping before anything has started must pass without error.
        alarm.stopAlarm();

        alarm.startAlarm();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(app, uri), shadowOf(player).getDataSource());
        // Stored volume 40 reaches the player as 0.4.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(shadowOf(camera).getTorchMode("0"));

        alarm.stopAlarm();
        assertFalse(player.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void silentRingerRaisesNothingUnlessEnabledThenTheDefaultSound() {
        prefs.edit().putBoolean(key(R.string.isEnablingSilent), false).putBoolean(key(R.string.isAlarmVibrate), true).commit();
        // A silent ringer with isEnablingSilent off returns before any output, even vibration.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        new AlarmStarter(app).startAlarm();
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Now allowed, and with no stored ringtone_uri the default alarm sound plays.
        prefs.edit().putBoolean(key(R.string.isEnablingSilent), true).commit();
        new AlarmStarter(app).startAlarm();
        assertTrue(shadowOf(vibrator).isVibrating());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                shadowOf(player).getDataSource());
    }

    @Test
    public void volumeDialogStoresTheNewVolume() {
        prefs.edit().putInt(key(R.string.prefVolume), 40).commit();
        MainActivity activity = openSettings();
        AlertDialog dialog = (AlertDialog) click(activity.findViewById(R.id.layout_volume));
        SeekBar seekBar = dialog.findViewById(R.id.volume_seekbar);
        assertEquals(40, seekBar.getProgress());
        seekBar.setProgress(70);
        click(dialog.getButton(BUTTON_POSITIVE));
        assertEquals(70, prefs.getInt(key(R.string.prefVolume), 0));
        assertEquals("70%", text(activity, R.id.tv_volume));
        // Save also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stopDetectionStoresTheDateOnAcceptAndStaysOffOnCancel() {
        MainActivity activity = openSettings();
        CompoundButton stop = activity.findViewById(R.id.switch_stop_detection);
        DatePickerDialog dialog = (DatePickerDialog) click(stop);
        dialog.updateDate(2030, 0, 15);
        click(dialog.getButton(BUTTON_POSITIVE));
        assertTrue(stop.isChecked());
        assertTrue(prefs.getBoolean(key(R.string.isStoppedDetection), false));
        // The stored time must equal midnight of the picked day from GregorianCalendar, as
        // BloquearFechaDialog computes it.
        assertEquals(new GregorianCalendar(2030, 0, 15).getTimeInMillis(), prefs.getLong(key(R.string.stoppedUntil), 0));

        // Turning the switch off and then on again reopens the date picker.
        click(stop);
        dialog = (DatePickerDialog) click(stop);
        click(dialog.getButton(BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(stop.isChecked());
        assertFalse(prefs.getBoolean(key(R.string.isStoppedDetection), true));
    }

    /**
     * Taps the ringtone row, checks that it launched the system ringtone picker, and delivers a
     * RESULT_OK reply carrying picked as the chosen uri.
     */
    private static void pickRingtone(MainActivity activity, Uri picked) {
        click(activity.findViewById(R.id.layout_ringtone));
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, sent.intent.getAction());
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
    }

    @Test
    public void ringtoneRowStoresAndShowsThePickedRingtone() {
        MainActivity activity = openSettings();
        Uri uri = Uri.parse("content://media/internal/audio/media/42");
        pickRingtone(activity, uri);
        // A null pick must leave the earlier uri and its shown title in place.
        pickRingtone(activity, null);
        assertEquals(uri.toString(), prefs.getString(key(R.string.ringtone_uri), null));
        assertEquals("42", text(activity, R.id.tv_ringtone));
    }
}
