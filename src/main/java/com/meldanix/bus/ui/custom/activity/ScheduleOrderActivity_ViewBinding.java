/*
 * Connects ScheduleOrderActivity's annotated fields to views found by id and sends taps on the
 * submit view to onViewClicked. unbind reverses this. The one-argument constructor searches from
 * the window's decor view, so the layout must already be set on the activity. Each required lookup
 * fails with the quoted field description if the view is absent or has the wrong type.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class ScheduleOrderActivity_ViewBinding implements Unbinder {
  private ScheduleOrderActivity target;

  private View submitOrderView;

  @UiThread
  public ScheduleOrderActivity_ViewBinding(ScheduleOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleOrderActivity_ViewBinding(final ScheduleOrderActivity target, View source) {
    this.target = target;

    View view;
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
    // The submit view is also kept in submitOrderView so unbind can detach its listener after the
    // target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.submit_order, "field 'submitOrder' and method 'onViewClicked'");
    target.submitOrder = Utils.castView(view, R.id.submit_order, "field 'submitOrder'", TextView.class);
    submitOrderView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap does not
    // submit two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.upStationName = Utils.findRequiredViewAsType(source, R.id.up_station_name, "field 'upStationName'", TextView.class);
    target.downStationName = Utils.findRequiredViewAsType(source, R.id.down_station_name, "field 'downStationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleOrderActivity target = this.target;
    // Bindings can be cleared only once, and a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.routePrice = null;
    target.submitOrder = null;
    target.upStationName = null;
    target.downStationName = null;

    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
