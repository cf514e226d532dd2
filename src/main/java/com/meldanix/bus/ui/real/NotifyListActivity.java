/*
 * Paged list of one notification category, chosen by the notify_type extra: 0 is orders, 1 is
 * interactions and 2 is system notices. The type picks the title, is given to the adapter and is
 * sent with each page request. Results flow into the adapter via refreshView, and server codes
 * select the content, empty, login or error outcome.
 */
package com.meldanix.bus.ui.real;

import android.text.TextUtils;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.NotifyInfo;
import com.meldanix.bus.ui.real.adapter.NotifyListAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyListActivity extends RefreshActivity<NotifyListAdapter> {
    private int notifyType;

    @Override
    protected NotifyListAdapter initAdapter() {
        // The adapter receives notifyType, so it gets the Intent value only if initData has
        // already run when this is called.
        return new NotifyListAdapter(mContext, notifyType);
    }

    @Override
    public void initData() {
        // Defaults to 2, the system-notice category, when the extra is absent.
        notifyType = getIntent().getIntExtra("notify_type", 2);
    }

    @Override
    public void configView() {
        super.configView();
        // Any other type leaves the title unchanged.
        switch (notifyType) {
            case 0:
                setTitle("订单消息");
                break;
            case 1:
                setTitle("互动消息");
                break;
            case 2:
                setTitle("系统消息");
                break;
        }
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // pageIndex is sent as it stands; this method neither resets it on refresh nor rolls it
        // back on failure.
        Call<BaseModel<List<NotifyInfo>>> call = Api.getInstance().service.getNotifyList(notifyType, pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<NotifyInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<NotifyInfo>>> call, Response<BaseModel<List<NotifyInfo>>> response) {
                dismissProgressDialog();
                onComplete();
                // The body is read before the success check, and a null body falls through to the
                // error view.
                BaseModel<List<NotifyInfo>> model = response.body();
                if (response.isSuccessful() && model != null) {
                    if (TextUtils.equals(model.responseCode, "00")) {
                        showContentView();
                        // A short page turns load-more off, but a full page does not turn it back
                        // on here.
                        if (model.responseData.size() < pageSize) {
                            setLoadMore(false);
                        }
                        mAdapter.refreshView(isRefresh, model.responseData);
                    } else if (TextUtils.equals(model.responseCode, "200")) {
                        setLoadMore(false);
                        showEmptyView();
                    } else if (TextUtils.equals(model.responseCode, "300")) {
                        // Code "300" routes to login and closes this list.
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, model.responseMessage);
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<NotifyInfo>>> call, Throwable t) {
                onComplete();
                dismissProgressDialog();
                showErrorView("服务器请求失败!");
            }
        });
    }
}
