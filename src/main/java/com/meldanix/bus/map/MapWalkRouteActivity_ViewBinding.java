/*
 * Attaches the navigation view with the navi_view id to MapWalkRouteActivity's mAMapNaviView
 * field. unbind sets that field back to null.
 */
package com.meldanix.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.meldanix.bus.R;

public class MapWalkRouteActivity_ViewBinding implements Unbinder {
  private MapWalkRouteActivity target;

  @UiThread
  public MapWalkRouteActivity_ViewBinding(MapWalkRouteActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapWalkRouteActivity_ViewBinding(MapWalkRouteActivity target, View source) {
    this.target = target;

    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWalkRouteActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAMapNaviView = null;
  }
}
