/*
 * Shows one bus line on an AMap map with its stations and the stops where real-time data reports a
 * vehicle. initData takes a RealBusInfo from the intent and starts an asynchronous line search by
 * name. onBusLineSearched stores that search result and calls setData to draw. A refresh or a
 * direction change fetches new real-time data from the API and redraws, reusing the stored search
 * result. Drawing needs both mBusInfo and mBuslineResult, so nothing is drawn before the search
 * answers.
 */
package com.meldanix.bus.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.constant.IntentKey;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapBusLineActivity extends HeadActivity implements BusLineSearch.OnBusLineSearchListener {
    @BindView(R.id.map_view) MapView mMapView;
    private AMap aMap;
    /**
     * Set only in onBusLineSearched. setData reads it, and onRefresh skips drawing while it is
     * still null.
     */
    private BusLineResult mBuslineResult;
    private RealBusInfo mBusInfo;
    private MapHelper mMapHelp;
    private List<RealSiteInfo> sites;
    private Marker indexMarker;
    private LBSTraceClient mTraceClient;
    /**
     * Direction sent with each real-time request. onChange flips it between 1 and 2.
     */
    private int udType;
    private int index;
    @BindView(R.id.start_time) TextView startTime;

    @BindView(R.id.end_time) TextView endTime;
    @BindView(R.id.start_station_name) TextView startStationName;
    @BindView(R.id.end_station_name) TextView endStationName;

    @Override
    public int getLayoutId() {
        return R.layout.map_bus_line_activity;
    }

    @Override
    public void configView() {
        setRightImage(R.mipmap.icon_refresh);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Redraws everything from mBusInfo and the stored search result. It clears the old markers,
     * picks one line, places the start, end and per-station markers, and then draws the route
     * polyline.
     */
    public void setData() {
        mMapHelp.clear();
        setTitle(mBusInfo.busLineName);
        sites = mBusInfo.sites;
        startTime.setText(mBusInfo.firstTime);
        endTime.setText(mBusInfo.lastTime);
        BusLineItem busLineItem = null;

        // The last line whose start or end station matches wins
        for (BusLineItem lineItem : mBuslineResult.getBusLines()) {

            if (TextUtils.equals(lineItem.getOriginatingStation(), mBusInfo.startStationName) || TextUtils
                    .equals(lineItem.getTerminalStation(), mBusInfo.endStationName)) {
                busLineItem = lineItem;
            }
        }
        // onBusLineSearched only stores a non-empty list, so this fallback always has a first
        // element.
        if (busLineItem == null) busLineItem = mBuslineResult.getBusLines().get(0);
        List<LatLng> latLngs = new ArrayList<>();
        startStationName.setText(busLineItem.getOriginatingStation());
        endStationName.setText(busLineItem.getTerminalStation());
        for (LatLonPoint latLonPoint : busLineItem.getDirectionsCoordinates()) {
            latLngs.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        }
        ArrayList<MarkerOptions> options = new ArrayList<>();
        // For 5 stations, index 0 gets the start marker and index 4 the end marker. Indexes 1 to 3
        // get a bus marker or a plain one. With a single station, index 0 is taken as the start,
        // so no end marker is drawn.
        for (int i = 0; i < busLineItem.getBusStations().size(); i++) {
            BusStationItem stationItem = busLineItem.getBusStations().get(i);
            if (i == 0) {
                options.add(mMapHelp.initStartMarkerRealOption(stationItem));
                continue;
            }
            if (i == busLineItem.getBusStations().size() - 1) {
                options.add(mMapHelp.initEndMarkerRealOption(stationItem));
                continue;
            }
            boolean hasVehicle = false;
            // Matched by station name, and the first site with that name wins. A station with no
            // matching site, or a payload with no sites, is drawn without a vehicle.
            if (mBusInfo.sites != null) {
                for (RealSiteInfo site : mBusInfo.sites) {
                    if (stationItem.getBusStationName().equals(site.name)) {
                        hasVehicle = site.hasVehicle;
                        break;
                    }
                }
            }
            if (hasVehicle) {
                options.add(mMapHelp.initMarkerBusOption(stationItem));
            } else {
                options.add(mMapHelp.initMarkerRealOption(stationItem));
            }
        }
        mMapHelp.addMarks(options);
        mMapHelp.drawLine(latLngs);
    }

    /**
     * Validates the passed bus info before any map work. When the bus info is accepted, drawing
     * continues in onBusLineSearched once the search answers.
     */
    @Override
    public void initData() {
        showProgressView();
        mBusInfo = (RealBusInfo) getIntent().getSerializableExtra(IntentKey.REAL_BUS_INFO);
        // finish only ends the activity later, so the else branch is what keeps the map and search
        // code from running on bad input.
        if (mBusInfo == null || mBusInfo.sites == null || mBusInfo.sites.isEmpty()) {
            ToastUtils.showToast(mContext, "公交信息错误！");
            finish();
        } else {
            udType = getIntent().getIntExtra(IntentKey.UD_TYPE, 1);
            index = getIntent().getIntExtra(IntentKey.MAP_LINE_INDEX, 0);

            mMapHelp = new MapHelper(mContext, mMapView);
            mMapHelp.initLocationStyle(false);
            Log.e("MapBus", "LineName:" + GDLocationUtil.getRegionInfo().areaName + mBusInfo.busLineName + "路");
            // For areaName "A" and busLineName "5", the query text is "A5路". The region title is
            // passed as the city to search in.
            BusLineQuery busLineQuery = new BusLineQuery(GDLocationUtil.getRegionInfo().areaName + mBusInfo.busLineName + "路", BusLineQuery.SearchType.BY_LINE_NAME,
                    GDLocationUtil.getRegionInfo().title);
            BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
            busLineSearch.setOnBusLineSearchListener(this);
            busLineSearch.searchBusLineAsyn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must get its lifecycle calls, and it must already be bound by the time
        // super.onCreate returns.
        mMapView.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void requestData() {

    }

    /**
     * Requests fresh real-time data for lineId and the current udType. A lineId of 0 closes the
     * screen instead of sending a request.
     */
    @OnClick(R.id.refresh)
    public void onRefresh() {
        if (mBusInfo.lineId == 0) {
            finish();
            return;
        }
        Log.e("MapBus", "" + mBusInfo.lineId);
        Call<BaseModel<RealBusInfo>> call = Api.getInstance().service.getRealInfo(mBusInfo.lineId, udType);
        Log.e("MapBus", "url:" + call.request().url().toString());
        putCall(call);
        call.enqueue(new Callback<BaseModel<RealBusInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<RealBusInfo>> call, Response<BaseModel<RealBusInfo>> response) {
                BaseModel<RealBusInfo> baseModel = response.body();
                // A non-2xx response or an empty body leaves the current view unchanged, with no
                // message.
                if (!response.isSuccessful() || baseModel == null) return;
                if (TextUtils.equals(baseModel.responseCode, "00")) {
                    // setData re-picks a line from the same earlier search result using the new
                    // start and end names. This is how a direction change shows the other line.
                    // A null payload keeps mBusInfo, and before the line search has answered,
                    // onBusLineSearched draws the new one.
                    if (baseModel.responseData != null) {
                        mBusInfo = baseModel.responseData;
                        if (mBuslineResult != null) setData();
                    } else {
                        showEmptyView();
                    }
                } else if (TextUtils.equals(baseModel.responseCode, "200")) {
                    // Code "200" is treated as no data and "00" as success. Any other code shows
                    // the error view.
                    showEmptyView();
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

    /**
     * Any udType other than 1 becomes 1, and 1 becomes 2. The new direction is then fetched at
     * once.
     */
    @OnClick(R.id.change)
    public void onChange() {
        udType = udType == 1 ? 2 : 1;
        onRefresh();
    }

    /**
     * rCode is not consulted here. A result is accepted only if it has at least one line, and
     * otherwise the screen closes.
     */
    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        if (busLineResult == null || busLineResult.getBusLines() == null || busLineResult.getBusLines().isEmpty()) {
            ToastUtils.showToast(mContext, "未查询到该公交信息");
            finish();
        } else {
            // Stored before setData runs, because setData and every later refresh draw from it.
            mBuslineResult = busLineResult;
            showContentView();
            setData();
        }
    }
}
