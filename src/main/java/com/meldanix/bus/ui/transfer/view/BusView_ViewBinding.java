/*
 * Looks up the five text views of a BusView by id in the given source view and assigns them to its
 * fields, failing if any is missing or of the wrong type; unbind clears them again.
 * ButterKnife.bind in BusView reaches this class.
 */
package com.meldanix.bus.ui.transfer.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class BusView_ViewBinding implements Unbinder {
  private BusView target;

  @UiThread
  public BusView_ViewBinding(BusView target) {
    // The one-argument form searches the BusView's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public BusView_ViewBinding(BusView target, View source) {
    this.target = target;

    target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
    target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
    target.busName = Utils.findRequiredViewAsType(source, R.id.bus_name, "field 'busName'", TextView.class);
    target.wayStation = Utils.findRequiredViewAsType(source, R.id.way_station, "field 'wayStation'", TextView.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusView target = this.target;
    // Unbinding twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startStationName = null;
    target.endStationName = null;
    target.busName = null;
    target.wayStation = null;
    target.expandableText = null;
  }
}
