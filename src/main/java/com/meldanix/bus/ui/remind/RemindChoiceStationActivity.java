/*
 * Lets the user pick a station of a bus line to set a reminder for. initData reads the line number
 * from the remind_line_number extra and starts udType at 1. requestData needs those values: it
 * searches for the line with that udType and fills the header and station list from the result.
 * Tapping a station opens the save screen with the whole search result, the tapped index and the
 * current udType. The change button flips udType and searches again.
 */
package com.meldanix.bus.ui.remind;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.ui.remind.adapter.RemindStationAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindChoiceStationActivity extends HeadActivity {
    @BindView(R.id.line_name)
    TextView lineName;
    @BindView(R.id.station_info)
    TextView stationInfo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String lineNumber;
    private RemindStationAdapter mAdapter;
    /**
     * Only ever 1 or 2; it is sent with the search and passed on to the save screen.
     */
    private int udType;
    /**
     * Latest result with data from a "00" response; the list rows come from its sites.
     */
    private RealBusInfo mBusInfo;

    @Override
    public int getLayoutId() {
        return R.layout.remind_station_activity;
    }

    @Override
    public void configView() {
        setTitle("选择站点");
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new RemindStationAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mBusInfo.sites, the list handed to the adapter in setView.
                LaunchUtils.launchRemindSave(mContext, mBusInfo, position, udType);
            }
        });
    }

    @Override
    public void initData() {
        lineNumber = getIntent().getStringExtra("remind_line_number");
        udType = 1;
    }

    @Override
    public void requestData() {
        // Without a line number there is nothing to search, so the screen closes.
        if (TextUtils.isEmpty(lineNumber)) {
            finish();
        } else {
            showProgressView();
            Call<BaseModel<RealBusInfo>> call = Api.getInstance().service.searchByLineNumber(lineNumber, udType);
            putCall(call);
            call.enqueue(new Callback<BaseModel<RealBusInfo>>() {
                @Override
                public void onResponse(Call<BaseModel<RealBusInfo>> call, final Response<BaseModel<RealBusInfo>> response) {
                    BaseModel<RealBusInfo> baseModel = response.body();
                    // An unsuccessful HTTP status and an empty body both end in the error view.
                    if (response.isSuccessful() && baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            mBusInfo = baseModel.responseData;
                            if (mBusInfo != null) {
                                setView();
                                showContentView();
                            } else {
                                showEmptyView();
                            }
                        } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                            showEmptyView();
                        } else {
                            showErrorView();
                        }
                    } else {
                        showErrorView();
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<RealBusInfo>> call, Throwable t) {
                    showErrorView("数据请求失败!请检查网络");
                }
            });
        }
    }

    private void setView() {
        lineName.setText(mBusInfo.busLineName);
        stationInfo.setText(mBusInfo.startStationName + " → " + mBusInfo.endStationName);
        mAdapter.refreshView(mBusInfo.sites);
    }

    @OnClick(R.id.remind_change)
    public void onChange() {
        // 1 becomes 2 and 2 becomes 1; the list is then reloaded through the same request path,
        // progress view included.
        udType = udType == 1 ? 2 : 1;
        requestData();
    }
}
