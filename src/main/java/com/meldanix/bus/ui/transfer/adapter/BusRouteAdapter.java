/*
 * Renders each AMap bus transit plan as one list row: the bus line names of its steps joined by
 * arrows, the walking and total distances, and the travel time in minutes. Rows come from the list
 * last passed to refreshView, which replaces the data wholesale and ignores isRefresh; the
 * constructor supplies null.
 */
package com.meldanix.bus.ui.transfer.adapter;

import android.content.Context;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.meldanix.bus.R;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class BusRouteAdapter extends CommonAdapter<BusPath>{

    public BusRouteAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void convert(ViewHolder holder, BusPath busPath, int position) {

        StringBuilder sb = new StringBuilder();

        // Steps whose bus line list is null or empty add nothing, and for a step with lines only
        // the first listed line is used, so two bus steps give a string like "K1 --> K2".
        for (int i = 0; i < busPath.getSteps().size(); i++) {
            BusStep step = busPath.getSteps().get(i);
            List<RouteBusLineItem> items = step.getBusLines();

            if (items != null && items.size() > 0) {
                String  busName= items.get(0).getBusLineName();
                // drop the parenthesised suffix of the line name, if any
                int bracketIndex = busName.lastIndexOf("(");
                // So "K1(North--South)" becomes "K1"; cutting at the last "(" keeps any earlier
                // brackets in the name.
                if (bracketIndex >= 0) {
                    busName = busName.substring(0, bracketIndex);
                }
                // The separator goes only between names, never before the first one.
                if (sb.length() > 0) {
                    sb.append(" --> ");
                    sb.append(busName);
                } else {
                    sb.append(busName);
                }
            }
        }
        holder.setText(R.id.bus_line, sb.toString());
        String busDistance;
        // The total is bus plus walking. Only values over 1000 are split into kilometres plus
        // remaining whole metres, so 2500 gives 2公里 and 500米, while exactly 1000 stays "1000米".
        if (busPath.getDistance() > 1000) {
            busDistance = ((int) busPath.getDistance()) / 1000 + "公里"
                    + ((int) busPath.getDistance()) % 1000 + "米";
        } else {
            busDistance = (int) busPath.getDistance() + "米";
        }
        String walkDistance;
        if (busPath.getWalkDistance() > 1000) {
            walkDistance = ((int) busPath.getWalkDistance()) / 1000 + "公里"
                    + ((int) busPath.getWalkDistance()) % 1000 + "米";
        } else {
            walkDistance = (int) busPath.getWalkDistance() + "米";
        }

        holder.setText(R.id.distance_walk, "步行路程:"+walkDistance);
        holder.setText(R.id.distance_total, "总路程："+busDistance);
        // The duration is taken as seconds and divided with integer division, so 150 gives 2分钟 and
        // anything under 60 shows 0分钟.
        holder.setText(R.id.time, busPath.getDuration() / 60 + "分钟");

    }

    @Override
    public int getLayoutId() {
        return R.layout.route_transfer_info_item;
    }

    @Override
    public void refreshView(boolean isRefresh, List<BusPath> datas) {
        mDatas = datas;
        notifyDataSetChanged();

    }
}
