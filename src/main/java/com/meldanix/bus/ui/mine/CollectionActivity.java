/*
 * Lists collection items in a refreshable, paged list and reloads it whenever a
 * collect_list_refresh event arrives. requestData asks the server for the page at pageIndex and
 * pageSize. The reply code then decides between filling the list, an empty view, the login screen
 * or a message.
 */
package com.meldanix.bus.ui.mine;

import android.text.TextUtils;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.CollectionInfo;
import com.meldanix.bus.ui.mine.adapter.CollectionAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的收藏
 */

public class CollectionActivity extends RefreshActivity {
    /**
     * Holds the most recent request; each requestData call replaces it.
     */
    private Call<BaseModel<List<CollectionInfo>>> call;

    @Override
    public void configView() {
        // The title is set before the parent's configView runs.
        setTitle("我的收藏");
        super.configView();
    }

    @Override
    protected MultiItemTypeAdapter initAdapter() {
        return new CollectionAdapter(mContext);
    }

    @Override
    protected boolean isUseEventBus() {
        // Opts into the event bus so that the collect_list_refresh subscriber below can be called.
        return true;
    }

    @Subscriber(tag = "collect_list_refresh")
    public void onRefresh(boolean isCollected) {
        requestData(true);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        call = Api.getInstance().service.collectionList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new retrofit2.Callback<BaseModel<List<CollectionInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<CollectionInfo>>> call, Response<BaseModel<List<CollectionInfo>>> response) {
                // Stops the refresh indicator first, on every reply.
                mRefreshLayout.onComplete();
                BaseModel<List<CollectionInfo>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {//请求成功
                        mAdapter.refreshView(isRefresh, baseModel.responseData);
                        // A short page ends paging: with pageSize 20, 12 items turn load-more off,
                        // while 20 leave it as it was.
                        if (baseModel.responseData.size() < pageSize) {
                            setLoadMore(false);
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {//无数据
                        showEmptyView("未查询到数据");
                        setLoadMore(false);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {//需要登录
                        // Code "300" sends the user to login instead of showing data.
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }


                } else {
                    // A failed HTTP reply shows the body's message when there is one, otherwise
                    // the HTTP status message.
                    showErrorView(baseModel != null ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<CollectionInfo>>> call, Throwable t) {
                mRefreshLayout.onComplete();
                // A network failure shows the error view only when the list is still empty, so
                // rows from earlier pages stay visible.
                if (mAdapter.isEmpty()) {
                    showErrorView(t.getMessage());
                }
            }
        });
    }
}
