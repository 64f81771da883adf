/*
 * Volume picker built in code: a SeekBar seeded from prefVolume, with the same default of 100 that
 * AlarmStarter uses, inside an AlertDialog whose only button saves. Save stores the bar's value
 * and calls updateVolume on the settings listener; closing the dialog any other way stores
 * nothing.
 */
package com.welrolor.claptofind.Vistas.VolumeDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Vistas.Configuracion.ConfigFragmentListener;

/**
 * Lets the user pick the alarm volume on a 0–100% seekbar; the title shows the chosen %.
 */
public class VolumeDialog extends DialogFragment {

    private ConfigFragmentListener configListener;

    public static VolumeDialog newInstance(ConfigFragmentListener configListener) {
        VolumeDialog dialog = new VolumeDialog();
        dialog.configListener = configListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceHandler.getInstance(getContext());
        final SeekBar seekBar = new SeekBar(getContext());
        // The id lets code find the bar with findViewById.
        seekBar.setId(R.id.volume_seekbar);
        // Progress is the stored percent, which AlarmStarter divides by 100.
        seekBar.setMax(100);
        seekBar.setProgress(prefs.getInt(getString(R.string.prefVolume), 100));
        // The title is set once here; the listener below keeps it in step with the bar.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(seekBar.getProgress() + "%")
                .setView(seekBar)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Reads the bar at click time, so the last position wins.
                        prefs.edit().putInt(getString(R.string.prefVolume), seekBar.getProgress()).commit();
                        configListener.updateVolume();
                    }
                }).create();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, so a progress of 70 shows
                // 70%.
                dialog.setTitle(progress + "%");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return dialog;
    }
}
