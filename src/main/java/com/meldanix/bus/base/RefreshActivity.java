/*
 * Pull-to-refresh list screen on top of HeadActivity: its layout holds a MaterialRefreshLayout and
 * a RecyclerView, which configView wires to the adapter from initAdapter. Pull-down resets
 * pageIndex to 1 and calls requestData(true); load-more increments it and calls
 * requestData(false). The no-argument requestData, called from onCreate and from the default retry
 * actions, also means refresh. Empty and error views appear only while the adapter has no items,
 * and Glide requests pause while the list scrolls.
 */
package com.meldanix.bus.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.meldanix.bus.R;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

/**
 * 带下来刷新的头部
 */
public abstract class RefreshActivity<T extends MultiItemTypeAdapter> extends HeadActivity {


    /**
     * Bound in BaseActivity.onCreate from refresh_layout, before configView runs.
     */
    @BindView(R.id.refresh_layout)
    public MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Page size for subclasses to use in requests; pageIndex is the 1-based page kept by the
     * refresh listener.
     */
    public int pageSize = 10;
    public int pageIndex = 1;
    public LinearLayoutManager layoutManager;
    public T mAdapter;

    public abstract void requestData(boolean isRefresh);

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.refresh_layout;
    }

    @Override
    public void configView() {
        configRecyclerView();
    }

    public void setLoadMore(boolean isLoadMore) {
        if (mRefreshLayout != null)
            mRefreshLayout.setLoadMore(isLoadMore);
    }

    protected abstract T initAdapter();

    private void configRecyclerView() {
        mAdapter = initAdapter();
        // A null adapter stops startup with an exception, since the list cannot work without one.
        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        }

        mRecyclerView.setAdapter(mAdapter);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mRefreshLayout.setShowProgressBg(true);//是否显示上下拉时的背景
        mRefreshLayout.setWaveShow(true);//是否显示波浪
        // Load-more starts enabled; setLoadMore can turn it off, e.g. once the last page has
        // arrived.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                requestData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // E.g. starting at 1, two load-mores leave pageIndex at 3; a pull-down sets it
                // back to 1.
                pageIndex++;
                requestData(false);
            }

        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Images load only while the list is idle, and loading resumes when scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //继续任务
                    Glide.with(RefreshActivity.this).resumeRequests();
                } else {
                    //暂停任务
                    Glide.with(RefreshActivity.this).pauseRequests();
                }
            }
        });

    }

    @Override
    public void requestData() {
        // Unlike a pull-down, this path does not reset pageIndex.
        requestData(true);
    }

    /**
     * 显示
     */
    @Override
    public void showContentView() {
        super.showContentView();
    }

    @Override
    public void showEmptyView() {
        // Rows already loaded stay on screen; e.g. with 10 rows shown, an empty later page leaves
        // the list visible.
        if (mAdapter.getItemCount() == 0) {
            super.showEmptyView();
        }
    }

    @Override
    public void showEmptyView(String message) {
        if (mAdapter.getItemCount() == 0) {
            super.showEmptyView(message);
        }
    }

    public void onComplete() {
        // Ends the refresh or load-more indicator once a request has finished.
        mRefreshLayout.onComplete();
    }

    @Override
    public void showErrorView() {
        // Same rule as the empty view: the error view replaces only an empty list.
        if (mAdapter.getItemCount() == 0) {
            super.showErrorView();
        }
    }

    @Override
    public void showErrorView(String message) {
        if (mAdapter.getItemCount() == 0) {
            super.showErrorView(message);
        }
    }
}
