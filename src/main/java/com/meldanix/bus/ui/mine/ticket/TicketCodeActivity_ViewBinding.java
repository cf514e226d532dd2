/*
 * Wires the nine annotated views of TicketCodeActivity by their ids and clears them again on
 * unbind. One binding instance serves one activity, and unbind may run only once.
 */
package com.meldanix.bus.ui.mine.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class TicketCodeActivity_ViewBinding implements Unbinder {
  private TicketCodeActivity target;

  @UiThread
  public TicketCodeActivity_ViewBinding(TicketCodeActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketCodeActivity_ViewBinding(TicketCodeActivity target, View source) {
    this.target = target;

    // A view missing from the layout, or of another type, makes this lookup throw, and the quoted
    // field name identifies the culprit in that error.
    target.codeImage = Utils.findRequiredViewAsType(source, R.id.code_image, "field 'codeImage'", ImageView.class);
    target.ticketBuyTime = Utils.findRequiredViewAsType(source, R.id.ticket_buy_time, "field 'ticketBuyTime'", TextView.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", TextView.class);
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.ticketTime = Utils.findRequiredViewAsType(source, R.id.ticket_time, "field 'ticketTime'", TextView.class);
    target.scheduleName = Utils.findRequiredViewAsType(source, R.id.schedule_name, "field 'scheduleName'", TextView.class);
    target.scheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTime'", TextView.class);
    target.busNumber = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'busNumber'", TextView.class);
    target.ticketType = Utils.findRequiredViewAsType(source, R.id.ticket_type, "field 'ticketType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this instance no longer
    // holds the activity.
    this.target = null;

    target.codeImage = null;
    target.ticketBuyTime = null;
    target.history = null;
    target.routeName = null;
    target.ticketTime = null;
    target.scheduleName = null;
    target.scheduleTime = null;
    target.busNumber = null;
    target.ticketType = null;
  }
}
