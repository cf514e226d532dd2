/*
 * Shows bus lines by busLineName, one per row, and backs both the search-result list and the
 * history list. One constructor starts it empty and the other with a given list. Clicks go through
 * the base adapter's item listener.
 */
package com.meldanix.bus.ui.real.adapter;

import android.content.Context;

import com.meldanix.bus.R;
import com.meldanix.bus.model.BusSearchModel;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchBusAdapter extends CommonAdapter<BusSearchModel> {

    public SearchBusAdapter(Context context) {
        super(context);
    }

    public SearchBusAdapter(Context context, List<BusSearchModel> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_bus_item;
    }

    @Override
    protected void convert(ViewHolder holder, BusSearchModel busSearchModel, int position) {
        holder.setText(R.id.station_name, busSearchModel.busLineName);
    }
}
