/*
 * Settings screen that shows and edits the preferences for silent mode, stopping detection, alarm
 * outputs, ringtone, sensitivity and volume. When the view is ready it copies each stored flag
 * into its switch or checkbox and fills the three value labels, and onCheckedChanged writes every
 * later toggle straight back. Sensitivity and volume are edited in dialogs that call back through
 * ConfigFragmentListener, and the ringtone is picked in the system picker, whose result arrives in
 * onActivityResult. Turning on stop-detection opens BloquearFechaDialog, and the settingDate flag
 * keeps the switch off until that dialog reports back through updateDays or canceled.
 */
package com.welrolor.claptofind.Vistas.Configuracion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.AlarmStarter;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Utils.SoundDetector;
import com.welrolor.claptofind.Vistas.BaseFragment;
import com.welrolor.claptofind.Vistas.BloquearFechaDialog.BloquearFechaDialog;
import com.welrolor.claptofind.Vistas.Calibrations.CalibracionSensibilidadDialog;
import com.welrolor.claptofind.Vistas.MainActivity.MainActivityInterface;
import com.welrolor.claptofind.Vistas.VolumeDialog.VolumeDialog;

public class ConfigFragment extends BaseFragment implements ConfigFragmentListener {

    public static final String TAG = "ConfigFragment";

    @BindView(R.id.switch_silent)
    Switch switch_silent;
    @BindView(R.id.switch_stop_detection)
    Switch switch_stop_detection;
    @BindView(R.id.check_sound)
    CheckBox check_sound;
    @BindView(R.id.check_flash)
    CheckBox check_flash;
    @BindView(R.id.check_vibrate)
    CheckBox check_vibrate;

    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;
    @BindView(R.id.tv_ringtone)
    TextView tv_ringtone;

    /**
     * Request code that onActivityResult matches to recognise the ringtone picker's reply.
     */
    private int RINGTONE_REQUEST = 777;
    private SharedPreferences prefs;

    /**
     * While true, checking the stop-detection switch does not open the date dialog; it is set
     * during the initial load and while that dialog is open.
     */
    private boolean settingDate;
    private MainActivityInterface mainActivity;

    public static ConfigFragment newInstance(MainActivityInterface mainActivity) {
        ConfigFragment fragment = new ConfigFragment();
        fragment.mainActivity = mainActivity;
        return fragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_config;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        prefs = PreferenceHandler.getInstance(getContext());

        // Guards the setChecked calls below: if their change events reach onCheckedChanged, a
        // stored true for stop-detection will not open the date dialog.
        settingDate = true;
        switch_silent.setChecked(prefs.getBoolean(getContext()
                .getString(R.string.isEnablingSilent), true));
        switch_stop_detection.setChecked(prefs.getBoolean(getContext()
                .getString(R.string.isStoppedDetection), false));
        check_sound.setChecked(prefs.getBoolean(getContext()
                .getString(R.string.isAlarmSound), true));
        check_flash.setChecked(prefs.getBoolean(getContext()
                .getString(R.string.isAlarmFlash), false));
        check_vibrate.setChecked(prefs.getBoolean(getContext()
                .getString(R.string.isAlarmVibrate), false));
        settingDate = false;

        updateRingtone();
        updateSensitivity();
        updateVolume();
    }

    @OnClick({R.id.button_return, R.id.layout_sensibilidad, R.id.layout_volume, R.id.layout_ringtone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_return:
                mainActivity.doBack();
                break;
            case R.id.layout_sensibilidad:
                // Defaults 10 and 1 apply when calibration has not stored values yet; a fresh
                // detector and alarm are built and handed to the dialog, whose save stops them.
                float avg = prefs.getFloat(getString(R.string.amplitud_promedio), 10);
                float sens = prefs.getFloat(getString(R.string.sensibilidad), 1);
                AlarmStarter alarm = new AlarmStarter(getContext());
                SoundDetector snd =  new SoundDetector(sens, avg, alarm,
                        (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());
                mainActivity.showDialog(CalibracionSensibilidadDialog.newInstance(snd, alarm, this));
                break;
            case R.id.layout_volume:
                mainActivity.showDialog(VolumeDialog.newInstance(this));
                break;
            case R.id.layout_ringtone:
                Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getContext().getString(R.string.get_sound));
                // A null existing URI means no current choice is pre-selected in the picker.
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                startActivityForResult(ringtoneIntent, RINGTONE_REQUEST);
                break;
        }
    }

