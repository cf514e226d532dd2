/*
 * Lists RealSiteInfo stations for the reminder flow, one row per station showing only its name in
 * the remind_station_item layout, with no click handling of its own.
 */
package com.meldanix.bus.ui.remind.adapter;

import android.content.Context;

import com.meldanix.bus.R;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class RemindStationAdapter extends CommonAdapter<RealSiteInfo> {
    public RemindStationAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, RealSiteInfo siteInfo, int position) {
        holder.setText(R.id.station_name,siteInfo.name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_station_item;
    }
}
