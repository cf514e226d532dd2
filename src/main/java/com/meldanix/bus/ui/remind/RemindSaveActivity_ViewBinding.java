/*
 * Connects RemindSaveActivity's @BindView fields and its onViewClicked handler to the views in its
 * layout, and later disconnects them. Construction looks up each view by id, stores it into the
 * activity, and gives the four setting rows click listeners that call onViewClicked with the
 * tapped view. unbind reverses this: it clears the activity's fields and removes those listeners,
 * and it may run only once per binding.
 */
package com.meldanix.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class RemindSaveActivity_ViewBinding implements Unbinder {
	/**
	 * The bound activity, set to null by unbind. That null is how a second unbind is detected.
	 */
	private RemindSaveActivity target;

	/**
	 * Row views kept so that unbind can remove their click listeners after the activity's fields
	 * are cleared.
	 */
	private View stationCountLayoutView;
	private View cycleLayoutView;
	private View beginTimeLayoutView;
	private View endTimeLayoutView;

	@UiThread
	public RemindSaveActivity_ViewBinding(RemindSaveActivity target) {
		// When given only the activity, views are searched from the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RemindSaveActivity_ViewBinding(final RemindSaveActivity target, View source) {
		this.target = target;

		// Every lookup is required: ButterKnife throws if an id is missing from the layout or has
		// the wrong view type, naming the field in the message.
		target.lineName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'lineName'", TextView.class);
		target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
		target.nextStationName = Utils.findRequiredViewAsType(source, R.id.next_station_name, "field 'nextStationName'", TextView.class);
		target.stationCount = Utils.findRequiredViewAsType(source, R.id.station_count, "field 'stationCount'", TextView.class);
		// The same view is cast into the field, remembered for unbind, and given the click
		// listener, so the layout row fills both roles.
		View view = Utils.findRequiredView(source, R.id.station_count_layout, "field 'stationCountLayout' and method 'onViewClicked'");
		target.stationCountLayout = Utils.castView(view, R.id.station_count_layout, "field 'stationCountLayout'", RelativeLayout.class);
		stationCountLayoutView = view;
		// ButterKnife's debouncing listener ignores a click that arrives while a previous one is
		// still being handled, so a double tap opens one dialog.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.cycle = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'cycle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.cycle_layout, "field 'cycleLayout' and method 'onViewClicked'");
		target.cycleLayout = Utils.castView(view, R.id.cycle_layout, "field 'cycleLayout'", RelativeLayout.class);
		cycleLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.beginTime = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'beginTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.begin_time_layout, "field 'beginTimeLayout' and method 'onViewClicked'");
		target.beginTimeLayout = Utils.castView(view, R.id.begin_time_layout, "field 'beginTimeLayout'", RelativeLayout.class);
		beginTimeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'onViewClicked'");
		target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", RelativeLayout.class);
		endTimeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RemindSaveActivity target = this.target;
		// A second call finds target null and throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lineName = null;
		target.stationName = null;
		target.nextStationName = null;
		target.stationCount = null;
		target.stationCountLayout = null;
		target.cycle = null;
		target.cycleLayout = null;
		target.beginTime = null;
		target.beginTimeLayout = null;
		target.endTime = null;
		target.endTimeLayout = null;

		// Listeners are detached so the rows no longer reference the activity through
		// onViewClicked once unbound.
		stationCountLayoutView.setOnClickListener(null);
		stationCountLayoutView = null;
		cycleLayoutView.setOnClickListener(null);
		cycleLayoutView = null;
		beginTimeLayoutView.setOnClickListener(null);
		beginTimeLayoutView = null;
		endTimeLayoutView.setOnClickListener(null);
		endTimeLayoutView = null;
	}
}
