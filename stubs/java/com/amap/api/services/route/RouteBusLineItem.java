package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.RouteBusLineItem (com.amap.api:search):
 * the ride on one line direction from its departure to its arrival station. Parcelable.
 */
public class RouteBusLineItem extends BusLineItem {
    private final int departure;
    private final int arrival;

    RouteBusLineItem(CityData.Line line, CityData.Direction direction, int departure, int arrival) {
        super(line, direction);
        this.departure = departure;
        this.arrival = arrival;
    }

    public RouteBusLineItem(Parcel in) {
        super(in);
        departure = in.readInt();
        arrival = in.readInt();
    }

    public BusStationItem getDepartureBusStation() {
        return getBusStations().get(departure);
    }

    public BusStationItem getArrivalBusStation() {
        return getBusStations().get(arrival);
    }

    /**
     * The stations passed between departure and arrival, both left out.
     */
    public int getPassStationNum() {
        return arrival - departure - 1;
    }

    /**
     * Unlike the SDK, where the search gives these stations, here they are cut by position from
     * the direction's full station list: departure 2 and arrival 6 give indices 3 to 5, which is
     * the 3 that getPassStationNum counts.
     */
    public List<BusStationItem> getPassStations() {
        return new ArrayList<>(getBusStations().subList(departure + 1, arrival));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(departure);
        dest.writeInt(arrival);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel in) {
            return new RouteBusLineItem(in);
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
