/*
 * Fragment base that builds its view through HeadHelper, so the subclass layout from getLayoutId
 * sits under the shared header inside a StateLayout. The view is bound with ButterKnife in
 * onCreateView and unbound in onDestroyView before BaseFragment's teardown; the header methods
 * delegate to the HeadHelper.
 */
package com.meldanix.bus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class HeadFragment extends BaseFragment {
    private Unbinder unbinder;
    private HeadHelper headHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from mContext by HeadHelper; the given inflater and container are
        // not used.
        headHelper = new HeadHelper(mContext, getLayoutId());
        mView = headHelper.getContentView();
        // Binds this fragment's fields against the whole view, header included.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Releases this class's own binding, as BaseFragment does for its own.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * true shows the header's left text view, false sets it to GONE so it takes no space.
     */
    public void setLeftVisibility(boolean isVisibility) {
        headHelper.setLeftVisibility(isVisibility);
    }

    public void setTitle(String title) {
        headHelper.setTitle(title);
    }
}
