/*
 * Wires the detail screen's views and click handlers. The constructor looks up the two text views
 * and the two clickable views in the given root and stores them on the activity, and unbind
 * reverses each step. Each handler is a debouncing listener that forwards to the matching activity
 * method, so a tap that comes too soon after the last one is ignored.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class ActiveLineDetailActivity_ViewBinding implements Unbinder {
  private ActiveLineDetailActivity target;

  private View buyView;

  private View customerLayoutView;

  @UiThread
  public ActiveLineDetailActivity_ViewBinding(ActiveLineDetailActivity target) {
    // With no root given, the whole window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveLineDetailActivity_ViewBinding(final ActiveLineDetailActivity target, View source) {
    this.target = target;

    View view;
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.arrange = Utils.findRequiredViewAsType(source, R.id.arrange, "field 'arrange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy, "method 'onViewClicked'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_layout, "method 'callPhone'");
    customerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveLineDetailActivity target = this.target;
    // unbind may run only once; a second call throws instead of touching references that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduce = null;
    target.arrange = null;

    buyView.setOnClickListener(null);
    buyView = null;
    customerLayoutView.setOnClickListener(null);
    customerLayoutView = null;
  }
}
