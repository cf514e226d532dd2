/*
 * Wires ScheduleDetailActivity's view fields to their layout views by id and routes clicks on the
 * buy view to onViewClicked; unbind later clears every field and the click listener.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
  private ScheduleDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from that same view.
   */
  private View buyClickView;

  @UiThread
  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
    // Binds against the activity's window decor view, so any view in its content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleDetailActivity_ViewBinding(final ScheduleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    // The buy view is looked up once and serves both as the buyTV field and as the click target. A
    // missing or wrongly typed view fails here with a message naming the field.
    view = Utils.findRequiredView(source, R.id.buy, "field 'buyTV' and method 'onViewClicked'");
    target.buyTV = Utils.castView(view, R.id.buy, "field 'buyTV'", TextView.class);
    buyClickView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.routeMileage = Utils.findRequiredViewAsType(source, R.id.route_mileage, "field 'routeMileage'", TextView.class);
    target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
    target.isCanBuy = Utils.findRequiredViewAsType(source, R.id.is_can_buy, "field 'isCanBuy'", TextView.class);
    target.cycle = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'cycle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    // A second call throws, because the first call clears target; after unbinding, the activity's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.buyTV = null;
    target.routeMileage = null;
    target.routePrice = null;
    target.isCanBuy = null;
    target.cycle = null;
    target.mRecyclerView = null;

    buyClickView.setOnClickListener(null);
    buyClickView = null;
  }
}
