/*
 * Shows a ticket order screen for one schedule and pays for the order once it is placed. The
 * schedule detail and ticket type arrive as intent extras in initData. configView then fills in
 * the route, the fare and the first and last stations. A tap on submit sends those stations to the
 * server, which returns an order number. That number is handed to PayHelper, and the outcome comes
 * back through onPayCallBack. A progress dialog stays open from submission until the server or the
 * payment answers.
 */
package com.meldanix.bus.ui.custom.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.pay.AliPay;
import com.meldanix.bus.pay.PayHelper;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 班次下单
 */

public class ScheduleOrderActivity extends HeadActivity implements AliPay.Builder.PayCallBackListener {


    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.route_price)
    TextView routePrice;
    @BindView(R.id.submit_order)
    TextView submitOrder;
    @BindView(R.id.up_station_name)
    TextView upStationName;
    @BindView(R.id.down_station_name)
    TextView downStationName;
    /**
     * Read from the intent with a default of 0. It picks the fare shown (0 is daily, 1 or 2 is
     * monthly) and is sent unchanged with the order request.
     */
    private int ticketType;

    @Override
    public int getLayoutId() {
        return R.layout.ticket_order_activity;
    }

    /**
     * Must be present in the intent, because configView and onSubmitOrder read it without a null
     * check.
     */
    private ScheduleDetail mScheduleDetail;

    @Override
    public void initData() {
        // Both values come from the extras keyed "schedule_detail" and "ticket_type".
        mScheduleDetail = (ScheduleDetail) getIntent().getSerializableExtra("schedule_detail");
        ticketType = getIntent().getIntExtra("ticket_type", 0);
    }

    @Override
    public void configView() {
        setTitle("购买车票");
        routeName.setText(mScheduleDetail.getRouteName());
        // A ticket type other than 0, 1 or 2 matches no case, so the price label keeps whatever
        // the layout gives it.
        switch (ticketType) {
            case 0:
                routePrice.setText("¥" + mScheduleDetail.getDailyFare());
                break;
            case 1:
            case 2:
                routePrice.setText("¥" + mScheduleDetail.getMonthlyFare());
                break;
        }
        // With no sites the submit button is hidden. That is what lets onSubmitOrder index the
        // first and last site without checking the list.
        if (mScheduleDetail.getSites() == null || mScheduleDetail.getSites().size() <= 0) {
            ToastUtils.showToast(mContext, "当前线路无站点信息");
            submitOrder.setVisibility(View.GONE);
        } else {
            List<ScheduleDetail.SitesBean> datas = mScheduleDetail.getSites();
            // The first site is shown as the boarding stop and the last as the alighting stop.
            // With sites [A, B, C] that is A and C, and a single site shows the same name twice.
            upStationName.setText(datas.get(0).getName());
            downStationName.setText(datas.get(datas.size() - 1).getName());
        }

    }

    @Override
    public void requestData() {

    }


    @OnClick(R.id.submit_order)
    public void onViewClicked() {
        onSubmitOrder();
    }

    private void onSubmitOrder() {
        // The dialog opened here is closed in each failure branch below or in onPayCallBack.
        showProgressDialog("订单提交中");
        List<ScheduleDetail.SitesBean> datas = mScheduleDetail.getSites();
        // The order uses the schedule id, the station ids of the first and last sites and the
        // ticket type, so intermediate sites are never chosen here.
        Call<BaseModel<String>> call = Api.getInstance().service.getTickekOrderId(mScheduleDetail.getScheduleId(),
                datas.get(0).getStationId(), datas.get(datas.size() - 1).getStationId(),
                ticketType);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                if (response.isSuccessful()) {
                    BaseModel<String> model = response.body();
                    if (model != null) {
                        if (TextUtils.equals(model.responseCode, "00")) {
                            String orderNumber = model.responseData;
                            if (!TextUtils.isEmpty(orderNumber)) {
                                // The progress dialog stays open until the payment answers.
                                // Every other outcome below dismisses it first.
                                PayHelper.payTicket(ScheduleOrderActivity.this, orderNumber, ScheduleOrderActivity.this);
                            } else {
                                dismissProgressDialog();
                                ToastUtils.showToast(mContext, model.responseMessage);
                            }
                        } else if (TextUtils.equals(model.responseCode, "300")) {
                            dismissProgressDialog();
                            finish();
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            dismissProgressDialog();
                            ToastUtils.showToast(mContext, model.responseMessage);
                        }
                    } else {
                        dismissProgressDialog();
                        ToastUtils.showToast(mContext, "数据解析失败,请重试!");
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
            }
        });
    }

    @Override
    public void onPayCallBack(int status, String resultStatus, String progress) {
        // Every payment result closes the dialog and shows the returned progress text.
        dismissProgressDialog();
        ToastUtils.showToast(mContext, progress);
        switch (status) {
            // Only status 9000 removes ScheduleDetailActivity from the activity stack and finishes
            // this screen. Any other status leaves this screen open with its submit button.
            case 9000:
                ActivityStackManager.getInstance().killActivity(ScheduleDetailActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
