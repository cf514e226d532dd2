/*
 * Shows one bus schedule. The schedule id comes from the launching intent, requestData fetches the
 * detail asynchronously, and setData fills the text views and hands the stations to the list
 * adapter. The buy button reuses the fetched detail: it either signs the user up through a second
 * request or offers a ticket-type choice and opens the ticket order screen. Progress, content and
 * error views from the base class reflect the outcome of the fetch.
 */
package com.meldanix.bus.ui.custom.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.aop.CheckLoginAspect;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.ui.custom.adapter.ScheduleDetailStationAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import retrofit2.Call;
import retrofit2.Response;

public class ScheduleDetailActivity extends HeadActivity {

    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.buy)
    TextView buyTV;
    @BindView(R.id.route_mileage)
    TextView routeMileage;
    @BindView(R.id.route_price)
    TextView routePrice;
    @BindView(R.id.is_can_buy)
    TextView isCanBuy;
    @BindView(R.id.cycle)
    TextView cycle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ScheduleDetailStationAdapter mAdapter;

    /**
     * Null until a fetch succeeds; onViewClicked does nothing while it is null.
     */
    ScheduleDetail mDetail;
    private int mScheduleId;

    @Override
    public int getLayoutId() {
        return R.layout.schedule_detail_activity;
    }

    @Override
    public void configView() {
        setTitle("线路详情");
        configRecyclerView();
    }

    private void configRecyclerView() {
        mAdapter = new ScheduleDetailStationAdapter(mContext);
        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        } else {
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Lets the enclosing scrolling layout drive scrolling instead of the list scrolling on
            // its own.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void initData() {
            // Defaults to 0 when the extra is missing. requestData then skips the fetch entirely,
            // so it shows no progress, content or error view.
            mScheduleId = getIntent().getIntExtra("schedule_id", 0);
    }

    @Override
    public void requestData() {
        if (mScheduleId != 0) {
            showProgressView();
            Call<BaseModel<ScheduleDetail>> call = Api.getInstance().service.getScheduleDetailById(mScheduleId);
            putCall(call);
            call.enqueue(new retrofit2.Callback<BaseModel<ScheduleDetail>>() {
                @Override
                public void onResponse(Call<BaseModel<ScheduleDetail>> call, Response<BaseModel<ScheduleDetail>> response) {
                    // Content is shown only for code "00" in a successful HTTP response. Any other
                    // code, an HTTP error or a network failure shows the error view.
                    if (response.isSuccessful()) {
                        BaseModel<ScheduleDetail> model = response.body();
                        if (model.responseCode.equals("00")) {
                            showContentView();
                            mDetail = model.responseData;
                            setData();
                        } else {
                            showErrorView();
                        }
                    } else {
                        showErrorView();
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<ScheduleDetail>> call, Throwable t) {
                    showErrorView();
                }
            });
        }
    }

    /**
     * A null detail closes the screen. Otherwise there are three buy states. If sign-up is
     * enabled, the sign-up label is shown with a no-ticket status. If not, tickets show as
     * available while the maximum inventory exceeds the ticket number; otherwise the status reads
     * sold out and the buy button is hidden. Example: inventory 40 and number 40 gives sold out;
     * 40 and 39 gives available.
     */
    private void setData() {
        if (mDetail == null) {
            finish();
        } else {
            routeName.setText(mDetail.getRouteName());
            routeMileage.setText(getString(R.string.route_mileage, mDetail.getMileage(), mDetail.getTotalMinute()));
            routePrice.setText(getString(R.string.route_price, mDetail.getDailyFare(), mDetail.getMonthlyFare()));
            if (mDetail.isIsCanSignUp()){
                buyTV.setText("我要报名");
                isCanBuy.setText("无票");
            }else {
                if (mDetail.getMaxTicketInventory() > mDetail.getTicketNumber()) {
                    isCanBuy.setText("有票");
                }else {
                    isCanBuy.setText("售完");
                    buyTV.setVisibility(View.GONE);
                }
            }
            cycle.setText(mDetail.getCycle());
            mAdapter.setDetail(mDetail);
            mAdapter.refreshView(mDetail.getSites());
        }
    }

    @OnClick(R.id.buy)
    @CheckLogin
    public void onViewClicked() {
        // Nothing below runs unless CheckLoginAspect.checkLogin returns true.
        if (!CheckLoginAspect.checkLogin()) return;
        if (mDetail != null) {
            if (mDetail.isIsCanSignUp()) {
                signUp();
            } else {
                new MaterialDialog.Builder(mContext)
                        .title("立即购买")
                        .items(R.array.ticket_type)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        LaunchUtils.launchTicketOrder(mContext, which, mDetail);
                                        return true;
                                    }
                                }
                        )//选项，索引，选项内容
                        .show();
            }
        }
    }

    /**
     * Signs up using the schedule id stored in the fetched detail, not the intent extra. "00"
     * toasts success, "300" goes to login, and another code shows the server message. An HTTP
     * error or empty body asks the user to retry, and a network failure asks them to check the
     * network.
     */
    private void signUp() {
        Call<BaseModel<String>> signUpCall = Api.getInstance().service.signUp(mDetail.getScheduleId());
        putCall(signUpCall);
        signUpCall.enqueue(new retrofit2.Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> model = response.body();
                if (response.isSuccessful() && model != null) {
                    if (TextUtils.equals(model.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "报名成功");
                    } else if (TextUtils.equals(model.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                } else {
                    ToastUtils.showToast(mContext, "报名失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "请求失败,请检查网络!");
            }
        });
    }
}