    @OnCheckedChanged({R.id.switch_silent, R.id.switch_stop_detection, R.id.check_sound,
            R.id.check_flash, R.id.check_vibrate})
    public void onCheckedChanged(CompoundButton b, boolean isChecked){
        SharedPreferences.Editor editor = prefs.edit();
        switch(b.getId()) {
            case R.id.switch_silent:
                editor.putBoolean(getContext().getString(R.string.isEnablingSilent), isChecked);
                break;
            case R.id.switch_stop_detection:
                // When the user turns the switch on, the date dialog opens and the switch is
                // turned back off. That setChecked(false) re-enters this method with isChecked
                // false, and because the flag was set first, the dialog does not open a second
                // time.
                if (!settingDate && isChecked) {
                    settingDate = true;
                    mainActivity.showDialog(BloquearFechaDialog.newInstance(this, mainActivity));
                    switch_stop_detection.setChecked(false);
                } if (!isChecked) {
                    editor.putBoolean(getString(R.string.isStoppedDetection), false);
                    editor.commit();
                }
                break;
            case R.id.check_flash:
                editor.putBoolean(getContext().getString(R.string.isAlarmFlash), isChecked);
                break;
            case R.id.check_sound:
                editor.putBoolean(getContext().getString(R.string.isAlarmSound), isChecked);
                break;
            case R.id.check_vibrate:
                editor.putBoolean(getContext().getString(R.string.isAlarmVibrate), isChecked);
                break;
        }
        // Commits for every case; the stop-detection branch may already have committed this same
        // editor.
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK && requestCode == RINGTONE_REQUEST){
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // If the picker returns no URI, the stored ringtone stays as it was.
            if(uri != null){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(getContext().getString(R.string.ringtone_uri), uri.toString());
                editor.commit();
                updateRingtone();
                Log.d(TAG, "onActivityResult: selected ringtone "+uri.toString());
            }
        }
    }

    private void updateRingtone(){
        // Falls back to the default alarm sound's URI when no ringtone is stored.
        Uri ringtone = Uri.parse(prefs.getString(getContext().getString(R.string.ringtone_uri),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()));
        tv_ringtone.setText(RingtoneManager.getRingtone(getContext(), ringtone)
                .getTitle(getContext()));
    }

    public void updateSensitivity(){
        // A stored 1.0 shows as 50% and 2.0 as 100%, the same scale the sensitivity dialog uses.
        int sensitivity = Math.round(prefs.getFloat(getString(R.string.sensibilidad), 1) * 50);
        tv_sensitivity.setText(sensitivity+"%");
    }

    public void updateVolume(){
        // Volume is stored as an int percentage and reads as 100 when unset.
        int volume = prefs.getInt(getString(R.string.prefVolume), 100);
        tv_volume.setText(volume+"%");
    }

    @Override
    public void updateDays(){
        // Runs once the date dialog finishes. settingDate is still true at this point, so this
        // setChecked neither reopens the dialog nor writes the preference; clearing the flag
        // afterwards re-arms the switch.
        switch_stop_detection.setChecked(true);
        settingDate = false;
    }

    @Override
    public void canceled() {
        // The switch was already turned off when the dialog opened, so this only records
        // stop-detection as off and re-arms the switch.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.isStoppedDetection), false);
        editor.commit();
        settingDate = false;
    }
}
