/*
 * Shows one order's details. The order id is read from the launching intent and sent in a single
 * detail request, and the result fills eleven labelled text views. Each response is routed by its
 * response code into content, empty, login or error handling. The call is registered through
 * putCall, and a failure reported for a cancelled call shows nothing.
 */
package com.meldanix.bus.ui.mine.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.OrderDetailInfo;
import com.meldanix.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends HeadActivity {

    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.schedule_name)
    TextView scheduleName;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.up_station_name)
    TextView upStationName;
    @BindView(R.id.down_station_name)
    TextView downStationName;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.is_bill)
    TextView isBill;
    @BindView(R.id.pay_mode)
    TextView payMode;
    @BindView(R.id.pay_status)
    TextView payStatus;
    @BindView(R.id.buy_time)
    TextView buyTime;

    private String mOrderNumber;

    private Call<BaseModel<OrderDetailInfo>> call;
    @Override
    public int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    public void configView() {
        setTitle("订单详情");
    }

    @Override
    public void initData() {
        // The extra key is order_id; if the extra is absent, mOrderNumber stays null and that null
        // is sent in the request.
        mOrderNumber = getIntent().getStringExtra("order_id");
    }

    @Override
    public void requestData() {
        showProgressView();
        call = Api.getInstance().service.getOrderDetail(mOrderNumber);
        putCall(call);
        call.enqueue(new Callback<BaseModel<OrderDetailInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<OrderDetailInfo>> call, Response<BaseModel<OrderDetailInfo>> response) {
                // The progress view is dismissed on every response, before any branch below runs.
                showContentView();
                BaseModel<OrderDetailInfo> model = response.body();
                if (!response.isSuccessful() || model == null) {
                    showErrorView("请求失败!");
                    return;
                }
                // Code 00 carries the data, 200 shows the empty view, 300 calls launchLoginGoMain,
                // and any other code shows the server's own message.
                if (model.responseCode.equals("00")) {
                    OrderDetailActivity.this.setData(model.responseData);
                } else if (model.responseCode.equals("200")) {
                    showEmptyView();
                } else if (model.responseCode.equals("300")) {
                    LaunchUtils.launchLoginGoMain(mContext);
                } else {
                    showErrorView(model.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<OrderDetailInfo>> call, Throwable t) {
                // A cancelled call also ends up here; only a failure that was not a cancellation
                // shows the error view.
                if (!call.isCanceled()) {
                    showErrorView("请求失败!");
                }
            }
        });
    }

    private void setData(OrderDetailInfo info) {
        orderNumber.setText("订单编号：" + info.orderNumber);
        orderStatus.setText(info.status);
        scheduleName.setText("班线名称：" + info.scheduleName);
        time.setText("有效日期：" + info.time);
        upStationName.setText("上车车站：" + info.upStaion);
        downStationName.setText("下车车站：" + info.downStaion);
        price.setText("总计：￥" + info.totalPrice);
        // The boolean invoice flag is shown as one of two words, yes or no.
        isBill.setText("是否需要发票：" + (info.isNeedInvoice ? "是" : "否"));
        payMode.setText("支付方式：" + info.payMethod);
        payStatus.setText("支付状态：" + info.payStatus);
        buyTime.setText("下单时间：" + info.createTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind runs after the base class's onCreate.
        ButterKnife.bind(this);
    }
}
