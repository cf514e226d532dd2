/*
 * Shows the user's ticket history as a paged, pull-to-refresh list. requestData(isRefresh) resets
 * pageIndex to 1 on refresh, asks the server for that page, and passes isRefresh with the rows to
 * the adapter's refreshView. The load-more flag is switched by how many rows came back. Every
 * load-more failure path steps pageIndex back by one, so the next attempt requests the same page
 * again.
 */
package com.meldanix.bus.ui.mine.ticket;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.TicketInfo;
import com.meldanix.bus.ui.mine.adapter.TicketListAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 电子票历史记录
 */
public class TicketLisActivity extends RefreshActivity<TicketListAdapter> {
    /**
     * Holds the most recent request; each call to requestData overwrites it.
     */
    private Call<BaseModel<List<TicketInfo>>> call;

    @Override
    public void configView() {
        super.configView();
        setTitle("电子票历史记录");
    }

    @Override
    protected TicketListAdapter initAdapter() {
        return new TicketListAdapter(mContext);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        call = Api.getInstance().service.getTicketList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<TicketInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<TicketInfo>>> call, Response<BaseModel<List<TicketInfo>>> response) {
                mRefreshLayout.onComplete();
                if (response.isSuccessful()) {
                    BaseModel<List<TicketInfo>> model = response.body();
                    if (model.responseCode.equals("00")) {
                        // A short page means the end has been reached: with pageSize 10 and 7 rows
                        // returned, load-more is switched off, while 10 rows keep it on.
                        if (model.responseData.size() < pageSize) {
                            mRefreshLayout.setLoadMore(false);
                        } else {
                            mRefreshLayout.setLoadMore(true);
                        }
                        mAdapter.refreshView(isRefresh, model.responseData);

                        // The empty view appears only when the adapter holds no rows at all after
                        // the update.
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView();
                        }
                    } else if (model.responseCode.equals("300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else if (model.responseCode.equals("200")) {
                        // Code "200" ends paging but leaves the current rows and views as they
                        // are.
                        mRefreshLayout.setLoadMore(false);
                    } else {
                        // A failed load-more asks for the same page next time.
                        if (!isRefresh) pageIndex--;
                        if (mAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                } else if (!isRefresh) {
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<TicketInfo>>> call, Throwable throwable) {
                mRefreshLayout.onComplete();
                if (!isRefresh) pageIndex--;
                ToastUtils.showToast(mContext, throwable.getMessage());
                showErrorView();
            }
        });
    }
}
