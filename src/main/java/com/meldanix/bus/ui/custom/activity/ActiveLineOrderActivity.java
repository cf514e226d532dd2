/*
 * Lets the user buy seats on an activity line passed in as a serialized detail object. configView
 * fills in the name, price, date and the first and last sites, and the submit button reads a
 * passenger count. onSubmitOrder asks the server for an order number and, on success, starts
 * payment through PayHelper with this activity as the callback, keeping the progress dialog up.
 * onPayCallBack then dismisses the dialog, shows the payment message and closes the screen only
 * for status 9000.
 */
package com.meldanix.bus.ui.custom.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.ActiveLineDetail;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.SiteInfo;
import com.meldanix.bus.pay.AliPay;
import com.meldanix.bus.pay.PayHelper;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineOrderActivity extends HeadActivity implements AliPay.Builder.PayCallBackListener {

    @BindView(R.id.active_name)
    TextView activeName;
    @BindView(R.id.active_price)
    TextView activePrice;
    @BindView(R.id.active_time)
    TextView activeTime;
    @BindView(R.id.up_station_name)
    TextView upStationName;
    @BindView(R.id.down_station_name)
    TextView downStationName;
    @BindView(R.id.person_count)
    EditText personCount;

    private ActiveLineDetail mActiveLineDetail;

    private SiteInfo upSite;
    private SiteInfo downSite;

    @Override
    public int getLayoutId() {
        return R.layout.activeline_order_activity;
    }

    @Override
    public void initData() {
        // configView uses this without a null check, so the launching intent must carry the
        // "active_line_detail" extra.
        mActiveLineDetail = (ActiveLineDetail) getIntent().getSerializableExtra("active_line_detail");
    }

    @Override
    public void configView() {
        setTitle("立即购买");
        activeName.setText(mActiveLineDetail.name);
        activePrice.setText("￥" + mActiveLineDetail.price);
        activeTime.setText(mActiveLineDetail.startDate);
        List<SiteInfo> sites = mActiveLineDetail.sites;
        // Stations are shown only when there are two or more sites; with a single site the labels
        // keep their layout text, yet an order can still be placed, because onSubmitOrder needs
        // only one site.
        if (sites != null && sites.size() > 1) {
            upSite = sites.get(0);
            downSite = sites.get(sites.size() - 1);
            upStationName.setText(upSite.name);
            downStationName.setText(downSite.name);
        }
        // Starts at one passenger so the field is not empty when the screen first shows.
        personCount.setText("1");
    }

    @Override
    public void requestData() {

    }

    @OnClick(R.id.submit_order)
    public void onViewClicked() {
        if (TextUtils.isEmpty(personCount.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入乘车人数！");
            personCount.requestFocus();
            return;
        }

        int count;
        try {
            // Any text that is not an int, such as "2a" or "99999999999" (past the int range),
            // lands in the catch; "0" and "-1" parse and go through.
            count = Integer.parseInt(personCount.getText().toString());
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "请输入正确的数字！");
            personCount.requestFocus();
            return;
        }
        onSubmitOrder(count);
    }

    private void onSubmitOrder(int count) {
        showProgressDialog("订单提交中");
        // Reads the sites list again rather than upSite, so the boarding site sent is always the
        // first entry.
        List<SiteInfo> datas = mActiveLineDetail.sites;
        if (datas == null || datas.isEmpty()) {
            dismissProgressDialog();
            ToastUtils.showToast(mContext, "该线路没有起始站点，无法购买");
        } else {
            // Sends the line id, the first site's id and the count; the reply carries the order
            // number as a string.
            Call<BaseModel<String>> call = Api.getInstance().service.getActiveOrderId(mActiveLineDetail.id,
                    datas.get(0).id, count);
            putCall(call);
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    if (response.isSuccessful()) {
                        BaseModel<String> model = response.body();
                        if (model != null) {
                            if (TextUtils.equals(model.responseCode, "00")) {
                                String orderNumber = model.responseData;
                                // On success the dialog is left up until payment answers. An empty
                                // order number falls back to the server's message.
                                if (!TextUtils.isEmpty(orderNumber)) {
                                    PayHelper.payTicket(ActiveLineOrderActivity.this, orderNumber,
                                            ActiveLineOrderActivity.this);
                                } else {
                                    dismissProgressDialog();
                                    ToastUtils.showToast(mContext, model.responseMessage);
                                }
                            } else if (TextUtils.equals(model.responseCode, "300")) {
                                // not logged in: go to the login screen
                                dismissProgressDialog();
                                // finish comes first so this form is closing when the login screen
                                // opens.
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
    }

    @Override
    public void onPayCallBack(int status, String resultStatus, String progress) {
        dismissProgressDialog();
        ToastUtils.showToast(mContext, progress);
        // Only status 9000 closes the screen; any other status leaves the form open for another
        // attempt, with the dialog already dismissed.
        switch (status) {
            case 9000:
                finish();
                break;
        }
    }
}
