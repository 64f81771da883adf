/*
 * Base for the app's screens: onCreateView inflates the layout named by getLayoutView, binds
 * ButterKnife fields and listeners to it, then calls onViewReady, so subclasses set up views that
 * are already bound.
 */
package com.welrolor.claptofind.Vistas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the subclass's layout, binds its views with ButterKnife and hands the view to
 * onViewReady.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutView();

    public abstract void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutView(), container, false);
        ButterKnife.bind(this, rootView);
        onViewReady(inflater, container, savedInstanceState, rootView);
        return rootView;
    }
}
