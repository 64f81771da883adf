/*
 * Dialog that lets the user pick a clap sensitivity on a 0–100 seekbar, try it out and save it.
 * The seekbar percentage and the stored float are linked by a factor of 50, so 50% is 1.0 and 100%
 * is 2.0. The SoundDetector and AlarmStarter come in through newInstance and are shared with the
 * caller. test toggles a listening test on them. save stops both, stores the value, applies it to
 * the detector and tells the ConfigFragmentListener to refresh.
 */
package com.welrolor.claptofind.Vistas.Calibrations;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.AlarmStarter;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Utils.SoundDetector;
import com.welrolor.claptofind.Vistas.Configuracion.ConfigFragmentListener;

public class CalibracionSensibilidadDialog extends DialogFragment {

    @BindView(R.id.clap_now)
    TextView clap_now;
    @BindView(R.id.button_test)
    Button button_test;
    @BindView(R.id.sens_seekbar)
    SeekBar sens_seekbar;
    @BindView(R.id.sens_label)
    TextView sens_label;

    /**
     * Current seekbar percentage, updated on every move and read by both test and save.
     */
    private int seekbar_actual;
    /**
     * True while a test is running; it decides which branch the test button takes.
     */
    private boolean isTesting;
    private ConfigFragmentListener configListener;
    private SharedPreferences prefs;
    private SoundDetector mSensor;
    private AlarmStarter alarmStarter;

    public static CalibracionSensibilidadDialog newInstance(SoundDetector sensor,
                                                            AlarmStarter alarmStarter,
                                                            ConfigFragmentListener configListener){
        CalibracionSensibilidadDialog dialog = new CalibracionSensibilidadDialog();
        dialog.mSensor = sensor;
        dialog.alarmStarter = alarmStarter;
        // With a null listener the field stays null, and save then skips the refresh call.
        if (configListener != null) {
            dialog.configListener = configListener;
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_sensibilidad, container, false);
        prefs = PreferenceHandler.getInstance(getContext());
        // Must be requested before the dialog shows its content; it removes the title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, rootView);
        // Not cancelable, so the dialog closes only through save, which also stops any test that
        // is still running.
        setCancelable(false);

        // A stored 1.5 becomes round(75.0) = 75%; with nothing stored, the default 1.0 gives 50%.
        seekbar_actual = Math.round(prefs.getFloat(getString(R.string.sensibilidad), 1) * 50);
        sens_seekbar.setMax(100);
        sens_seekbar.setProgress(seekbar_actual);
        sens_label.setText(seekbar_actual + "%");
        sens_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbar_actual = progress;
                sens_label.setText(progress + "%");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    @OnClick(R.id.button_test)
    public void test(){
        try{
            if(isTesting){
                alarmStarter.stopAlarm();
                mSensor.stopListening();
                button_test.setText(getString(R.string.sensitivity_test));
                clap_now.setVisibility(View.GONE);
            }else{
                // A seekbar value of 50% maps to a sensitivity of 1.0
                mSensor.testSensitivity(seekbar_actual / 50f);
                button_test.setText(getString(R.string.sensitivity_done));
                clap_now.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            Log.e("EXCEPTION", "ERROR");
        }
        // Flipped after the try block whichever branch ran, even if the call threw.
        isTesting = !isTesting;
    }

    @OnClick(R.id.button_save)
    public void save(){
        try {
            // Stops a test that may still be running; errors are only logged, so saving still goes
            // ahead.
            alarmStarter.stopAlarm();
            mSensor.stopListening();
        }catch(Exception e){
            Log.e("EXCEPTION", "ERROR");
        }
        SharedPreferences.Editor editor = prefs.edit();
        // 75% is saved as 75 / 50 = 1.5, the same value that is passed to setSensitivity below.
        editor.putFloat(getString(R.string.sensibilidad), seekbar_actual / 50f);
        editor.commit();
        mSensor.setSensitivity(seekbar_actual / 50f);
        alarmStarter.stopAlarm();
        if(configListener != null){
            // Lets the settings screen redraw its sensitivity label from the value just committed.
            configListener.updateSensitivity();
        }
        dismiss();
    }
}
