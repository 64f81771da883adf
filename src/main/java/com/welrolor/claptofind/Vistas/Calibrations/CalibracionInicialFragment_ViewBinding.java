/*
 * Connects CalibracionInicialFragment's textViewMiddle to the view with id middle and releases it
 * again. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.welrolor.claptofind.Vistas.Calibrations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolor.claptofind.R;

public class CalibracionInicialFragment_ViewBinding implements Unbinder {
  private CalibracionInicialFragment target;

  @UiThread
  public CalibracionInicialFragment_ViewBinding(CalibracionInicialFragment target, View source) {
    this.target = target;

    // Throws if the layout has no middle view or if that view is not a TextView.
    target.textViewMiddle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'textViewMiddle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibracionInicialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewMiddle = null;
  }
}
