/*
 * Shows one bus transfer plan, passed in as a BusPath extra, together with the start and end
 * places. configView first writes a one-line summary of the bus lines, the number of transfers and
 * the total distance. It then walks the path's steps in order and adds to routeDetail a walking
 * view for each step with walk segments, followed by a bus view for that step's first bus line.
 * Tapping a walking view opens a walk route between its own start and end points. initData must
 * run before configView, since every view reads the extras it stores.
 */
package com.meldanix.bus.ui.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.ui.transfer.view.BusView;
import com.meldanix.bus.ui.transfer.view.WalkView;
import com.meldanix.bus.utils.LaunchUtils;

import java.util.List;

public class RouteBusDetailActivity extends HeadActivity {

    private RegionInfo startRegion;
    private RegionInfo endRegion;
    private BusPath    busPath;

    @BindView(R.id.bus_info)
    TextView busInfo;
    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.route_detail)
    LinearLayout routeDetail;
    @BindView(R.id.end_station_name)
    TextView endStationName;
    @BindView(R.id.bus_detail)
    TextView busDetail;

    @Override
    public int getLayoutId() {
        return R.layout.route_bus_detail_activity;
    }

    @Override
    public void initData() {
        busPath = getIntent().getParcelableExtra("bus_path");
        startRegion = (RegionInfo) getIntent().getSerializableExtra("start_address");
        endRegion = (RegionInfo) getIntent().getSerializableExtra("end_address");
    }

    @Override
    public void configView() {
        setTitle("线路详情");
        startStationName.setText(startRegion.title);
        endStationName.setText(endRegion.title);
        StringBuilder sb = new StringBuilder();
        // Builds the summary from the first bus line of each step. Steps without a bus line add
        // nothing, and are not counted as lines.
        int lines = 0;
        for (int i = 0; i < busPath.getSteps().size(); i++) {
            BusStep step = busPath.getSteps().get(i);
            List<RouteBusLineItem> items = step.getBusLines();
            if (items != null && items.size() > 0) {
                lines++;
                String busName = items.get(0).getBusLineName();
                // A parenthesised suffix is dropped: "12路(起点--终点)" becomes "12路".
                int bracketIndex = busName.lastIndexOf("(");
                if (bracketIndex >= 0) {
                    busName = busName.substring(0, bracketIndex);
                }
                // The separator goes only between names, so three lines read "A --> B --> C".
                if (sb.length() > 0) {
                    sb.append(" --> ");
                    sb.append(busName);
                }else {
                    sb.append(busName);
                }
            }
        }
        busInfo.setText(sb.toString());
        // Transfers = bus lines − 1, and metres ÷ 1000 gives km. For example, 3 lines and 5230 m
        // show "换乘2次,约5.23公里".
        busDetail.setText("换乘" + Math.max(lines - 1, 0) + "次,约" + busPath.getDistance() / 1000f + "公里");
        for (BusStep busStep : busPath.getSteps()) {
            if (busStep.getWalk() != null && busStep.getWalk().getSteps() != null) {
                // All walk segments of a step are merged into one entry. distance is an int, so
                // each += truncates the running float sum: segments of 120.6 m and then 80.7 m
                // give 120 and then 200.
                int distance = 0;
                float duration = 0;
                for (WalkStep step : busStep.getWalk().getSteps()) {
                    distance += step.getDistance();
                    duration += step.getDuration();
                }
                // A fresh WalkStep carries only the merged instruction for WalkView; the separate
                // segments are not shown.
                WalkStep endStep = new WalkStep();
                String endName;
                // The walk leads to the boarding station of this step's first bus line. A step
                // with no bus line is treated as the final walk, so the end place's title is used
                // instead.
                if (busStep.getBusLines() != null && busStep.getBusLines().size() > 0) {
                    endName = busStep.getBusLines().get(0).getDepartureBusStation().getBusStationName();
                } else {
                    endName = endRegion.title;
                }
                endStep.setInstruction("步行" + distance + "米到达" + endName);
                WalkView walkStepItemView = new WalkView(mContext, endStep);
                // The walk's own origin and destination are stored on the view, so the click
                // handler can read them back from the tapped view.
                walkStepItemView.setStartPoint(busStep.getWalk().getOrigin());
                walkStepItemView.setEndPoint(busStep.getWalk().getDestination());
                routeDetail.addView(walkStepItemView);
                walkStepItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalkView walkView = (WalkView)v;
                        LaunchUtils.launchWalkRoute(mContext,walkView.getStartPoint(),walkView.getEndPoint());
                    }
                });
            }
            // Added after the walk view, so each step reads as walk then ride. Only the step's
            // first bus line is drawn.
            if (busStep.getBusLines() != null && busStep.getBusLines().size() > 0) {
                BusView busView = new BusView(mContext, busStep.getBusLines().get(0));
                routeDetail.addView(busView);
            }
        }
    }


    @Override
    public void requestData() {

    }
}
