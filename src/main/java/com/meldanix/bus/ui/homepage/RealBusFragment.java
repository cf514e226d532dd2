package com.meldanix.bus.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadFragment;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.UnreadNotifyInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实时公交: the current city (tap to choose another), the message centre with its unread count,
 * the bus-line search and the station chat.
 */
public class RealBusFragment extends HeadFragment {
    @BindView(R.id.real_home_city)
    TextView cityName;
    @BindView(R.id.real_home_badge)
    TextView badge;

    private UnreadNotifyInfo unreadInfo = new UnreadNotifyInfo();

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.real_bus_fragment;
    }

    @Override
    public void configView() {
        setTitle("实时公交");
        setLeftVisibility(false);
        showCity(true);
        // Locates once: a fix in another city than the saved one comes back as location_refresh. The
        // fix is also where a chat post finds its nearby stops.
        GDLocationUtil.getCurrentLocation(null);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Fetches the unread counts of the logged-in user. Any answer but "00" (e.g. "300" when
     * logged out) leaves the counts at zero.
     */
    @Override
    public void requestData() {
        Call<BaseModel<UnreadNotifyInfo>> call = Api.getInstance().service.getUnreadNotify();
        putCall(call);
        call.enqueue(new Callback<BaseModel<UnreadNotifyInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<UnreadNotifyInfo>> call, Response<BaseModel<UnreadNotifyInfo>> response) {
                BaseModel<UnreadNotifyInfo> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null && TextUtils.equals(baseModel.responseCode, "00")
                        && baseModel.responseData != null) {
                    unreadInfo = baseModel.responseData;
                } else {
                    unreadInfo = new UnreadNotifyInfo();
                }
                showBadge();
            }

            @Override
            public void onFailure(Call<BaseModel<UnreadNotifyInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * The counts belong to the user: reload them on login and logout.
     */
    @Subscriber(tag = "login_refresh")
    private void onLoginRefresh(String s) {
        requestData();
    }

    private void showBadge() {
        badge.setText(String.valueOf(unreadInfo.count));
        badge.setVisibility(unreadInfo.count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * NotifyActivity posts these when a category is opened. Each category's count is taken off the
     * total and zeroed, so the next NotifyActivity shows no badge for it. The order tag carries 0
     * rather than the count, so the stored count is used for all three.
     */
    @Subscriber(tag = "notify_notice_readed_count")
    private void onNoticeRead(Integer count) {
        unreadInfo.count -= unreadInfo.noticeCount;
        unreadInfo.noticeCount = 0;
        showBadge();
    }

    @Subscriber(tag = "notify_readed_count")
    private void onOrderRead(Integer count) {
        unreadInfo.count -= unreadInfo.orderCount;
        unreadInfo.orderCount = 0;
        showBadge();
    }

    @Subscriber(tag = "notify_interact_readed_count")
    private void onInteractRead(Integer count) {
        unreadInfo.count -= unreadInfo.interactCount;
        unreadInfo.interactCount = 0;
        showBadge();
    }

    /**
     * The saved region; posted by this fragment after a city is chosen, with the schedule tabs as
     * the other subscribers.
     */
    @Subscriber(tag = "change_city")
    private void showCity(boolean isRefresh) {
        cityName.setText(GDLocationUtil.getRegionInfo().areaName);
    }

    /**
     * Posted when the location fix is in another city than the saved one: the located city is shown.
     */
    @Subscriber(tag = "location_refresh")
    private void onLocationRefresh(RegionInfo region) {
        cityName.setText(region.areaName);
    }

    /**
     * launchCity starts the chooser from the activity, so the result reaches MainActivity with
     * request code 1000 and MainActivity forwards it here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            GDLocationUtil.saveRegion((RegionInfo) data.getSerializableExtra("region"));
            EventBus.getDefault().post(true, "change_city");
        }
    }

    @OnClick({R.id.real_home_city, R.id.real_home_notify, R.id.real_home_search, R.id.real_home_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.real_home_city:
                LaunchUtils.launchCity(getActivity());
                break;
            case R.id.real_home_notify:
                LaunchUtils.launchNotify(mContext, unreadInfo);
                break;
            case R.id.real_home_search:
                LaunchUtils.launchSearchBusList(mContext);
                break;
            case R.id.real_home_chat:
                LaunchUtils.launchChat(mContext);
                break;
        }
    }
}
