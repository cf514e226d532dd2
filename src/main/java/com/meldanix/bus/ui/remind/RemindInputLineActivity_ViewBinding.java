/*
 * Looks up the input and the button under the given root, which defaults to the window's decor
 * view, and stores them in the activity's fields. unbind clears those fields and the click
 * listener, and throws IllegalStateException if it is called a second time.
 */
package com.meldanix.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

/**
 * Butter Knife binding for the line input and the search button, whose click calls launchNext.
 */
public class RemindInputLineActivity_ViewBinding implements Unbinder {
    private RemindInputLineActivity target;

    private View searchBtnView;

    @UiThread
    public RemindInputLineActivity_ViewBinding(RemindInputLineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindInputLineActivity_ViewBinding(final RemindInputLineActivity target, View source) {
        this.target = target;

        target.lineNumber = Utils.findRequiredViewAsType(source, R.id.line_number, "field 'lineNumber'", EditText.class);
        View view;
        // One lookup serves both the searchBtn field and the click wiring; the view is kept so
        // that unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'launchNext'");
        target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
        searchBtnView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not launch the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.launchNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindInputLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineNumber = null;
        target.searchBtn = null;

        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
    }
}
