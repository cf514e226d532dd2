/*
 * Shows the signed-in user's list of boarding reminders and lets them add, delete or switch each
 * one on or off. requestData fetches up to pageSize reminders into the adapter. The same method is
 * also run when an event tagged "remind_list_refresh" is posted, with the posted boolean as
 * isRefresh. A long press on an item asks for confirmation and then calls deleteRemind. A switch
 * tap calls enableRemind. Every request handles its reply the same way: "00" applies the change,
 * "200" shows the empty view, "300" opens the login flow, and any other code is shown as a toast.
 */
package com.meldanix.bus.ui.remind;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.ui.remind.adapter.RemindListAdapter;
import com.meldanix.bus.ui.remind.model.RemindInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindListActivity extends RefreshActivity<RemindListAdapter> {

    /**
     * Latest list request; each new requestData overwrites it after handing it to putCall.
     */
    private Call<BaseModel<List<RemindInfo>>> call;

    /**
     * Latest delete request; each deleteRemind call overwrites it after handing it to putCall.
     */
    private Call<BaseModel<String>> delCall;

    private Call<BaseModel<String>> enableCall;

    @Override
    protected RemindListAdapter initAdapter() {
        return new RemindListAdapter(mContext);
    }

    @Override
    public void configView() {
        super.configView();
        setTitle("上车提醒");
        setRightImage(R.mipmap.icon_create_chat);
        // A size of 100 makes most users' reminders arrive in one page. Any reply shorter than
        // this turns load-more off.
        pageSize = 100;
        // The create button in the title bar starts the add flow at line-number input, the same
        // target as the empty view's add button.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchUtils.launchRemindInputLineNumber(mContext);
            }
        });
        mAdapter.setOnRemindListener(new OnRemindListener() {
            @Override
            public void onItemLongClick(final int position) {
                // The position is captured when the item is long-pressed and used only after the
                // user confirms. Cancelling does nothing.
                new MaterialDialog.Builder(mContext)
                        .title("提醒删除")
                        .content("确定要删除这个提醒么？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteRemind(position);
                            }
                        })
                        .show();
            }

            @Override
            public void onSwitchButtonClick(int position) {
                enableRemind(position);
            }
        });
    }

    @Override
    protected boolean isUseEventBus() {
        // Enables event-bus use for this screen, which the @Subscriber tag on requestData relies
        // on.
        return true;
    }

    /**
     * Runs both from the refresh/load-more machinery and from posts tagged "remind_list_refresh";
     * RemindSaveActivity posts true after a successful save, giving a full refresh.
     */
    @Subscriber(tag = "remind_list_refresh")
    @Override
    public void requestData(final boolean isRefresh) {
        call = Api.getInstance().service.remindList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<RemindInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<RemindInfo>>> call, Response<BaseModel<List<RemindInfo>>> response) {
                // Ends the refresh spinner before the reply is inspected, so it stops on every
                // outcome, including error codes.
                mRefreshLayout.onComplete();
                BaseModel<List<RemindInfo>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        // isRefresh tells the adapter whether to replace or append. For example,
                        // 37 reminders returned with pageSize 100 fills the list and then disables
                        // load-more below.
                        mAdapter.refreshView(isRefresh, baseModel.responseData);
                        // No data, or a size below pageSize, means there is no further page.
                        if (baseModel.responseData == null || baseModel.responseData.size() < pageSize) {
                            setLoadMore(false);
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                        // "200" is handled as "no reminders": the custom empty view appears only
                        // if the adapter is empty, and paging stops.
                        showEmptyView();
                        setLoadMore(false);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    // A non-2xx reply or a missing body shows the error view, preferring the
                    // server's message and falling back to the HTTP status message.
                    showErrorView(baseModel != null ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RemindInfo>>> call, Throwable t) {
                mRefreshLayout.onComplete();
                // A network failure replaces the screen with the error view only when nothing is
                // displayed yet, so existing items stay visible.
                if (mAdapter.isEmpty()) {
                    showErrorView(t.getMessage());
                }
            }
        });
    }

    public void deleteRemind(final int position) {
        // The reminder id is read from the adapter at this position, so the position must still be
        // in range when the dialog is confirmed.
        delCall = Api.getInstance().service.remindDel(mAdapter.getDatas().get(position).id);
        putCall(delCall);
        delCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                mRefreshLayout.onComplete();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "删除成功");
                        // Removes the row locally only after the server confirms with "00". The
                        // item is not re-fetched.
                        mAdapter.getDatas().remove(position);
                        mAdapter.notifyItemRemoved(position);
                        // Deleting the last reminder switches to the custom empty view with its
                        // add button.
                        if (mAdapter.isEmpty()) {
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                        showEmptyView();
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    showErrorView(baseModel != null ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                // Failures keep the row and only show the error view if the list is already empty.
                if (mAdapter.isEmpty()) {
                    showErrorView(t.getMessage());
                }
            }
        });
    }

    public void enableRemind(final int position) {
        // As with delete, the position indexes the adapter's current data and must be valid when
        // the switch is tapped.
        enableCall = Api.getInstance().service.remindEnable(mAdapter.getDatas().get(position).id);
        putCall(enableCall);
        enableCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                mRefreshLayout.onComplete();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "设置成功");
                        // On success the local isEnable flag is inverted to match the server's new
                        // state. On any failure the flag is left unchanged.
                        boolean isEnable = mAdapter.getDatas().get(position).isEnable;
                        mAdapter.getDatas().get(position).isEnable = !isEnable;
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                        showEmptyView();
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    showErrorView(baseModel != null ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                if (mAdapter.isEmpty()) {
                    showErrorView(t.getMessage());
                }
            }
        });
    }


    @Override
    public void showEmptyView() {
        // Only replaces the state layout when there are no items. A "200" reply while rows are
        // shown therefore changes nothing visible.
        if (mAdapter.isEmpty()) {
            // The inflated layout is given full-size params so it fills the state layout. Its add
            // button is wired after it is attached.
            View view = LayoutInflater.from(mContext).inflate(R.layout.remind_empty_layout, null);
            getStateLayout().showCustomEmptyView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            view.findViewById(R.id.add_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.launchRemindInputLineNumber(mContext);
                }
            });
        }
    }

}
