/*
 * Fills one row per ScheduleListItem with its times, terminal stations, route name, fare and the
 * list of stops. Tapping a row opens the detail screen for that schedule.
 */
package com.meldanix.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.ScheduleListItem;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ScheduleAdapter extends CommonAdapter<ScheduleListItem> {

    public ScheduleAdapter(Context context, List<ScheduleListItem> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ScheduleListItem item, int position) {
        holder.setText(R.id.start_time, item.startTime);
        holder.setText(R.id.end_time, item.endTime);
        holder.setText(R.id.start_station, item.startingStation);
        holder.setText(R.id.end_station, item.terminalStation);
        holder.setText(R.id.line_name, item.routeName);
        // The fare is prefixed with a full-width yen sign, unlike the "¥" used on the order
        // screen.
        holder.setText(R.id.line_price, "￥" + item.fare);
        // Joins the stop names with "-", adding the separator before every name but the first.
        // Sites [A, B, C] give "A-B-C", one site gives "A", and an empty list gives an empty
        // label. item.sites must not be null.
        StringBuilder sites = new StringBuilder();
        for (int i = 0; i < item.sites.size(); i++) {
            if (i == 0) {
                sites.append(item.sites.get(i));
            } else {
                sites.append("-");
                sites.append(item.sites.get(i));
            }
        }
        holder.setText(R.id.station_name, sites.toString());
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the scheduleId is passed, so the detail screen works from that id rather
                // than from this list item.
                LaunchUtils.launchScheduleDetail(mContext, item.scheduleId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_schedule;
    }
}
