/*
 * Lists the activity lines in a pull-to-refresh screen with loading more turned off, so every
 * request fetches the whole list. Each response first calls onComplete, then hands the data of a
 * "00" reply to the adapter together with the refresh flag. Error views are shown only while the
 * adapter holds no items, so a failed refresh keeps the rows already on screen.
 */
package com.meldanix.bus.ui.custom.activity;

import android.text.TextUtils;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.model.ActiveLineListItem;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.ui.custom.adapter.ActiveLineAdapter;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineListActivity extends RefreshActivity {

    private Call<BaseModel<List<ActiveLineListItem>>> call;

    @Override
    protected MultiItemTypeAdapter initAdapter() {
        return new ActiveLineAdapter(mContext);
    }

    @Override
    public void configView() {
        super.configView();
        setTitle("活动专线");
        setLoadMore(false);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // The request takes no paging arguments; isRefresh only tells the adapter whether to
        // replace or append.
        call = Api.getInstance().service.getActiveLine();
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ActiveLineListItem>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ActiveLineListItem>>> call, Response<BaseModel<List<ActiveLineListItem>>> response) {
                onComplete();
                // A non-2xx response is shown as an error while nothing is listed.
                if (response.isSuccessful()) {
                    BaseModel<List<ActiveLineListItem>> model = response.body();
                    if (model != null) {
                        if (TextUtils.equals(model.responseCode, "00")) {
                            mAdapter.refreshView(isRefresh, model.responseData);
                            // Counted after refreshView, so the empty view reflects the list as it
                            // now stands, not the reply alone.
                            if (mAdapter.getItemCount() == 0) {
                                showEmptyView();
                            } else {
                                showContentView();
                            }
                        } else {
                            // With items already shown, a non-"00" code is passed over and the old
                            // rows stay.
                            if (mAdapter.getItemCount() == 0) {
                                showErrorView(model.responseMessage);
                            }
                        }
                    } else {
                        if (mAdapter.getItemCount() == 0) {
                            showErrorView("返回错误");
                        }

                    }
                } else if (mAdapter.getItemCount() == 0) {
                    showErrorView("服务器请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ActiveLineListItem>>> call, Throwable t) {
                onComplete();
                if (mAdapter.getItemCount() == 0) {
                    showErrorView("服务器请求失败");
                }
            }
        });
    }
}
