/*
 * Fetches one activity line by the id carried in the launching intent and renders its introduction
 * and schedule as HTML, then offers a purchase and a phone call. initData must run before
 * requestData, because the request uses mId. The response handler passes a successful body to
 * setData. setData fills both text views and keeps the detail in mActiveDetail, which the buy
 * button later hands on to the order screen.
 */
package com.meldanix.bus.ui.custom.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.aop.CheckLoginAspect;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.ActiveLineDetail;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineDetailActivity extends HeadActivity {

    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.arrange)
    TextView arrange;

    /**
     * Stays -1 when the intent has no "active_line_id" extra, and that value is then sent to the
     * server as is.
     */
    private int mId;

    private Call<BaseModel<ActiveLineDetail>> call;
    /**
     * Null until a successful load, so a buy click before the reply arrives does nothing.
     */
    private ActiveLineDetail mActiveDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activeline_detail_activity;
    }

    @Override
    public void configView() {
        setTitle("专线详情");
    }

    @Override
    public void initData() {
        mId = getIntent().getIntExtra("active_line_id", -1);
    }

    @Override
    public void requestData() {
        call = Api.getInstance().service.getActiveLineDetailById(mId);
        putCall(call);
        call.enqueue(new Callback<BaseModel<ActiveLineDetail>>() {
            @Override
            public void onResponse(Call<BaseModel<ActiveLineDetail>> call, Response<BaseModel<ActiveLineDetail>> response) {
                BaseModel<ActiveLineDetail> model = response.body();
                if (response.isSuccessful() && model != null) {
                    // Only code "00" counts as success; a "00" reply with no data shows the empty
                    // view rather than an error.
                    if (TextUtils.equals(model.responseCode, "00")) {
                        if (model.responseData == null) {
                            showEmptyView();
                        } else {
                            setData(model.responseData);
                        }
                    } else {
                        showErrorView(model.responseMessage);
                    }
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ActiveLineDetail>> call, Throwable t) {
                showErrorView("服务器请求失败");
            }
        });
    }

    private void setData(ActiveLineDetail responseData) {
        mActiveDetail = responseData;
        introduce.setText(Html.fromHtml(responseData.introduce));
        arrange.setText(Html.fromHtml(responseData.arrange));
    }

    // Login is checked by the CheckLogin aspect before this runs
    @CheckLogin
    @OnClick(R.id.buy)
    public void onViewClicked() {
        // A second login check inside the method; when it reports no login the click is dropped
        // before the order screen opens.
        if (!CheckLoginAspect.checkLogin()) return;
        if (mActiveDetail != null) {
            LaunchUtils.launchActiveLineOrder(mContext, mActiveDetail);
        }
    }

    @OnClick(R.id.customer_layout)
    public void callPhone() {
        LaunchUtils.launchCallPhone(mContext, "13000000000");
    }
}
