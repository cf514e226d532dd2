/*
 * Pull-to-refresh list fragment: configView takes the adapter from initAdapter and sets up the
 * RecyclerView and MaterialRefreshLayout bound from refresh_layout. Pull-down resets pageIndex to
 * 1 and calls requestData(true); load-more, switched off here, would increment it and call
 * requestData(false). The no-argument requestData also means refresh. showError chooses between
 * the bound StateLayout and a toast by whether the adapter holds rows.
 */
package com.meldanix.bus.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.cr.framework.widget.statelayout.StateLayout;

public abstract class RefreshFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    public MaterialRefreshLayout mRefreshLayout;
    /**
     * Eight items per page here, against ten in RefreshActivity.
     */
    public int pageSize = 8;
    public int pageIndex = 1;
    public MultiItemTypeAdapter mAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * This StateLayout comes from the fragment's own layout, not from HeadHelper.
     */
    @BindView(R.id.state_layout)
    public StateLayout stateLayout;

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.refresh_layout;
    }

    @Override
    public void configView() {
        configRecyclerView();
    }


    protected abstract MultiItemTypeAdapter initAdapter();

    private void configRecyclerView() {
        mAdapter = initAdapter();
        // A null adapter stops setup with an exception.
        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        }

        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mRefreshLayout.setShowProgressBg(true);//是否显示上下拉时的背景
        mRefreshLayout.setWaveShow(true);//是否显示波浪
        // Load-more is off by default; a subclass must call setLoadMore(true) on mRefreshLayout
        // for paging to run.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                requestData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Reached only after load-more has been enabled; e.g. from 1, one load-more
                // requests page 2.
                pageIndex++;
                requestData(false);
            }

        });
    }

    public abstract void requestData(boolean isRefresh);

    /**
     * Shows a failed request: full-screen when the list is empty, as a toast over rows already
     * loaded.
     */
    public void showError(String message) {
        if (mAdapter.getItemCount() == 0) {
            stateLayout.showErrorView(message);
        } else {
            ToastUtils.showToast(mContext, message);
        }
    }

    @Override
    public void requestData() {
        // Treated as a refresh, but pageIndex is left as it is.
        requestData(true);
    }
}
