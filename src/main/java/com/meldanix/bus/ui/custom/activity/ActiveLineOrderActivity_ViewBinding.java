/*
 * Binds the order screen's five text views and its passenger-count field onto the activity. Clicks
 * on the submit view reach onViewClicked through a debouncing listener that ignores a tap arriving
 * too soon after the last. unbind clears the target, nulls each bound field and detaches the
 * listener, in the same order the constructor set them.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class ActiveLineOrderActivity_ViewBinding implements Unbinder {
  private ActiveLineOrderActivity target;

  private View submitOrderView;

  @UiThread
  public ActiveLineOrderActivity_ViewBinding(ActiveLineOrderActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveLineOrderActivity_ViewBinding(final ActiveLineOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.activeName = Utils.findRequiredViewAsType(source, R.id.active_name, "field 'activeName'", TextView.class);
    target.activePrice = Utils.findRequiredViewAsType(source, R.id.active_price, "field 'activePrice'", TextView.class);
    target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    target.upStationName = Utils.findRequiredViewAsType(source, R.id.up_station_name, "field 'upStationName'", TextView.class);
    target.downStationName = Utils.findRequiredViewAsType(source, R.id.down_station_name, "field 'downStationName'", TextView.class);
    target.personCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'personCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_order, "method 'onViewClicked'");
    submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveLineOrderActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeName = null;
    target.activePrice = null;
    target.activeTime = null;
    target.upStationName = null;
    target.downStationName = null;
    target.personCount = null;

    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
