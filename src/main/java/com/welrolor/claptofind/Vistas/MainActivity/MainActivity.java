/*
 * Chooses the first screen and carries out navigation for the fragments through
 * MainActivityInterface. onCreate shows the start screen when isConfigured is set; otherwise it
 * shows initial calibration, first asking for RECORD_AUDIO if it is missing. The permission
 * callback then shows calibration or finishes. Each fragment passed to showFragment replaces the
 * previous one in android.R.id.content, so the activity needs no layout of its own.
 */
package com.welrolor.claptofind.Vistas.MainActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Utils.PreferenceHandler;
import com.welrolor.claptofind.Vistas.Calibrations.CalibracionInicialFragment;
import com.welrolor.claptofind.Vistas.Inicio.InicioFragment;

/**
 * Hosts every screen in one container: the start screen once the app is configured, else the
 * initial calibration, which needs the microphone permission first.
 */
public class MainActivity extends AppCompatActivity implements MainActivityInterface {

    /**
     * onRequestPermissionsResult reads only grantResults, not this code.
     */
    private static final int AUDIO_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the shown screen; returning keeps it
        // instead of replacing it with a fresh one.
        if (savedInstanceState != null) {
            return;
        }
        if (PreferenceHandler.getInstance(this).getBoolean(getString(R.string.isConfigured), false)) {
            showFragment(InicioFragment.newInstance(this, null), false);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            showFragment(CalibracionInicialFragment.newInstance(this), false);
        } else {
            // No screen is shown until the permission result arrives.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST);
        }
    }

    /**
     * Calibration cannot sample without the microphone, so a refusal closes the app.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFragment(CalibracionInicialFragment.newInstance(this), false);
        } else {
            finish();
        }
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous: the new fragment appears once the main looper runs the
        // transaction.
        transaction.commit();
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void doBack() {
        onBackPressed();
    }
}
