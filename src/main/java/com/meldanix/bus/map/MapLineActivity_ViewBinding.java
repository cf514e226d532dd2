/*
 * Connects MapLineActivity's view fields to their layout ids and sends clicks on the collect view
 * to onViewClicked. unbind clears those fields and detaches the click listener, and it can be
 * called only once per binding.
 */
package com.meldanix.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.meldanix.bus.R;

public class MapLineActivity_ViewBinding implements Unbinder {
  private MapLineActivity target;

  private View collectView;

  @UiThread
  public MapLineActivity_ViewBinding(MapLineActivity target) {
    // Binds against the window's decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLineActivity_ViewBinding(final MapLineActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
    target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
    View view;
    // One lookup serves both the collect field and its click handler, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onViewClicked'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", CheckedTextView.class);
    collectView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, which limits
    // duplicate favourite requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLineActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.startTime = null;
    target.endTime = null;
    target.startStationName = null;
    target.endStationName = null;
    target.collect = null;
    target.time = null;
    target.distance = null;

    // Detaching the listener drops the anonymous handler's reference to the activity.
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
