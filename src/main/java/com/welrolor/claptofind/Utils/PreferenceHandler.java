package com.welrolor.claptofind.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Gives every screen the same SharedPreferences, the app's default ones.
 */
public class PreferenceHandler {

    public static SharedPreferences getInstance(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
