/*
 * Searches bus transfer routes between two places passed in by Intent and lists them. initData
 * reads the start and end RegionInfo and creates the RouteSearch with this activity as its
 * listener. configView fills the address labels and the list, and requestData starts the first
 * search in the default mode. Each search answers asynchronously in onBusRouteSearched, which
 * feeds the paths to the adapter and stores the result; the three mode buttons run the search
 * again. Tapping a row opens the detail screen for the path at that position.
 */
package com.meldanix.bus.ui.transfer;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.ui.transfer.adapter.BusRouteAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.cr.framework.widget.statelayout.StateLayout;

/**
 * 公交选乘
 */
public class RouteBusActivity extends HeadActivity implements RouteSearch.OnRouteSearchListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;

    private RegionInfo     startRegion;
    private RegionInfo     endRegion;
    private RouteSearch    routeSearch;
    /**
     * Holds the last successful search. Row clicks index into its paths, so it must hold the same
     * list the adapter shows.
     */
    private BusRouteResult result;

    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.end_address)
    TextView endAddress;
    private BusRouteAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.route_bus_activity;
    }

    @Override
    public void configView() {
        setTitle("公交换乘");
        // startRegion and endRegion are filled in initData, so this relies on initData having run
        // before configView.
        startAddress.setText(startRegion.title);
        endAddress.setText(endRegion.title);
        configRecyclerView();
    }

    @Override
    public void initData() {
        startRegion = (RegionInfo) getIntent().getSerializableExtra("start_address");
        endRegion = (RegionInfo) getIntent().getSerializableExtra("end_address");
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 计算公交路线
     *
     * @param mode 公交路线计算模式
     */
    private void initBusRoute(int mode) {
        LatLonPoint startLatLonPoint = new LatLonPoint(startRegion.latitude, startRegion.longitude);
        LatLonPoint endLatLonPoint = new LatLonPoint(endRegion.latitude, endRegion.longitude);
        // The coordinates come from the two regions and the city from GDLocationUtil's region area
        // name, while mode sets how routes are chosen. The search runs asynchronously and reports
        // to onBusRouteSearched.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint), mode, GDLocationUtil.getRegionInfo().areaName, 0);
        routeSearch.calculateBusRouteAsyn(query);
    }

    private void configRecyclerView() {
        mAdapter = new BusRouteAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position maps to result.getPaths(), the same list given to refreshView.
                LaunchUtils.launchRouteDetail(mContext, startRegion, endRegion, result.getPaths().get(position));
            }
        });
    }

    @Override
    public void requestData() {
        initBusRoute(RouteSearch.BusDefault);
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        // 1000 is the AMap success code. On any other code the previous result and list stay in
        // place, hidden behind the empty view.
        if (rCode == 1000) {
            stateLayout.showContentView();
            mAdapter.refreshView(true, busRouteResult.getPaths());
            this.result = busRouteResult;
        } else {
            stateLayout.showEmptyView("未查询到换乘公交");
        }
    }

    /**
     * Only bus searches are issued here; the drive, walk and ride callbacks exist to satisfy the
     * listener interface.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }

    /**
     * Each button runs the search again for the same two points with a different RouteSearch bus
     * mode. The answer replaces the list through onBusRouteSearched.
     */
    @OnClick({R.id.bus_default, R.id.bus_walk, R.id.bus_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bus_default:
                initBusRoute(RouteSearch.BusDefault);
                break;
            case R.id.bus_walk:
                initBusRoute(RouteSearch.BusLeaseWalk);
                break;
            case R.id.bus_change:
                initBusRoute(RouteSearch.BusLeaseChange);
                break;
            default:
                break;
        }
    }
}
