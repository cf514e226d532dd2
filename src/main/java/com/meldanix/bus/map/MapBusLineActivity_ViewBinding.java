/*
 * Binds MapBusLineActivity's annotated view fields and its refresh and change clicks to views
 * found by id, and unbind reverses this. Construction must happen after the layout is set, since
 * every lookup is required.
 */
package com.meldanix.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.meldanix.bus.R;

public class MapBusLineActivity_ViewBinding implements Unbinder {
  private MapBusLineActivity target;

  private View refreshView;
  private View changeView;

  @UiThread
  public MapBusLineActivity_ViewBinding(MapBusLineActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapBusLineActivity_ViewBinding(final MapBusLineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
    target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onRefresh'");
    refreshView = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not send two
    // refresh requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "method 'onChange'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapBusLineActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.startTime = null;
    target.endTime = null;
    target.startStationName = null;
    target.endStationName = null;

    // The listeners are removed so that the views no longer hold a reference to the activity
    // through the click callbacks.
    refreshView.setOnClickListener(null);
    refreshView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
