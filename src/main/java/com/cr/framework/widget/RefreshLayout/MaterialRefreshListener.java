package com.cr.framework.widget.RefreshLayout;

/**
 * Pull gestures of MaterialRefreshLayout. Call MaterialRefreshLayout.onComplete() when the work
 * started here is done.
 */
public interface MaterialRefreshListener {

    /**下拉刷新*/
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /**上拉加载更多（仅在 setLoadMore(true) 时）*/
    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
