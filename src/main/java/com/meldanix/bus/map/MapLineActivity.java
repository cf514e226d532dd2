/*
 * Shows a bus schedule on a map, starting from a chosen station. initData reads the schedule and
 * start index from the intent, and configView builds the screen from them. It adds start, middle
 * and end markers, then starts an asynchronous driving route search through the middle stations.
 * The route comes back in onDriveRouteSearched, which draws it as one line. Tapping a marker opens
 * an info window with a walk-route button, and touching the map hides that window. The collect
 * button sends a favourite toggle request, and a success flips the local flag, refreshes the
 * button and posts an event.
 */
package com.meldanix.bus.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 班线地图
 */
public class MapLineActivity extends HeadActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

    /**
     * Created in configView. The route callback and the marker listeners depend on it.
     */
    private MapHelper mMaphelp;
    private LBSTraceClient mTraceClient;
    @BindView(R.id.map_view)
    MapView mMapView;
    private ScheduleDetail mDetail;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.end_station_name)
    TextView endStationName;
    @BindView(R.id.collect)
    CheckedTextView collect;
    private List<ScheduleDetail.SitesBean> sites;
    /**
     * Position in sites of the first station shown. Earlier stations are skipped. It defaults to
     * 0.
     */
    private int index;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.distance)
    TextView distance;
    /**
     * The most recently tapped marker, kept so that onTouch can hide its info window.
     */
    private Marker indexMarker;
    /**
     * The latest favourite request, registered through putCall.
     */
    private Call<BaseModel<String>> call;

    @Override
    public int getLayoutId() {
        return R.layout.map_line_layout;
    }

    @Override
    public void configView() {
        setTitle("班线地图");
        mMaphelp = new MapHelper(mContext, mMapView);
        // With no site at index, no markers, camera move or listeners are set up, but the header
        // texts below are still filled.
        if (sites != null && sites.size() > index) {
            // Two or more sites from index onward give a route. For example, with 5 sites and
            // index 1, site 1 is the start, sites 2 and 3 are waypoints and site 4 is the end. A
            // single site gets only a start marker.
            if (sites.size() > index + 1) {
                LatLonPoint fromLatLon = null;
                LatLonPoint toLatLon = null;
                List<LatLonPoint> lists = new ArrayList<>();
                ArrayList<MarkerOptions> options = new ArrayList<>();
                for (int i = index; i < sites.size(); i++) {
                    ScheduleDetail.SitesBean site = sites.get(i);
                    // Because at least two sites remain, index is never the last position, so the
                    // start and end branches cannot hit the same site.
                    if (i == index) {
                        fromLatLon = new LatLonPoint(site.getLatitude(), site.getLongitude());
                        options.add(mMaphelp.initStartMarkerOption(site));
                    } else if (i == sites.size() - 1) {
                        toLatLon = new LatLonPoint(site.getLatitude(), site.getLongitude());
                        options.add(mMaphelp.initEndMarkerOption(site));
                    } else {
                        // Middle sites are added as waypoints in schedule order, so the route
                        // passes them in that order.
                        lists.add(new LatLonPoint(site.getLatitude(), site.getLongitude()));
                        options.add(mMaphelp.initMarkerOption(site));
                    }
                }
                mMaphelp.addMarks(options);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromLatLon, toLatLon);
                // Uses the default driving mode with the middle sites as waypoints, no avoid areas
                // and an empty avoid-road name.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, lists, null, "");
                RouteSearch routeSearch = new RouteSearch(mContext);
                // The result arrives later in onDriveRouteSearched, not from this call.
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                routeSearch.setRouteSearchListener(this);
            } else {
                mMaphelp.addMark(mMaphelp.initStartMarkerOption(sites.get(index)));
            }
            // changeLatLng recentres on the first shown site and keeps the current zoom. It runs
            // after addMarks has fitted the markers.
            mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(sites.get(index).getLatitude(), sites.get(index).getLongitude())));
            mMaphelp.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // A new view is inflated each time a window opens. It shows the marker title
                    // and the address snippet.
                    View rootView = LayoutInflater.from(mContext).inflate(R.layout.map_infowindow_layout, null);
                    TextView name = rootView.findViewById(R.id.name);
                    TextView address = rootView.findViewById(R.id.address);
                    TextView walkTime = rootView.findViewById(R.id.walk_route);
                    name.setText(marker.getTitle());
                    address.setText(marker.getSnippet());
                    walkTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Walking directions run from the current region to the tapped marker.
                            // Until a region is known, only a locating toast is shown.
                            if (GDLocationUtil.getCurrentRegionInfo() != null) {
                                LaunchUtils.launchWalkRoute(mContext, new LatLonPoint(GDLocationUtil.getCurrentRegionInfo().latitude, GDLocationUtil.getCurrentRegionInfo().longitude),
                                        new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
                            } else {
                                ToastUtils.showToast(mContext, "定位中。。。");
                            }
                        }
                    });
                    return rootView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Because getInfoWindow returns a view, that view is used as the whole window.
                    return null;
                }
            });
            mMaphelp.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    indexMarker = marker;
                    marker.showInfoWindow();
                    // Returning true marks the click as handled, so the map's default marker click
                    // handling is skipped.
                    return true;
                }
            });
            mMapView.getMap().setOnMapTouchListener(this);// 触摸地图时隐藏信息窗口
        }
        //初始化item状态
        startTime.setText(mDetail.getStartTime());
        endTime.setText(mDetail.getEndTime());
        startStationName.setText(mDetail.getStartingStation());
        endStationName.setText(mDetail.getTerminalStation());
        time.setText(mDetail.getTotalMinute() + "分钟");
        distance.setText(mDetail.getMileage() + "公里");
        updateFavorite(mDetail.isBeFavorite());
    }

    /**
     * The label comes from the argument, but the checked state is read from mDetail, so callers
     * pass mDetail's current flag.
     */
    private void updateFavorite(boolean isBeFavorite) {
        String text = "未收藏";
        if (isBeFavorite) {
            text = "已收藏";
        }
        collect.setText(text);
        collect.setChecked(mDetail.isBeFavorite());
        // This is also posted on the first configView call, not only after a toggle.
        EventBus.getDefault().post(isBeFavorite, "collect_list_refresh");
    }

    @Override
    public void initData() {
        // Fills the schedule, its sites and the start index, which configView relies on.
        mDetail = (ScheduleDetail) getIntent().getSerializableExtra("schedule_detail");
        sites = mDetail.getSites();
        index = getIntent().getIntExtra("map_line_index", 0);
        //获取当前位置
        GDLocationUtil.getCurrentLocation(false, new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(RegionInfo regionInfo) {
            }

            @Override
            public void failed() {
            }
        });
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must receive the activity's onCreate before the map is shown. onDestroy is
        // forwarded in the same way below.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // A failed search (any code but 1000) leaves the stations without a line.
        if (rCode != 1000 || driveRouteResult == null) return;
        // Points from every path and step are joined in order into one list and drawn as a single
        // line.
        List<LatLng> datas = new ArrayList<>();
        for (DrivePath drivePath : driveRouteResult.getPaths()) {
            for (DriveStep driveStep : drivePath.getSteps()) {
                for (LatLonPoint latLonPoint : driveStep.getPolyline()) {
                    datas.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                }
            }
        }
        mMaphelp.drawLine(datas);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Also shuts down the location helper used by the walk-route button.
        GDLocationUtil.destroy();
        super.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mMapView.getMap() != null) {
            // Hides the window only when a marker has been tapped and its window is still open.
            if (indexMarker != null && indexMarker.isInfoWindowShown()) {
                indexMarker.hideInfoWindow();
            }
        }
    }

    @OnClick(R.id.collect)
    public void onViewClicked() {
        collection();
    }

    /**
     * 收藏或者取消
     */
    public void collection() {
        // The same request is used to both add and remove a favourite. The local flag is flipped
        // only after the server confirms.
        call = Api.getInstance().service.collection(mDetail.getScheduleId(), 0);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ToastUtils.showToast(mContext, "数据请求失败!");
                    return;
                }
                // "00" flips and refreshes the favourite and then shows the server message. "300"
                // opens login with no toast. Any other code only shows the message.
                if (result.responseCode.equals("00")) {
                    mDetail.setBeFavorite(!mDetail.isBeFavorite());
                    updateFavorite(mDetail.isBeFavorite());
                } else if (result.responseCode.equals("300")) {
                    LaunchUtils.launchLogin(mContext);
                    return;
                }
                ToastUtils.showToast(mContext, result.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                // A network or conversion failure shows the exception message, and the favourite
                // state is left unchanged.
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }
}
