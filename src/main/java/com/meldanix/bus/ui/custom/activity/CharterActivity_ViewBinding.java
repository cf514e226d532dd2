/*
 * Binds CharterActivity's view fields and click handlers from a layout and releases them again.
 * The constructor looks up each id in the source view and assigns the typed view to the activity's
 * field. For the clickable ids it also installs a DebouncingOnClickListener that forwards to
 * onViewClicked and keeps the view in a private field. unbind later reads those saved views to
 * remove the listeners and nulls every assigned field. It can succeed only once per binding.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.bus.R;

public class CharterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks the binding as already released.
     */
    private CharterActivity target;

    /**
     * These six views are kept only so unbind can remove the click listener from each clickable
     * view.
     */
    private View startAddressView;
    private View bournAddressView;
    private View lineTypeView;
    private View backTimeView;
    private View introductionsView;
    private View leaveTimeView;

    @UiThread
    public CharterActivity_ViewBinding(CharterActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CharterActivity_ViewBinding(final CharterActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error Butter Knife raises when
        // the id is absent from the layout; the cast then checks the view really is a TextView.
        view = Utils.findRequiredView(source, R.id.start_address, "field 'startAddress' and method 'onViewClicked'");
        target.startAddress = Utils.castView(view, R.id.start_address, "field 'startAddress'", TextView.class);
        startAddressView = view;
        // The debouncing listener ignores a repeated click arriving right after one it has just
        // handled, so a double tap does not open two screens or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bourn_address, "field 'bournAddress' and method 'onViewClicked'");
        target.bournAddress = Utils.castView(view, R.id.bourn_address, "field 'bournAddress'", TextView.class);
        bournAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.leave_time, "field 'leaveTime' and method 'onViewClicked'");
        target.leaveTime = Utils.castView(view, R.id.leave_time, "field 'leaveTime'", TextView.class);
        leaveTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_time, "field 'backTime' and method 'onViewClicked'");
        target.backTime = Utils.castView(view, R.id.back_time, "field 'backTime'", TextView.class);
        backTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Checkboxes and text inputs get no listener, so no view reference is kept for them and
        // unbind only nulls the fields.
        target.isBill = Utils.findRequiredViewAsType(source, R.id.is_bill, "field 'isBill'", CheckBox.class);
        target.isEat = Utils.findRequiredViewAsType(source, R.id.is_eat, "field 'isEat'", CheckBox.class);
        target.isToll = Utils.findRequiredViewAsType(source, R.id.is_toll, "field 'isToll'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.line_type, "field 'lineType' and method 'onViewClicked'");
        target.lineType = Utils.castView(view, R.id.line_type, "field 'lineType'", TextView.class);
        lineTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.personCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'personCount'", EditText.class);
        target.busCount = Utils.findRequiredViewAsType(source, R.id.bus_count, "field 'busCount'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        // introductions has no field in the activity; it is bound only for its click, which opens
        // the bundled help page.
        view = Utils.findRequiredView(source, R.id.introductions, "method 'onViewClicked'");
        introductionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CharterActivity target = this.target;
        // A second unbind throws rather than silently doing nothing, since the first call sets
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startAddress = null;
        target.bournAddress = null;
        target.leaveTime = null;
        target.backTime = null;
        target.isBill = null;
        target.isEat = null;
        target.isToll = null;
        target.lineType = null;
        target.personCount = null;
        target.busCount = null;
        target.phone = null;
        target.remark = null;

        // Removing the listeners drops the anonymous classes that hold the activity reference, and
        // each saved view is then cleared.
        startAddressView.setOnClickListener(null);
        startAddressView = null;
        bournAddressView.setOnClickListener(null);
        bournAddressView = null;
        leaveTimeView.setOnClickListener(null);
        leaveTimeView = null;
        backTimeView.setOnClickListener(null);
        backTimeView = null;
        lineTypeView.setOnClickListener(null);
        lineTypeView = null;
        introductionsView.setOnClickListener(null);
        introductionsView = null;
    }
}
