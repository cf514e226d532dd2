/*
 * Base screen that runs a fixed startup sequence, manages one blocking progress dialog, tracks
 * Retrofit calls so they can be cancelled, and routes runtime permission results. onCreate sets
 * the layout from getLayoutId, may register with EventBus, binds views, then calls initData,
 * configView and requestData in that order. onDestroy removes the EventBus registration, closes
 * the dialog and cancels every recorded call. onRequestPermissionsResult passes the system result
 * to MPermissionUtils and then to PermissionsDispatcher.
 */
package com.meldanix.bus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.utils.MPermissionUtils;
import com.cr.framework.permission.PermissionConstains;
import com.cr.framework.permission.PermissionListener;
import com.cr.framework.permission.PermissionsDispatcher;
import com.cr.framework.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;

public abstract class BaseActivity extends AppCompatActivity implements PermissionListener {
    /**
     * The single progress dialog; it is non-null only from showProgressDialog until
     * dismissProgressDialog or onDestroy closes a showing dialog.
     */
    private MaterialDialog materialDialog;
    public Context mContext;
    public WeakReference weakReference;
    /**
     * Calls recorded through putCall; each one still pending is cancelled in onDestroy.
     */
    private List<Call> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;

        // Paired with the unregister in onDestroy through the same isUseEventBus check, so an
        // override must return the same value for the activity's whole life.
        if (isUseEventBus()) EventBus.getDefault().register(this);

        weakReference = new WeakReference(this);
        ButterKnife.bind(this);
        // Order matters: initData prepares state, configView sets up the bound views, and only
        // then does requestData start loading.
        initData();
        configView();
        requestData();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * If a dialog already exists the call does nothing, so the first text stays; e.g. showing "A"
     * and then "B" keeps "A" on screen. The dialog cannot be cancelled by the user, and
     * progress(true, 0) makes it indeterminate.
     */
    public void showProgressDialog(String content) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
        }
    }

    @NonNull
    public abstract int getLayoutId();

    /**
     * Clearing the field lets the next showProgressDialog build a new dialog; a dialog that exists
     * but is not showing is kept.
     */
    public void dismissProgressDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    public abstract void configView();

    /**
     * Override to return true to keep the activity registered on the default EventBus between
     * onCreate and onDestroy.
     */
    protected boolean isUseEventBus() {
        return false;
    }

    public abstract void requestData();

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        if (isUseEventBus()) EventBus.getDefault().unregister(this);

        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }

        // Cancels pending requests before the activity goes away.
        cancel();
        super.onDestroy();
    }

    /**
     * Skips null entries and calls already cancelled; cancelled calls stay in the list.
     */
    private void cancel() {
        for (Call call : calls) {
            if (call != null && !call.isCanceled())
                call.cancel();
        }
     }

    /**
     * Adds each non-null call once; null entries and calls already in the list (by equals) are
     * ignored.
     */
    public void putCall(Call... datas) {
        for (Call call : datas) {
            if (call != null && !calls.contains(call)) {
                calls.add(call);
            }
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onPermissionsGranted(Activity act, final int requestCode, int[] grantResults, String... permissions) {
    }

    public void onPermissionsDenied(Activity act, final int requestCode, int[] grantResults, String... permissions) {
    }

    @Override
    public void onShowRequestPermissionRationale(final Activity act, final int requestCode, final boolean isShowRationale, final String... permissions) {
        // The rationale text is looked up by request code and used only when isShowRationale is
        // true.
        String message = PermissionConstains.getMessage(requestCode);
        if (isShowRationale) {
            // In the rationale case, permissions are requested again only after the user confirms
            // the info dialog.
            DialogUtils.showInfo(mContext, message, new DialogUtils.MessageBoxHandler() {
                @Override
                public void commandHandler() {
                    PermissionsDispatcher.requestPermissions(act, requestCode, permissions);
                }
            });
        } else {
            PermissionsDispatcher.requestPermissions(act, requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsError(Activity act, final int requestCode, int[] grantResults, String errorMsg, final String... permissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the PermissionListener for the dispatcher's callbacks.
        PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

}
