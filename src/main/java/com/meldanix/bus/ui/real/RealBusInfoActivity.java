/*
 * Shows live data for one bus line. requestData fetches the line for the direction in udType.
 * setView then fills the header and the horizontal stop strip, works out how far the nearest bus
 * is from the selected stop, and chains requestOtherLine to list the other lines serving that
 * stop. After each successful fetch, refreshRunnable is posted to run ten seconds later while the
 * screen is resumed; onPause cancels it and onResume re-arms it once a first request has been
 * made. mBusInfo, mStationName and the strip adapter's selected index are shared by every handler,
 * so the favourite and get-off reminder actions assume a line has already loaded.
 */
package com.meldanix.bus.ui.real;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.ui.real.adapter.ChoiceDownAdapter;
import com.meldanix.bus.ui.real.adapter.SameStationAdapter;
import com.meldanix.bus.ui.real.adapter.StationAdapter;
import com.meldanix.bus.ui.real.chat.ChatListActivity;
import com.meldanix.bus.ui.real.model.DeviceInfo;
import com.meldanix.bus.ui.real.model.LineBean;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Function:实时公交详情
 */

public class RealBusInfoActivity extends HeadActivity {

    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.end_station_name)
    TextView endStationName;
    @BindView(R.id.recycler_station)
    RecyclerView recyclerStation;
    @BindView(R.id.recycler_same_station)
    RecyclerView recyclerSameStation;
    @BindView(R.id.station_count)
    TextView stationCount;
    @BindView(R.id.bus_info_bottom)
    LinearLayout busInfoBottom;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.collect)
    CheckedTextView collect;
    @BindView(R.id.bus_near_layout)
    RelativeLayout busNearLayout;
    private LinearLayoutManager stationLayoutManager;
    private StationAdapter mStationAdapter;
    private SameStationAdapter mSameAdapter;
    /**
     * Created on the thread that builds the activity, so refreshRunnable runs there. Every post is
     * preceded by removeCallbacks, so at most one refresh is ever pending.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Poll interval in milliseconds: 10 * 1000 = 10 000 ms, ten seconds.
     */
    private static final int DEFAULT_REFRESH_TIME = 10 * 1000;
    private RealBusInfo mBusInfo;
    /**
     * Taken from the line_id extra. 0, the default when the extra is absent, makes requestData
     * close the screen.
     */
    private int lineId;
    private MaterialDialog remindDialog;
    /**
     * Direction code sent with every request. It starts from the ud_type extra (default 1), and
     * onChange flips it between 1 and 2.
     */
    private int udType;
    /**
     * True until the first requestData call. It gates the progress view and keeps onResume from
     * starting the timer before anything has been requested.
     */
    private boolean isFirst = true;
    /**
     * Name of the stop to select. setView compares it with every site name on each poll, so the
     * selection follows the name rather than the index, including after a direction change.
     */
    private String mStationName;


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because no request has run yet. After that, the next poll is
        // scheduled a full interval later rather than immediately.
        if (!isFirst) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, DEFAULT_REFRESH_TIME);
        }

    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is not in front. A reply still in flight will not
        // re-post, because requestData checks for RESUMED before posting.
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_bus_info_activity;
    }


    @Override
    public void initData() {
        lineId = getIntent().getIntExtra("line_id", 0);
        udType = getIntent().getIntExtra("ud_type", 1);
        mStationName = getIntent().getStringExtra("station_name");
    }

    @Override
    public void configView() {
        setRightImage(R.mipmap.icon_map);

        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current line and direction to the map screen; mBusInfo stays null
                // until the first successful fetch.
                LaunchUtils.launchRealMap(mContext, mBusInfo, udType);
            }
        });

        initLineRecyclerView();

        // Built once and reused; showRemindDialog refills its custom view and replaces its
        // listeners on every show.
        remindDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.real_choice_down_layout, false)
                .build();
    }

    private void initLineRecyclerView() {
        //同线路recycler的设置
        mSameAdapter = new SameStationAdapter(mContext);
        recyclerSameStation.setAdapter(mSameAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerSameStation.setItemAnimator(new DefaultItemAnimator());
        recyclerSameStation.setLayoutManager(mLayoutManager);
        recyclerSameStation.setNestedScrollingEnabled(false);
        //站点线路recycler的设置
        mStationAdapter = new StationAdapter(mContext);
        stationLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerStation.setLayoutManager(stationLayoutManager);
        recyclerStation.setAdapter(mStationAdapter);

        mStationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The tapped stop stays selected across the polls.
                mStationName = mStationAdapter.getDatas().get(position).name;
                // Loads the other lines for the tapped stop straight away instead of waiting for
                // the next poll.
                requestOtherLine();
            }
        });
    }

    /**
     * Needs mBusInfo set and runs after each successful fetch. It repaints every view from that
     * data, re-finds the selected stop by name, and then requests the other lines for it.
     */
    private void setView() {
        setTitle(mBusInfo.busLineName);
        startStationName.setText(mBusInfo.startStationName);
        endStationName.setText(mBusInfo.endStationName);
        startTime.setText("首班:" + mBusInfo.firstTime);
        endTime.setText("末班:" + mBusInfo.lastTime);
        // setView runs on every poll, so the favourite event is posted every ten seconds as well.
        updateFavorite(mBusInfo.isBeFavorite);


        if (mBusInfo.sites != null && mBusInfo.sites.size() > 0) {
            // A selection past the end of a shorter list (the other direction) falls back to the
            // first stop, unless the stop is found below.
            if (mStationAdapter.getSelectIndex() >= mBusInfo.sites.size()) mStationAdapter.setSelectIndex(0);
            // Index of the last site with a vehicle seen so far in the scan. When the scan reaches
            // the selected stop, this holds the nearest bus at or before it; -1 means none yet.
            int busStation = -1;
            for (int i = 0; i < mBusInfo.sites.size(); i++) {
                RealSiteInfo siteInfo = mBusInfo.sites.get(i);
                if (siteInfo.hasVehicle) {
                    busStation = i;
                }
                // Example: a vehicle at index 2 and the stop at index 5 gives 5 - 2 = 3 stops. A
                // vehicle at 5 itself gives the arriving-soon text, and no vehicle at or before 5
                // gives the no-bus text. The loop keeps going after a match, so if two sites share
                // the name, the later one wins.
                if (TextUtils.equals(siteInfo.name, mStationName)) {
                    mStationAdapter.setSelectIndex(i);
                    if (busStation != -1 && busStation < i) {
                        stationCount.setText("最近一辆车:" + (i - busStation) + "站后到达!");
                    } else if (busStation == i) {
                        stationCount.setText("即将到站");
                    } else {
                        stationCount.setText("暂无车辆！");
                    }

                }
            }
        }
        mStationAdapter.refreshView(mBusInfo.sites);

        // Keeps the selected stop about three places in from the left edge. Index 7 scrolls to 4,
        // while indices 0 to 3 scroll to the start.
        if (mStationAdapter.getSelectIndex() - 3 > 0) {
            stationLayoutManager.scrollToPositionWithOffset(mStationAdapter.getSelectIndex() - 3, 0);
        } else {
            stationLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        // requestOtherLine indexes sites by the selected index, so this relies on a non-empty
        // sites list with an in-range selection.
        requestOtherLine();
    }


    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    /**
     * Also the refresh button's handler, so a manual tap and the timer both arrive here.
     */
    @Override
    @OnClick(R.id.refresh)
    public void requestData() {

        // With no line id there is nothing to show, so the screen closes.
        if (lineId == 0) {
            finish();
        } else {
            if (isFirst) {
                showProgressView();
                isFirst = false;
            }
            Call<BaseModel<RealBusInfo>> call = Api.getInstance().service.getRealInfo(lineId, udType);
            putCall(call);
            call.enqueue(new retrofit2.Callback<BaseModel<RealBusInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<RealBusInfo>> call, Response<BaseModel<RealBusInfo>> response) {
                    BaseModel<RealBusInfo> baseModel = response.body();
                    if (response.isSuccessful() && baseModel != null) {
                        // Code 00 carries data, 200 is shown as empty, and anything else as an
                        // error. Every non-00 path cancels the pending refresh, so polling stops
                        // until onResume or a manual refresh starts it again.
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            mBusInfo = baseModel.responseData;
                            if (mBusInfo != null) {
                                setView();
                                showContentView();
                                // Removing before posting keeps a single pending refresh when a
                                // manual refresh overlaps the timer. A reply that arrives after
                                // onPause leaves the re-arming to onResume.
                                refreshHandler.removeCallbacks(refreshRunnable);
                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                    refreshHandler.postDelayed(refreshRunnable, DEFAULT_REFRESH_TIME);
                                }
                            } else {
                                showEmptyView();
                                refreshHandler.removeCallbacks(refreshRunnable);
                            }
                        } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                            showEmptyView();
                            refreshHandler.removeCallbacks(refreshRunnable);
                        } else {
                            showErrorView();
                            refreshHandler.removeCallbacks(refreshRunnable);
                        }
                    } else {
                        showErrorView();
                        refreshHandler.removeCallbacks(refreshRunnable);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<RealBusInfo>> call, Throwable t) {
                    // This branch neither cancels nor posts a refresh. A timed refresh that fails
                    // therefore schedules no further poll, while one pending from before a manual
                    // refresh stays in place.
                    showErrorView("数据请求失败!请检查网络");
                }
            });
        }
    }


    public void requestOtherLine() {
        // Asks for the other lines serving the selected stop, identified by its stationPointId in
        // the current direction.
        Call<BaseModel<List<LineBean>>> call = Api.getInstance().service.getOtherLine(lineId, mBusInfo.sites.get(mStationAdapter.getSelectIndex()).stationPointId, udType);
        putCall(call);
        call.enqueue(new retrofit2.Callback<BaseModel<List<LineBean>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<LineBean>>> call, Response<BaseModel<List<LineBean>>> response) {
                BaseModel<List<LineBean>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        if (baseModel.responseData != null) {
                            // The same-stop adapter receives the selected stop's name together
                            // with the new list.
                            mSameAdapter.setStationName(mStationAdapter.getDatas().get(mStationAdapter.getSelectIndex()).name);
                            mSameAdapter.refreshView(baseModel.responseData);
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                        // 200 means no other lines, so the list is cleared rather than left
                        // showing an earlier stop's lines. A failed HTTP status changes nothing.
                        mSameAdapter.clear();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<LineBean>>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });

    }

    /**
     * 给收藏界面发送更新标志
     */
    private void updateFavorite(boolean isBeFavorite) {
        if (isBeFavorite) collect.setText("已收藏");
        else collect.setText("未收藏");
        // Reads mBusInfo rather than the parameter; the two match because every caller passes
        // mBusInfo.isBeFavorite.
        collect.setChecked(mBusInfo.isBeFavorite);
        // Publishes the current state on the collect_list_refresh tag for any subscriber, such as
        // a favourites list.
        EventBus.getDefault().post(isBeFavorite, "collect_list_refresh");
    }

    @OnClick(R.id.chat)
    public void chat() {
        Intent intent = new Intent(this, ChatListActivity.class);
        startActivity(intent);
    }

    /**
     * 收藏
     */
    @OnClick(R.id.collect)
    public void collection() {
        // Sends only the line id and 1. The local flag changes only when the server answers 00.
        Call<BaseModel<String>> call = Api.getInstance().service.collection(mBusInfo.lineId, 1);
        putCall(call);
        call.enqueue(new retrofit2.Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> model = response.body();
                if (model == null) {
                    return;
                }
                // 00 flips and repaints the favourite, then falls through to toast the server
                // message. 300 opens login and skips the toast. Other codes only toast.
                if (model.responseCode.equals("00")) {
                    mBusInfo.isBeFavorite = !mBusInfo.isBeFavorite;
                    updateFavorite(mBusInfo.isBeFavorite);
                } else if (model.responseCode.equals("300")){
                    LaunchUtils.launchLoginGoMain(mContext);
                    return;
                }
                ToastUtils.showToast(mContext, model.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }

    /**
     * 换向
     */
    @OnClick({R.id.change, R.id.change_bottom})
    public void onChange() {
        // 1 becomes 2 and any other value becomes 1. The stop selection carries over by name in
        // setView.
        udType = (udType == 1) ? 2 : 1;
        requestData();
    }

    /**
     * Function:提交下车提醒
     */
    @OnClick(R.id.remind)
    public void remind() {

        // Keeps the sites lookup below within range when the selected index is stale.
        if (mStationAdapter.getSelectIndex() < mBusInfo.sites.size()) {
            Call<BaseModel<DeviceInfo>> call = Api.getInstance().service.arriveByOff(mBusInfo.lineId, udType, mBusInfo.sites.get(mStationAdapter.getSelectIndex()).stationPointId);
            putCall(call);
            call.enqueue(new retrofit2.Callback<BaseModel<DeviceInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<DeviceInfo>> call, Response<BaseModel<DeviceInfo>> response) {
                    BaseModel<DeviceInfo> baseModel = response.body();
                    if (response.isSuccessful() && baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            // 00 opens the stop picker for the returned device. 200 means no bus
                            // is about to arrive, and 300 sends the user to log in.
                            showRemindDialog(baseModel.responseData.deviceId, baseModel.responseData.deviceName);
                        } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                            ToastUtils.showToast(mContext, "没有即将到站的公交！");
                        } else if (baseModel.responseCode.equals("300")){
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }

                    }
                }

                @Override
                public void onFailure(Call<BaseModel<DeviceInfo>> call, Throwable t) {
                    ToastUtils.showToast(mContext, t.getMessage());
                }
            });

        }
    }

    /**
     * Fills the shared dialog for one device: the picker starts at the currently selected stop,
     * and the up button submits whichever stop is picked. Listeners are replaced on each call, so
     * they always use the latest deviceId and adapter.
     */
    private void showRemindDialog(final String deviceId, String deviceName) {
        View view = remindDialog.getCustomView();

        TextView deviceNameTV = view.findViewById(R.id.device_name);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
            }
        });
        deviceNameTV.setText(deviceName);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final ChoiceDownAdapter adapter = new ChoiceDownAdapter(mContext, mStationAdapter.getSelectIndex(), mBusInfo.sites);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means the user has not picked a stop in the dialog yet.
                if (adapter.getSelectPosition() != -1) {
                    // The picker lists the same sites, so its position maps directly to a
                    // stationPointId.
                    remindUp(deviceId, mBusInfo.sites.get(adapter.getSelectPosition()).stationPointId);
                } else {
                    ToastUtils.showToast(mContext, "请选择下车站点");
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Same three-places-in scroll rule as the stop strip.
        if (mStationAdapter.getSelectIndex() - 3 > 0) {
            mLayoutManager.scrollToPositionWithOffset(mStationAdapter.getSelectIndex() - 3, 0);
        } else {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        remindDialog.show();
    }

    /**
     * Submits the chosen get-off stop. The progress dialog is dismissed first in every response
     * and in the failure callback.
     */
    private void remindUp(final String deviceId, final int siteId) {
        showProgressDialog("提交中。。。");
        Call<BaseModel<String>> call = Api.getInstance().service.submitRemindDown(deviceId, siteId, udType);
        putCall(call);
        call.enqueue(new retrofit2.Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                dismissProgressDialog();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    // On 00 the reminder dialog closes. On 300 the message is shown and login
                    // opens. On any other code the dialog stays open so the user can try again.
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "提交成功");
                        remindDialog.dismiss();
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                        LaunchUtils.launchLogin(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }
}
