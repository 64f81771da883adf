/*
 * Date picker that pauses detection until a chosen day. The positive button, which
 * DatePickerDialog wires to onDateSet, stores a flag and that day's start in milliseconds, then
 * asks the settings screen to refresh; the replaced negative button only reports canceled().
 */
package com.welrolor.claptofind.Vistas.BloquearFechaDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Vistas.Configuracion.ConfigFragmentListener;
import com.welrolor.claptofind.Vistas.MainActivity.MainActivityInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Asks for the date until which detection stops. It closes only through its two buttons, as
 * ConfigFragment waits for updateDays() or canceled().
 */
public class BloquearFechaDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the outcome; set only by newInstance.
     */
    private ConfigFragmentListener configListener;

    public static BloquearFechaDialog newInstance(ConfigFragmentListener configListener,
                                                  MainActivityInterface mainActivity) {
        BloquearFechaDialog dialog = new BloquearFechaDialog();
        dialog.configListener = configListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Calendar today = Calendar.getInstance();
        // Opens on today; Calendar.MONTH and the picker both count months from 0, so the values
        // pass straight through.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Nothing is written here, so isStoppedDetection keeps whatever value it
                        // already had.
                        configListener.canceled();
                    }
                });
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Writes the flag and the date in one commit; GregorianCalendar gives midnight at the
        // start of the picked day in the default time zone.
        PreferenceHandler.getInstance(getContext()).edit()
                .putBoolean(getString(R.string.isStoppedDetection), true)
                .putLong(getString(R.string.stoppedUntil),
                        new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis())
                .commit();
        configListener.updateDays();
    }
}
