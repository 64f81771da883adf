/*
 * Listens to the microphone at 8 kHz, 16-bit mono, and measures each quarter-second read by its
 * peak. calibrate hands three peaks to the receiver; testSensitivity keeps reading until a peak
 * passes a threshold built from averageAmplitude, then raises the alarm. Both go through
 * startRecording, which stops any current recording first, so at most one AudioRecord and one wake
 * lock are held at a time. Worker threads treat the recorder field as their stop signal and post
 * results to the main thread through mainHandler.
 */
package com.welrolor.claptofind.Utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.welrolor.claptofind.Vistas.Calibrations.CalibracionInterface;

/**
 * Reads the microphone on a background thread; an amplitude is the loudest sample of one read.
 */
public class SoundDetector {

    private static final int RATE = 8000;

    private float sensitivity;
    private final float averageAmplitude;
    private final AlarmStarter alarmStarter;
    private final PowerManager.WakeLock wakeLock;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Worker threads stop once it no longer holds their own record; volatile so they see changes
     * made on other threads.
     */
    private volatile AudioRecord recorder;

    public SoundDetector(float sensitivity, float averageAmplitude, AlarmStarter alarmStarter,
                         PowerManager powerManager, Context context) {
        this.sensitivity = sensitivity;
        this.averageAmplitude = averageAmplitude;
        this.alarmStarter = alarmStarter;
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "claptofind:listen");
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void calibrate(final CalibracionInterface receiver) {
        final AudioRecord record = startRecording();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final double[] datos = {readAmplitude(record), readAmplitude(record), readAmplitude(record)};
                stopListening();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.datosRecibidos(datos);
                    }
                });
            }
        }).start();
    }

    /**
     * Sensitivity runs from 0 to 2: at 1 a clap must be twice the ambient amplitude, at 2 just
     * louder than it, at 0 three times it.
     */
    public void testSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        final AudioRecord record = startRecording();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (record == recorder) {
                    // With an average of 100 and sensitivity 1 a peak must exceed 200, at
                    // sensitivity 2 just 100; sensitivity is reread on each pass, so
                    // setSensitivity changes a running test.
                    if (readAmplitude(record) > averageAmplitude * (3 - SoundDetector.this.sensitivity)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                alarmStarter.startAlarm();
                            }
                        });
                        // Ends the loop after one alarm; the recorder and wake lock stay held
                        // until stopListening runs.
                        return;
                    }
                }
            }
        }).start();
    }

    public synchronized void stopListening() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            // Released only here, paired with the acquire in startRecording; a second call finds
            // recorder null and does nothing.
            wakeLock.release();
        }
    }

    private synchronized AudioRecord startRecording() {
        stopListening();
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, RATE));
        recorder.startRecording();
        wakeLock.acquire();
        return recorder;
    }

    private static double readAmplitude(AudioRecord record) {
        short[] buffer = new short[RATE / 4];
        // read can return fewer samples or a negative error code; looping to read counts only
        // filled samples, and a negative count gives 0.
        int read = record.read(buffer, 0, buffer.length);
        int max = 0;
        for (int i = 0; i < read; i++) {
            // Math.abs works on the short widened to int, so -32768 gives 32768 without overflow.
            max = Math.max(max, Math.abs(buffer[i]));
        }
        return max;
    }
}
