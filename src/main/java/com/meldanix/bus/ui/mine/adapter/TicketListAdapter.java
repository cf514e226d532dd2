/*
 * Fills each ticket_mine_item row with a ticket's purchase time, route, time, trip name, departure
 * time, plate number and type, each after a fixed label. Tapping the row opens the ticket code
 * screen for that ticket.
 */
package com.meldanix.bus.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.TicketInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class TicketListAdapter extends CommonAdapter<TicketInfo> {

    public TicketListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final TicketInfo ticketInfo, int position) {
        holder.setText(R.id.ticket_buy_time,ticketInfo.getBuyTime());
        // The route text is the boarding and alighting station names joined by a fixed dashed
        // separator.
        holder.setText(R.id.route_name, ticketInfo.getUpStaion()+"------"+ticketInfo.getDownStaion());
        holder.setText(R.id.ticket_time, "时间："+ticketInfo.getTime());
        holder.setText(R.id.schedule_name, "车次："+ticketInfo.getScheduleName());
        holder.setText(R.id.schedule_time, "发车时间："+ticketInfo.getScheduleTime());
        holder.setText(R.id.bus_number, "车牌号："+ticketInfo.getNumber());
        holder.setText(R.id.ticket_type, "类型："+(ticketInfo.getTicketType()));
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole TicketInfo object is handed to the launcher, not just an identifier.
                LaunchUtils.launchTicketCode(mContext,ticketInfo);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_mine_item;
    }
}
