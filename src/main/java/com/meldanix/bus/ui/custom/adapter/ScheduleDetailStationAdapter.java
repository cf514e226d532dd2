/*
 * Lists the stops of one schedule as a vertical route, using marker and line views to draw the
 * start, middle and end of the route differently. The ScheduleDetail given through setDetail is
 * kept and passed on when a stop is tapped. It is passed together with the stop's position to open
 * a map of the line.
 */
package com.meldanix.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class ScheduleDetailStationAdapter extends CommonAdapter<ScheduleDetail.SitesBean> {

    public ScheduleDetailStationAdapter(Context context) {
        // The adapter starts with no data, and the detail is supplied separately through
        // setDetail.
        super(context, null);
    }

    private ScheduleDetail mDetail;

    public void setDetail(ScheduleDetail detail) {
        mDetail = detail;
    }

    @Override
    protected void convert(ViewHolder holder, ScheduleDetail.SitesBean sitesBean, final int position) {
        // Position 0 shows only point3. The last position shows point1, point2 and the line but
        // not point3, and middle positions show all four. In a one-stop list position 0 is also
        // the last, and the first branch wins, so only point3 shows.
        if (position == 0) {
            holder.setVisible(R.id.point1, false);
            holder.setVisible(R.id.point2, false);
            holder.setVisible(R.id.point3, true);
            holder.setVisible(R.id.line, false);
        } else if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.point1, true);
            holder.setVisible(R.id.point2, true);
            holder.setVisible(R.id.point3, false);
            holder.setVisible(R.id.line, true);
        } else {
            holder.setVisible(R.id.point1, true);
            holder.setVisible(R.id.point2, true);
            holder.setVisible(R.id.point3, true);
            holder.setVisible(R.id.line, true);
        }
        holder.setText(R.id.station_name, sitesBean.getName());
        // The time column shows each site's end time.
        holder.setText(R.id.time, sitesBean.getEndTime());
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position and the detail set through setDetail are passed together. If
                // setDetail was never called, the map receives null.
                LaunchUtils.launchMapLine(mContext, position, mDetail);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_detail_item;
    }
}
