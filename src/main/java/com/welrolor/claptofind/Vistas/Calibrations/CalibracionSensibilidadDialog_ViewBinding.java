/*
 * Wires CalibracionSensibilidadDialog to its layout. It looks up the test button, seekbar, label
 * and clap_now text, and sends clicks on the test and save buttons to test() and save() through
 * debouncing listeners. The two clicked views are kept in fields so unbind can remove their
 * listeners. unbind nulls every bound field and throws IllegalStateException if it is called a
 * second time.
 */
package com.welrolor.claptofind.Vistas.Calibrations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrolor.claptofind.R;

public class CalibracionSensibilidadDialog_ViewBinding implements Unbinder {
  private CalibracionSensibilidadDialog target;

  /**
   * Test button, kept so unbind can detach its click listener.
   */
  private View view2131230771;

  /**
   * Save button; the dialog has no field for it, so this is the only reference to it here.
   */
  private View view2131230769;

  @UiThread
  public CalibracionSensibilidadDialog_ViewBinding(CalibracionSensibilidadDialog target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the button_test field and its click binding.
    view = Utils.findRequiredView(source, R.id.button_test, "field 'button_test' and method 'test'");
    target.button_test = Utils.castView(view, R.id.button_test, "field 'button_test'", Button.class);
    view2131230771 = view;
    // A debouncing listener, so a burst of taps is not handled as several toggles of the test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
    target.sens_seekbar = Utils.findRequiredViewAsType(source, R.id.sens_seekbar, "field 'sens_seekbar'", SeekBar.class);
    target.sens_label = Utils.findRequiredViewAsType(source, R.id.sens_label, "field 'sens_label'", TextView.class);
    target.clap_now = Utils.findRequiredViewAsType(source, R.id.clap_now, "field 'clap_now'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "method 'save'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibracionSensibilidadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_test = null;
    target.sens_seekbar = null;
    target.sens_label = null;
    target.clap_now = null;

    // Removing the listeners stops later clicks from calling into a dialog that has already been
    // unbound.
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
  }
}
