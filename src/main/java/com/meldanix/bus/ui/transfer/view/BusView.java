/*
 * Builds the view for one bus leg of a transit plan: it inflates the route_bus_item layout into
 * itself, binds its text views, and fills in the line name and the departure and arrival stations.
 * Intermediate stations are listed one per line in a collapsible text, toggled by tapping the
 * way-station label, with isExpand tracking which state the arrow icon shows.
 */
package com.meldanix.bus.ui.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.route.RouteBusLineItem;
import com.meldanix.bus.R;

public class BusView extends LinearLayout {

    /**
     * False until the first tap, so the first tap expands the list.
     */
    private boolean isExpand = false;

    private final RouteBusLineItem  item;

    @BindView(R.id.start_station_name) TextView startStationName;
    @BindView(R.id.end_station_name) TextView endStationName;
    @BindView(R.id.bus_name) TextView busName;
    @BindView(R.id.way_station) TextView wayStation;
    @BindView(R.id.expandable_text) TextView expandableText;



    public BusView(Context context, RouteBusLineItem item) {
        super(context);
        this.item = item;

        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.route_bus_item, this);
        // Binding has to happen after inflation and before any field is used; every view field
        // below stays null until then.
        ButterKnife.bind(this,view);

        busName.setText(item.getBusLineName());
        startStationName.setText(item.getDepartureBusStation().getBusStationName());

        // With no intermediate stations the label is hidden, so it can't be tapped and the station
        // list text is left unset.
        if (item.getPassStationNum() > 0){
            wayStation.setText("途径" + item.getPassStationNum() + "站");
            StringBuilder passStationSb = new StringBuilder();
            for (int i = 0; i < item.getPassStations().size(); i++) {
                if (i != 0) {
                    passStationSb.append("\n");
                }
                passStationSb.append(item.getPassStations().get(i).getBusStationName());
            }
            expandableText.setText(passStationSb.toString());
        }else{
            wayStation.setVisibility(GONE);
        }

        wayStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand){
                    // Zero max lines collapses the list; expanding uses the station count instead,
                    // for example 5 lines for 5 stations.
                    expandableText.setMaxLines(0);
                    wayStation.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            context.getResources().getDrawable(R.mipmap.bottom_arrow),null);
                }else{
                    expandableText.setMaxLines(item.getPassStationNum());
                    wayStation.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            context.getResources().getDrawable(R.mipmap.top_arrow),null);
                }
                isExpand = !isExpand;
            }
        });

        endStationName.setText(item.getArrivalBusStation().getBusStationName());


    }


}
