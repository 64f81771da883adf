package com.welrolor.claptofind.Vistas.MainActivity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Navigation that the screens ask of the activity.
 */
public interface MainActivityInterface {
    void showFragment(Fragment fragment, boolean addToBackStack);
    void showDialog(DialogFragment dialog);
    void doBack();
}
