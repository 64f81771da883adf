/*
 * Connects ConfigFragment's layout to its fields and handlers, and undoes all of it in unbind. The
 * constructor looks up each required view by id and assigns eight views to target's fields. It
 * gives five compound buttons a checked-change listener and four more views a click listener, and
 * each of these forwards to one of two target methods. Each view that gets a listener is also kept
 * in a field here, because unbind must still reach those views after target's fields are cleared.
 * The target field marks the bound state: it is non-null from construction until the first unbind.
 */
package com.welrolor.claptofind.Vistas.Configuracion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrolor.claptofind.R;

/**
 * Binds the settings views, routes the five toggles to onCheckedChanged and the four rows and
 * buttons to onClick.
 */
public class ConfigFragment_ViewBinding implements Unbinder {
  private ConfigFragment target;

  /**
   * The nine view fields hold the views given listeners below, one each, so unbind can detach
   * every listener.
   */
  private View view2131230845;

  private View view2131230846;

  private View view2131230847;

  private View view2131230848;

  private View view2131230849;

  private View view2131230856;

  private View view2131230852;

  private View view2131230850;

  private View view2131230854;

  @UiThread
  public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field and method when the layout lacks this
    // view; castView then checks that it is a Switch.
    view = Utils.findRequiredView(source, R.id.switch_silent, "field 'switch_silent' and method 'onCheckedChanged'");
    target.switch_silent = Utils.castView(view, R.id.switch_silent, "field 'switch_silent'", Switch.class);
    view2131230845 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Gets the button and its new state; all five buttons share target.onCheckedChanged, which
      // must tell them apart by the button. It also fires when code calls setChecked with a
      // different state, not only on taps.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_stop_detection, "field 'switch_stop_detection' and method 'onCheckedChanged'");
    target.switch_stop_detection = Utils.castView(view, R.id.switch_stop_detection, "field 'switch_stop_detection'", Switch.class);
    view2131230846 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_sound, "field 'check_sound' and method 'onCheckedChanged'");
    target.check_sound = Utils.castView(view, R.id.check_sound, "field 'check_sound'", CheckBox.class);
    view2131230847 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_flash, "field 'check_flash' and method 'onCheckedChanged'");
    target.check_flash = Utils.castView(view, R.id.check_flash, "field 'check_flash'", CheckBox.class);
    view2131230848 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_vibrate, "field 'check_vibrate' and method 'onCheckedChanged'");
    target.check_vibrate = Utils.castView(view, R.id.check_vibrate, "field 'check_vibrate'", CheckBox.class);
    view2131230849 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // These text views only display values, so they get no listener and no field here.
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
    target.tv_ringtone = Utils.findRequiredViewAsType(source, R.id.tv_ringtone, "field 'tv_ringtone'", TextView.class);
    // button_return has no target field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.button_return, "method 'onClick'");
    view2131230856 = view;
    // ButterKnife's debouncing listener ignores further clicks on any such view until a posted
    // runnable re-enables them, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sensitivity, volume and ringtone rows share target.onClick with the return button, which
    // tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.layout_sensibilidad, "method 'onClick'");
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_volume, "method 'onClick'");
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ringtone, "method 'onClick'");
    view2131230854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigFragment target = this.target;
    // Clearing target first makes any second unbind throw here instead of running again on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, ConfigFragment code that reads these fields gets null.
    target.switch_silent = null;
    target.switch_stop_detection = null;
    target.check_sound = null;
    target.check_flash = null;
    target.check_vibrate = null;
    target.tv_volume = null;
    target.tv_sensitivity = null;
    target.tv_ringtone = null;

    ((CompoundButton) view2131230845).setOnCheckedChangeListener(null);
    // Each view is dropped after its listener is removed just above, which also drops the
    // reference to target that the anonymous listeners held.
    view2131230845 = null;
    ((CompoundButton) view2131230846).setOnCheckedChangeListener(null);
    view2131230846 = null;
    ((CompoundButton) view2131230847).setOnCheckedChangeListener(null);
    view2131230847 = null;
    ((CompoundButton) view2131230848).setOnCheckedChangeListener(null);
    view2131230848 = null;
    ((CompoundButton) view2131230849).setOnCheckedChangeListener(null);
    view2131230849 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
  }
}
