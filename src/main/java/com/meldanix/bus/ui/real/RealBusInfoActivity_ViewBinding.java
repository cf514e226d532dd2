/*
 * Connects RealBusInfoActivity to its layout. The constructor finds ten views by id and stores
 * them in the activity's bound fields, then attaches six click listeners. Those listeners forward
 * to collection, requestData, chat, onChange (from two buttons) and remind. unbind reverses all of
 * this and may be called only once, so the activity's view fields are usable only between
 * construction and unbind.
 */
package com.meldanix.bus.ui.real;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class RealBusInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private RealBusInfoActivity target;

    /**
     * Each clicked view is kept so unbind can detach its listener later.
     */
    private View collectView;
    private View refreshView;
    private View chatView;
    private View changeView;
    private View changeBottomView;
    private View remindView;

    @UiThread
    public RealBusInfoActivity_ViewBinding(RealBusInfoActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealBusInfoActivity_ViewBinding(final RealBusInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // mismatch fails when binding rather than on later use.
        target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
        target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
        target.recyclerStation = Utils.findRequiredViewAsType(source, R.id.recycler_station, "field 'recyclerStation'", RecyclerView.class);
        target.recyclerSameStation = Utils.findRequiredViewAsType(source, R.id.recycler_same_station, "field 'recyclerSameStation'", RecyclerView.class);
        target.stationCount = Utils.findRequiredViewAsType(source, R.id.station_count, "field 'stationCount'", TextView.class);
        target.busInfoBottom = Utils.findRequiredViewAsType(source, R.id.bus_info_bottom, "field 'busInfoBottom'", LinearLayout.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        // collect is both a bound field and a click target, so it is found once as a plain View
        // and then cast.
        view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'collection'");
        target.collect = Utils.castView(view, R.id.collect, "field 'collect'", CheckedTextView.class);
        collectView = view;
        // The debouncing listener ignores repeat clicks in quick succession, so one tap triggers
        // one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collection();
            }
        });
        target.busNearLayout = Utils.findRequiredViewAsType(source, R.id.bus_near_layout, "field 'busNearLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.refresh, "method 'requestData'");
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestData();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat, "method 'chat'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chat();
            }
        });
        // change and change_bottom both call onChange but are stored separately so each listener
        // can be removed.
        view = Utils.findRequiredView(source, R.id.change, "method 'onChange'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_bottom, "method 'onChange'");
        changeBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.remind, "method 'remind'");
        remindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RealBusInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they no longer reference the layout.
        target.startStationName = null;
        target.endStationName = null;
        target.recyclerStation = null;
        target.recyclerSameStation = null;
        target.stationCount = null;
        target.busInfoBottom = null;
        target.startTime = null;
        target.endTime = null;
        target.collect = null;
        target.busNearLayout = null;

        // Removing the listeners drops their references to the activity before the views
        // themselves are released.
        collectView.setOnClickListener(null);
        collectView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        changeView.setOnClickListener(null);
        changeView = null;
        changeBottomView.setOnClickListener(null);
        changeBottomView = null;
        remindView.setOnClickListener(null);
        remindView = null;
    }
}
