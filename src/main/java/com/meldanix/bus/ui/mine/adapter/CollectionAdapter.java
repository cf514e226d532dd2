/*
 * Binds each saved line to a collection_list_item row, filling the name, first and last times and
 * direction text. A tap on the row opens one of two screens, chosen by the line's type.
 */
package com.meldanix.bus.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.CollectionInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class CollectionAdapter extends CommonAdapter<CollectionInfo> {


    public CollectionAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final CollectionInfo collectionInfo, int position) {
        holder.setText(R.id.name, collectionInfo.lineName);
        holder.setText(R.id.time, "时间：" + collectionInfo.firstTime + " - " + collectionInfo.lastTime);
        holder.setText(R.id.station, "方向：" + collectionInfo.startingStation + " - " + collectionInfo.terminalStation);

       holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A lineType of exactly 0 opens the schedule detail screen. Any other value opens
               // the real-time bus screen, with an empty string and 1 as its extra arguments.
               if(collectionInfo.lineType == 0){
                   LaunchUtils.launchScheduleDetail(mContext,collectionInfo.lineId);
               }else{
                   LaunchUtils.launchRealBusInfo(mContext,collectionInfo.lineId,"",1);
               }
           }
       });
    }

    @Override
    public int getLayoutId() {
        return R.layout.collection_list_item;
    }
}
