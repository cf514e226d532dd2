/*
 * Connects RemindChoiceStationActivity's annotated views and its change button to the layout. The
 * constructor looks each view up under the given root, stores it in the activity's fields and
 * routes remind_change clicks to onChange. unbind undoes this and may run only once.
 */
package com.meldanix.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class RemindChoiceStationActivity_ViewBinding implements Unbinder {
    private RemindChoiceStationActivity target;

    private View remindChangeView;

    @UiThread
    public RemindChoiceStationActivity_ViewBinding(RemindChoiceStationActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindChoiceStationActivity_ViewBinding(final RemindChoiceStationActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is missing or if the view has another
        // type.
        target.lineName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'lineName'", TextView.class);
        target.stationInfo = Utils.findRequiredViewAsType(source, R.id.station_info, "field 'stationInfo'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.remind_change, "method 'onChange'");
        remindChangeView = view;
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
        RemindChoiceStationActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineName = null;
        target.stationInfo = null;
        target.recyclerView = null;

        // The listener is detached so the view no longer refers to the activity through it.
        remindChangeView.setOnClickListener(null);
        remindChangeView = null;
    }
}
