/*
 * Start screen with one button that opens settings; BaseFragment inflates fragment_inicio, and
 * onViewReady wires that button to the activity's navigation.
 */
package com.welrolor.claptofind.Vistas.Inicio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrolor.claptofind.R;
import com.welrolor.claptofind.Vistas.BaseFragment;
import com.welrolor.claptofind.Vistas.Configuracion.ConfigFragment;
import com.welrolor.claptofind.Vistas.MainActivity.MainActivityInterface;

/**
 * Start screen shown once the app is configured; its button opens the settings.
 */
public class InicioFragment extends BaseFragment {

    /**
     * Set only in newInstance and used when the button is tapped; it is a plain field, not part of
     * the fragment's arguments.
     */
    private MainActivityInterface mainActivity;

    /**
     * extra is not used by this screen; its only caller passes null.
     */
    public static InicioFragment newInstance(MainActivityInterface mainActivity, Object extra) {
        InicioFragment fragment = new InicioFragment();
        fragment.mainActivity = mainActivity;
        return fragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_inicio;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        rootView.findViewById(R.id.button_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ConfigFragment on each tap, added to the back stack so Back returns to
                // this screen.
                mainActivity.showFragment(ConfigFragment.newInstance(mainActivity), true);
            }
        });
    }
}
