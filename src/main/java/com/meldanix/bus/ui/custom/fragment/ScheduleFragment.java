/*
 * Loads one category of schedule items into a refreshable list. Subclasses supply the category,
 * and requestData forwards to requestSchedule. requestSchedule enqueues a Retrofit call and sends
 * the reply to the list, the empty view or the error display. The error view and the empty view
 * both restart the load with a full refresh.
 */
package com.meldanix.bus.ui.custom.fragment;

import android.view.View;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshFragment;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.ScheduleListItem;
import com.meldanix.bus.ui.custom.adapter.ScheduleAdapter;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ScheduleFragment extends RefreshFragment {
    
    /**
     * Holds the most recent request; each requestSchedule overwrites it before handing it to
     * putCall.
     */
    private Call<BaseModel<List<ScheduleListItem>>> call;
    
    @Override
    protected MultiItemTypeAdapter<ScheduleListItem> initAdapter() {
        return new ScheduleAdapter(mContext, null);
    }
    
    @Override
    public void configView() {
        super.configView();
        stateLayout.setErrorAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });
        stateLayout.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });
    }
    
    @Override
    public void requestData(boolean isRefresh) {
        requestSchedule(isRefresh);
    }
    
    public void requestSchedule(final boolean isRefresh) {
        // The category from getCategory is the only request argument, so the three subclasses
        // differ only in this value.
        call = Api.getInstance().service.getScheduleList(getCategory());
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ScheduleListItem>>>() {
            
            @Override
            public void onResponse(Call<BaseModel<List<ScheduleListItem>>> call,
                                   Response<BaseModel<List<ScheduleListItem>>> response) {
                // The list is cleared before the result is checked, so a refresh that then fails
                // or returns "200" leaves the list empty.
                if (isRefresh) {// 需要清理
                    mAdapter.clear();
                }
                mRefreshLayout.onComplete();
                BaseModel<List<ScheduleListItem>> model = response.body();
                // An HTTP error or empty body is handled as a failed request.
                if (!response.isSuccessful() || model == null) {
                    // onFailure shows its own fixed text, so the response.message() carried by
                    // this exception is not displayed.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                if (model.responseCode.equals("00")) {// 请求成功
                    stateLayout.showContentView();
                    // Example: a refresh that returns "00" has already cleared the list, so
                    // refreshView(true, data) fills it from empty; a non-refresh load passes false
                    // with the new items.
                    mAdapter.refreshView(isRefresh, model.responseData);
                } else if (model.responseCode.equals("200")) {
                    // 空数据
                    if (mAdapter.getItemCount() == 0) {
                        // Reached only for code "200" when the adapter holds no items. After a
                        // refresh has cleared the list the count is 0 and this view appears, while
                        // a non-refresh load that kept its items leaves the list as it was.
                        stateLayout.showEmptyView("未查询到数据");
                    }
                } else {// 请求失败
                    showError(model.responseMessage);
                }
            }
            
            @Override
            public void onFailure(Call<BaseModel<List<ScheduleListItem>>> call, Throwable t) {
                // A canceled call (the view is gone) is ignored. A network failure is shown
                // full-screen when the list is empty and as a toast when items remain.
                if (!call.isCanceled()) {
                    mRefreshLayout.onComplete();
                    showError("请求失败!");
                }
            }
        });
    }
    
    abstract int getCategory();
}
