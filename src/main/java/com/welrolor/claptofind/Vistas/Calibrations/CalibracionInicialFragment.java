/*
 * Runs the first sound calibration and stores its result as the app's starting settings. When the
 * view is ready it builds a SoundDetector with a sensitivity of 1 and an average of 10, and hands
 * this fragment to calibrate as the CalibracionInterface. It also fills the centre text from an
 * HTML string. datosRecibidos turns the readings into one average and asks the user to accept it.
 * Accepting saves the preferences and moves on to InicioFragment; declining or dismissing the
 * dialog starts calibrate again, so the loop repeats until the user accepts.
 */
package com.welrolor.claptofind.Vistas.Calibrations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.AlarmStarter;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Utils.SoundDetector;
import com.welrolor.claptofind.Vistas.BaseFragment;
import com.welrolor.claptofind.Vistas.Inicio.InicioFragment;
import com.welrolor.claptofind.Vistas.MainActivity.MainActivityInterface;

import java.util.Objects;

public class CalibracionInicialFragment extends BaseFragment implements CalibracionInterface {

    @BindView(R.id.middle)
    TextView textViewMiddle;

    /**
     * Detector that the dialog buttons reuse to restart calibration; it is set in onViewReady, so
     * datosRecibidos relies on that having run first.
     */
    private SoundDetector mSensor;
    private SharedPreferences prefs;
    /**
     * Average computed in datosRecibidos, kept as a field so the accept listener can still read it
     * after that method has returned.
     */
    private double promedio;

    private MainActivityInterface mainActivity;
    private AlarmStarter alarmStarter;

    /**
     * The activity callback is kept only in a field, not in the fragment arguments.
     */
    public static CalibracionInicialFragment newInstance(MainActivityInterface mainActivity){
        CalibracionInicialFragment fragment = new CalibracionInicialFragment();
        fragment.mainActivity = mainActivity;
        return fragment;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView)
    {
        prefs = PreferenceHandler.getInstance(getContext());
        alarmStarter = new AlarmStarter(Objects.requireNonNull(getContext()));
        // Sensitivity 1 and average 10 are the same values ConfigFragment falls back to when those
        // preferences are missing.
        mSensor = new SoundDetector(1, 10, alarmStarter,
                (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());
        // An exception while starting calibration is only logged, and the rest of the view setup
        // still runs.
        try {
            mSensor.calibrate(this);
        }catch(Exception e){
            Log.e("EXCEPTION", "Error");
        }
        textViewMiddle.setText(Html.fromHtml(getString(R.string.config_middle)));
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_calibracion_inicial;
    }

    @Override
    public void datosRecibidos(double[] datos) {
        try {
            // Reset first so a later round of readings does not add onto the previous result.
            promedio = 0;
            for (int i = 0; i < datos.length; i++) {
                promedio += datos[i];
            }
            // The sum is divided by 3 whatever the array length: readings 6, 9 and 12 give 27 / 3
            // = 9, and an empty array gives 0.
            promedio /= 3;

            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setTitle(getString(R.string.calibracion_dialog_title));
            alertDialog.setMessage(getString(R.string.calibracion_dialog_text));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sensitivity is reset to 1.0, which shows as 50% in the sensitivity
                            // dialog, the average is stored as a float, and isConfigured marks
                            // setup as done; commit writes synchronously before the next fragment
                            // is shown.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putFloat(getString(R.string.sensibilidad), 1);
                            editor.putFloat(getString(R.string.amplitud_promedio), (float) promedio);
                            editor.putBoolean(getString(R.string.isConfigured), true);
                            editor.commit();
                            mainActivity.showFragment(InicioFragment.newInstance(mainActivity, null), false);
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining starts a new calibration round, which leads back here with
                            // fresh readings.
                            mSensor.calibrate(CalibracionInicialFragment.this);
                        }
                    });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Closing the dialog without a button, for example with back, also restarts
                    // calibration.
                    mSensor.calibrate(CalibracionInicialFragment.this);
                }
            });
            alertDialog.show();
        }catch (Exception e){
            Log.e("EXCEPTION", "Error");
        }
    }
}
