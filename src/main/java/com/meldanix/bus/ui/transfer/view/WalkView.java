package com.meldanix.bus.ui.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkStep;
import com.meldanix.bus.R;

/**
 * One walking leg: shows the step's instruction ("步行N米到达X") and keeps the leg's start and end
 * points for the click listener that its caller sets.
 */
public class WalkView extends LinearLayout {

    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    public WalkView(Context context, WalkStep step) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.route_walk_item, this);
        ((TextView) findViewById(R.id.walk_instruction)).setText(step.getInstruction());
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
