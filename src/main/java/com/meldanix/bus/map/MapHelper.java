/*
 * Wraps the AMap controller of one MapView to draw bus stations, route lines, a bus icon and a
 * single centre marker. The constructor fetches the map, turns on the location button and zooms to
 * level 15. The other methods then work on that controller, so the helper must be built with a
 * non-null MapView. Station markers are built from three kinds of site data, each with a chosen
 * icon. The markers added through addMark and addMarks are kept in a list that clear and
 * drawBusLine empty together with the map, so the list matches what is on screen.
 */
package com.meldanix.bus.map;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.meldanix.bus.R;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.model.SiteInfo;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {

    /**
     * Used only to build the bus line overlay in drawBusLine.
     */
    private Context mContext;
    /**
     * Stays null if the constructor was given a null MapView. In that case every method that calls
     * it directly will fail.
     */
    private AMap aMap;
    /**
     * Created by the first drawCenterMarker call and moved by later calls, so only one centre
     * marker is added.
     */
    private Marker centerMarker;
    private MapView mapView;
    /**
     * Null until initLocationStyle runs. showLocationPoint checks it so that the style is set up
     * only once.
     */
    MyLocationStyle myLocationStyle;
    /**
     * Holds only the markers added through addMark and addMarks. Markers from drawBus and
     * drawCenterMarker are not recorded here.
     */
    private List<Marker> markers = new ArrayList<>();


    public MapHelper(Context mContext, MapView mapView) {
        this.mContext = mContext;
        this.mapView = mapView;
        initConfig();
    }

    private void initConfig() {
        // With no MapView the map is left unconfigured and aMap stays null.
        if (mapView != null) {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(15F);// 设置可视范围
            // The zoom is animated rather than applied at once.
            aMap.animateCamera(mCameraUpdate);
        }
    }

    /**
     * 设置是否显示定位
     */
    public void showLocationPoint() {
        if (mapView != null) {
            // Any earlier initLocationStyle call, even one with isCurrent false, makes this a
            // no-op.
            if (myLocationStyle == null) {
                initLocationStyle(true);
            }
        }
    }

    /**
     * 显示定位
     *
     * @param isCurrent
     */
    public void initLocationStyle(boolean isCurrent) {
        // Each call builds a fresh style and replaces the one set before.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        if (isCurrent) {
            // True uses the locate-once type. Otherwise the numeric type 5 is passed as given.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        } else {
            myLocationStyle.myLocationType(5);
        }
        // The interval is in milliseconds, so 10000 asks for a location update every 10 s.
        myLocationStyle.interval(10000);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 画线
     */
    public void drawLine(List<LatLng> datas) {
        // Joins the points in list order into one 18 px blue polyline. It is not tracked in
        // markers, so only clearing the map removes it.
        aMap.addPolyline(new PolylineOptions().addAll(datas).width(18).color(Color.BLUE));
    }

    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        // Overload that uses the ordinary station icon.
        return initMarkerOption(sitesBean, R.mipmap.icon_station_marker);
    }

    public MarkerOptions initStartMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        return initMarkerOption(sitesBean, R.mipmap.icon_start);
    }

    public MarkerOptions initEndMarkerOption(ScheduleDetail.SitesBean sitesBean) {
        return initMarkerOption(sitesBean, R.mipmap.icon_end);
    }

    /**
     * 站点Marker
     *
     * @return
     */
    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean sitesBean, @DrawableRes int resId) {
        // An anchor of 0.5, 0.5 centres the icon on the coordinate. The snippet carries the
        // address that the info window shows.
        MarkerOptions option = new MarkerOptions();
        option.title(sitesBean.getName())
                .position(new LatLng(sitesBean.getLatitude(), sitesBean.getLongitude()))
                .snippet(sitesBean.getAddress())
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return option;
    }

    public MarkerOptions initMarkerRealOption(BusStationItem stationItem) {
        return initMarkerRealOption(stationItem, R.mipmap.icon_station_marker);
    }

    public MarkerOptions initMarkerBusOption(BusStationItem stationItem) {
        // Reuses the station layout but with the bus icon.
        return initMarkerRealOption(stationItem, R.mipmap.amap_bus);
    }

    public MarkerOptions initStartMarkerRealOption(BusStationItem stationItem) {
        return initMarkerStartEndOption(stationItem, R.mipmap.icon_start);
    }

    public MarkerOptions initEndMarkerRealOption(BusStationItem stationItem) {
        return initMarkerStartEndOption(stationItem, R.mipmap.icon_end);
    }

    /**
     * 站点Marker
     *
     * @return
     */
    public MarkerOptions initMarkerRealOption(BusStationItem stationItem, @DrawableRes int resId) {
        // Same as the schedule-site version except that no address snippet is set.
        MarkerOptions option = new MarkerOptions();
        option.title(stationItem.getBusStationName())
                .anchor(0.5f, 0.5f)
                .position(new LatLng(stationItem.getLatLonPoint().getLatitude(), stationItem.getLatLonPoint().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return option;
    }

    /**
     * 站点Marker
     *
     * @return
     */
    public MarkerOptions initMarkerStartEndOption(BusStationItem stationItem, @DrawableRes int resId) {
        // No anchor is set here, so start and end icons use the library's default anchor instead
        // of being centred.
        MarkerOptions option = new MarkerOptions();
        option.title(stationItem.getBusStationName())
                .position(new LatLng(stationItem.getLatLonPoint().getLatitude(), stationItem.getLatLonPoint().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return option;
    }

    public MarkerOptions initMarkerOption(SiteInfo siteInfo, @DrawableRes int resId) {
        MarkerOptions option = new MarkerOptions();
        // Reads the public fields of SiteInfo directly and sets no snippet.
        option.title(siteInfo.name)
                .anchor(0.5f, 0.5f)
                .position(new LatLng(siteInfo.latitude, siteInfo.longitude))
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return option;
    }

    /**
     * 添加多个站点Marker
     */
    public void addMarks(ArrayList<MarkerOptions> options) {
        // Passing true asks the map to bring all the added markers into view.
        markers.addAll(aMap.addMarkers(options, true));
    }

    /**
     * 添加站点Marker
     */
    public void addMark(MarkerOptions option) {
        markers.add(aMap.addMarker(option));
    }

    /**
     * 获取站点Marker集合
     *
     * @return
     */
    public List<Marker> getMarkers() {
        // Returns the live list, so changes made by the caller affect what clear and drawBusLine
        // reset.
        return markers;
    }

    /**
     * 站点点击监听
     *
     * @param listener
     */
    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        aMap.setOnMarkerClickListener(listener);
    }

    /**
     * 站点信息窗口
     *
     * @param listener
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter listener) {
        aMap.setInfoWindowAdapter(listener);
    }

    /**
     * 中心单点
     *
     * @param latLng
     */
    public void drawCenterMarker(LatLng latLng) {
        // Creating once and then moving keeps repeated calls from stacking markers.
        if (centerMarker == null) {
            centerMarker = mapView.getMap().addMarker(new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.myposition)));
        } else {
            centerMarker.setPosition(latLng);
        }
    }

    /**
     * 画公交线
     *
     * @param busLineItem
     */
    public void drawBusLine(BusLineItem busLineItem) {
        // Removes every overlay and marker and empties the tracked list before the bus line
        // overlay draws its own line and stops, then fits the camera to them.
        aMap.clear();
        markers.clear();
        BusLineOverlay busLineOverlay = new BusLineOverlay(mContext, aMap, busLineItem);
        busLineOverlay.addToMap();
        busLineOverlay.zoomToSpan();
    }

    /**
     * 画公交车
     *
     * @param latLng
     */
    public void drawBus(LatLng latLng) {
        // Each call adds a new untracked marker. Earlier bus markers stay until the map is
        // cleared.
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.amap_bus)).anchor(0.5f, 0.5f);
        options.position(latLng);
        aMap.addMarker(options);
    }

    public void clear() {
        // The map and the list are cleared together so that getMarkers never returns markers that
        // are no longer on the map.
        aMap.clear();
        markers.clear();
    }


}
