package com.meldanix.bus.map;

import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.core.LatLonPoint;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.constant.IntentKey;

/**
 * Shows the walking route between the "latlng_start" and "latlng_end" points on the navi view, with
 * its length and walking time. Its view is bound by the hand-written MapWalkRouteActivity_ViewBinding.
 */
public class MapWalkRouteActivity extends HeadActivity {

    AMapNaviView mAMapNaviView;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    @Override
    public int getLayoutId() {
        return R.layout.map_walk_route_activity;
    }

    @Override
    public void initData() {
        startPoint = getIntent().getParcelableExtra(IntentKey.LATLNG_START);
        endPoint = getIntent().getParcelableExtra(IntentKey.LATLNG_END);
    }

    @Override
    public void configView() {
        setTitle("步行路线");
        mAMapNaviView.calculateWalkRoute(startPoint, endPoint);
        TextView distance = findViewById(R.id.walk_distance);
        distance.setText("步行" + mAMapNaviView.getRouteLength() + "米，约" + (mAMapNaviView.getRouteTime() + 59) / 60 + "分钟");
    }

    @Override
    public void requestData() {

    }
}
