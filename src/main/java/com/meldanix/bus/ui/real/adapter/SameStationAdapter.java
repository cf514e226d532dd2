/*
 * Lists the lines that serve one station, each with its next stop and how far away its nearest
 * vehicle is, and opens a line's real-time view on a tap. stationName is set separately through
 * setStationName and passed on with each tap, so it needs to be set before rows are clicked.
 */
package com.meldanix.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.ui.real.model.LineBean;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class SameStationAdapter extends CommonAdapter<LineBean> {
    private String stationName;

    public SameStationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_same_station_item;
    }

    @Override
    protected void convert(ViewHolder holder, final LineBean linesBean, int position) {
        holder.setText(R.id.line_name, linesBean.busLineName);
        holder.setText(R.id.next_station_name, "下一站" + linesBean.nextSiteName);
        // siteCount -1 means no vehicle and 0 means arriving now. Any other value is shown as a
        // number of stops; 3, for example, appends 3 to the label.
        if (linesBean.siteCount == -1) {
            holder.setText(R.id.site_count, "暂无车辆");
        } else if (linesBean.siteCount == 0) {
            holder.setText(R.id.site_count, "即将到站");
        } else {
            holder.setText(R.id.site_count, "车辆到站:" + linesBean.siteCount);
        }
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stationName is read when the row is clicked, not when it is bound, so a later
                // setStationName takes effect without rebinding. The last argument is fixed at 1.
                LaunchUtils.launchRealBusInfo(mContext, linesBean.lineId, stationName, 1);
            }
        });
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
