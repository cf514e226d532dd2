/*
 * Lets the user pick a place by panning the map. A center marker follows the camera, and when
 * movement stops a POI search around the center shows the first hit. Confirm returns that POI as a
 * RegionInfo under SEARCH_ADDRESS with RESULT_OK, then closes.
 */
package com.meldanix.bus.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.PoiItem;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.constant.IntentKey;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.meldanix.bus.utils.map.OnSearchListener;

import java.util.ArrayList;

public class MapChoicePointActivity extends HeadActivity implements AMap.OnCameraChangeListener {
    @BindView(R.id.confirm) TextView confirm;
    @BindView(R.id.map_view) MapView mapView;
    private MapHelper mapHelper;
    /**
     * Holds the first POI from the latest successful search. A failed search hides the layout but
     * keeps the previous value here.
     */
    private PoiItem searchPoi;
    @BindView(R.id.poi_layout) LinearLayout poiLayout;
    @BindView(R.id.poi_title) TextView poiTitle;

    @Override
    public int getLayoutId() {
        return R.layout.map_choice_point_activity;
    }

    @Override
    public void configView() {
        setTitle("地图选点");
        mapHelper = new MapHelper(mContext, mapView);
        mapHelper.showLocationPoint();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionInfo regionInfo = new RegionInfo();
                // title and areaName both take the POI title, so a caller gets the same text from
                // either field.
                regionInfo.title = searchPoi.getTitle();
                regionInfo.areaName = searchPoi.getTitle();
                regionInfo.longitude = searchPoi.getLatLonPoint().getLongitude();
                regionInfo.latitude = searchPoi.getLatLonPoint().getLatitude();
                setResult(RESULT_OK, new Intent().putExtra(IntentKey.SEARCH_ADDRESS, regionInfo));
                finish();
            }
        });
        // The camera callbacks below drive both the marker and the search.
        mapView.getMap().setOnCameraChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Redrawn on every camera step, so the marker stays on the center during a drag.
        mapHelper.drawCenterMarker(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mapHelper.drawCenterMarker(cameraPosition.target);
        // The search runs only when motion ends, not on each frame, and uses the final center
        // point.
        GDLocationUtil.doSearchQuery(cameraPosition.target, new OnSearchListener() {
            @Override
            public void onSearch(ArrayList<PoiItem> poiItems) {
                poiLayout.setVisibility(View.VISIBLE);
                // Only the first returned POI is used, and it replaces any earlier choice.
                searchPoi = poiItems.get(0);
                poiTitle.setText(searchPoi.getTitle());
            }

            @Override
            public void onSearchFailed() {
                poiLayout.setVisibility(View.GONE);
            }
        });
    }
}
