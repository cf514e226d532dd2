/*
 * Binds and clears the five view fields of RouteBusDetailActivity. Each field is looked up by id
 * under a root view and cast to its type; the quoted field name appears in the error raised when a
 * view is missing or has a different type. The ids and field names must stay in step with the
 * activity's @BindView fields.
 */
package com.meldanix.bus.ui.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class RouteBusDetailActivity_ViewBinding implements Unbinder {
    private RouteBusDetailActivity target;

    @UiThread
    public RouteBusDetailActivity_ViewBinding(RouteBusDetailActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RouteBusDetailActivity_ViewBinding(RouteBusDetailActivity target, View source) {
        this.target = target;

        target.busInfo = Utils.findRequiredViewAsType(source, R.id.bus_info, "field 'busInfo'", TextView.class);
        target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
        target.routeDetail = Utils.findRequiredViewAsType(source, R.id.route_detail, "field 'routeDetail'", LinearLayout.class);
        target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
        target.busDetail = Utils.findRequiredViewAsType(source, R.id.bus_detail, "field 'busDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // running again. Subclasses that override this must call it.
        RouteBusDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.busInfo = null;
        target.startStationName = null;
        target.routeDetail = null;
        target.endStationName = null;
        target.busDetail = null;
    }
}
