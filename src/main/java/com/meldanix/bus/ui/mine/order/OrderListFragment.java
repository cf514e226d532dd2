/*
 * Base class for the order list tabs. Each subclass supplies only a type code, which is sent with
 * the page index and size to load orders into a refreshable list. Rows show summary text and open
 * the detail screen on tap. Rows whose status is 待付款 also show pay and cancel controls. The
 * fragment itself receives payment and cancellation results, and a successful payment or
 * cancellation triggers a refresh.
 */
package com.meldanix.bus.ui.mine.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.RefreshFragment;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.OrderListInfo;
import com.meldanix.bus.pay.AliPay;
import com.meldanix.bus.pay.OnOrderCancelListener;
import com.meldanix.bus.pay.PayConstans;
import com.meldanix.bus.pay.PayHelper;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class OrderListFragment extends RefreshFragment implements AliPay.Builder.PayCallBackListener, OnOrderCancelListener {

    /**
     * Holds the latest list request; each requestOrders call replaces it after registering the new
     * call through putCall.
     */
    private Call<BaseModel<List<OrderListInfo>>> call;

    @Override
    protected MultiItemTypeAdapter<OrderListInfo> initAdapter() {
        return new OrderListAdapter(mContext);
    }

    @Override
    public void configView() {
        super.configView();
        // The error and empty views both retry with a refresh.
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
        requestOrders(isRefresh);
    }

    public void requestOrders(final boolean isRefresh) {
        // The type code from the subclass is what separates one tab's list from another's;
        // pageIndex and pageSize come from the base class.
        call = Api.getInstance().service.getOrderList(getOrderType(), pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<OrderListInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<OrderListInfo>>> call, Response<BaseModel<List<OrderListInfo>>> response) {
                // The refresh indicator is stopped on every response, before the body is
                // inspected.
                mRefreshLayout.onComplete();
                BaseModel<List<OrderListInfo>> model = response.body();
                // An HTTP error or empty body is handled as a failed request.
                if (!response.isSuccessful() || model == null) {
                    // This calls the callback's own onFailure; the call is not cancelled, so it
                    // shows the generic error text, not the HTTP message held in the IOException.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                if (model.responseCode.equals("00")) {
                    mAdapter.refreshView(isRefresh, model.responseData);
                } else if (model.responseCode.equals("200")) {
                    // "200" means no data. A reload clears the rows; the empty view is shown
                    // only when nothing is listed, so an empty later page keeps the rows shown.
                    if (isRefresh) mAdapter.clear();
                    if (mAdapter.getItemCount() == 0)
                        stateLayout.showEmptyView("未查询到数据");
                } else if (model.responseCode.equals("300")) {
                    // Unlike the detail screen, a 300 here calls launchLogin, not
                    // launchLoginGoMain.
                    LaunchUtils.launchLogin(mContext);
                } else {
                    showError(model.responseMessage);
                }

            }

            @Override
            public void onFailure(Call<BaseModel<List<OrderListInfo>>> call, Throwable throwable) {
                // A cancelled request neither stops the refresh indicator nor shows an error.
                if (!call.isCanceled()) {
                    mRefreshLayout.onComplete();
                    showError("请求失败!");
                }
            }
        });
    }


    @Override
    public void onPayCallBack(int status, String resultStatus, String progress) {
        ToastUtils.showToast(mContext, progress);
        // The progress text is toasted for every status, but only PAY_SUCCESS reloads the list.
        switch (status) {
            case PayConstans.PAY_SUCCESS://支付成功
                requestData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.showToast(mContext, "订单取消成功");
        // After a successful cancellation, the current tab's list is requested again as a refresh.
        requestData(true);
    }

    @Override
    public void onCancelFailed(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void onNoLogin(String message) {
        ToastUtils.showToast(mContext, message);
        // Each of the cancellation callbacks shows its message; only this one also opens the login
        // flow.
        LaunchUtils.launchLoginGoMain(mContext);
    }

    /**
     * Returns the type code sent with every list request: 0, 1, 2 and 3 in the four shown tabs.
     */
    public abstract int getOrderType();

    /**
     * An inner, non-static class, so its click handlers can pass the enclosing fragment as the
     * payment and cancel listener.
     */
    public class OrderListAdapter extends CommonAdapter<OrderListInfo> {

        public OrderListAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListInfo orderInfo, int position) {
            holder.setText(R.id.order_number, "订单编号:" + orderInfo.orderNumber);
            holder.setText(R.id.order_status, orderInfo.status);
            holder.setText(R.id.schedule_name, "班线名称：" + orderInfo.scheduleName);
            holder.setText(R.id.price, "总计：￥" + orderInfo.totalPrice);
            holder.setText(R.id.time, "有效时间：" + orderInfo.time);
            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.launchOrderDetail(mContext, orderInfo.orderNumber);
                }
            });
            // The pay area is shown only when the status text exactly equals 待付款. Row views are
            // reused, so the else branch is needed to hide it again for other statuses.
            if (TextUtils.equals(orderInfo.status, "待付款")) {
                holder.setVisible(R.id.pay_layout, true);
            } else {
                holder.setVisible(R.id.pay_layout, false);
            }

            holder.setOnClickListener(R.id.order_pay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is cast to MineOrderActivity, the screen that hosts these
                    // tabs. The fragment is passed as the listener, so the result comes back
                    // through onPayCallBack.
                    PayHelper.payTicket((MineOrderActivity) OrderListFragment.this.getActivity(), orderInfo.orderNumber, OrderListFragment.this);
                }
            });

            holder.setOnClickListener(R.id.order_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is passed as the listener, so the outcome arrives at
                    // onCancelSuccess, onCancelFailed or onNoLogin.
                    PayHelper.cancel(orderInfo.orderNumber, OrderListFragment.this);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.order_list_item;
        }
    }
}
