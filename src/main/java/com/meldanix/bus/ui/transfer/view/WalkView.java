package com.meldanix.bus.ui.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkStep;
import com.meldanix.bus.R;
import com.meldanix.bus.utils.LaunchUtils;

/**
 * One walking leg: shows the step's instruction ("步行N米到达X"). A tap opens the walking route from
 * the start point to the end point.
 */
public class WalkView extends LinearLayout {

    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    public WalkView(final Context context, WalkStep step) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.route_walk_item, this);
        ((TextView) findViewById(R.id.walk_instruction)).setText(step.getInstruction());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchWalkRoute(context, startPoint, endPoint);
            }
        });
    }

    public LatLonPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLonPoint startPoint) {
        this.startPoint = startPoint;
    }

    public LatLonPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLonPoint endPoint) {
        this.endPoint = endPoint;
    }
}
