package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.RouteSearch (com.amap.api:search),
 * which asks AMap's servers. This one works routes out from the stand-in city data, and answers on
 * the main looper with rCode 1000 (an empty list of paths when nothing is found).
 * Bus: the stops within 1 km of each end (else the nearest one); rides on one line direction from a
 * start stop to an end stop, and two rides with a change at a shared stop; walks by straight-line
 * distance at 1.2 m/s, rides along the stops at 20 km/h; only plans faster than walking all the way,
 * the best per sequence of lines, ordered by the mode: BusDefault by time, BusLeaseWalk by walking,
 * BusLeaseChange by changes, then time.
 * Drive: one step per leg through the given points, straight from point to point, at 20 km/h.
 */
public class RouteSearch {
    public static final int BusDefault = 0;
    public static final int BusLeaseChange = 2;
    public static final int BusLeaseWalk = 3;
    public static final int DrivingDefault = 0;

    private static final float WALK_SPEED = 1.2f;
    private static final float CITY_SPEED = 20000 / 3600f;
    private static final float WALK_REACH = 1000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * The city and night flag are not used: the stand-in data has one city and no night lines.
     */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    /**
     * Only the points are used: there are no roads to choose between or avoid.
     */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final BusRouteResult result = new BusRouteResult(busPaths(query.fromAndTo.from, query.fromAndTo.to, query.mode));
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBusRouteSearched(result, 1000);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) points.addAll(query.passedByPoints);
        points.add(query.fromAndTo.to);
        DrivePath path = new DrivePath();
        for (int i = 1; i < points.size(); i++) {
            path.steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i))));
            path.distance += CityData.distance(points.get(i - 1), points.get(i));
        }
        path.duration = Math.round(path.distance / CITY_SPEED);
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(path));
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDriveRouteSearched(result, 1000);
            }
        });
    }

    private static List<BusPath> busPaths(LatLonPoint from, LatLonPoint to, int mode) {
        List<String> starts = nearStops(from);
        List<String> ends = nearStops(to);
        Comparator<BusPath> order = order(mode);
        Map<String, BusPath> best = new LinkedHashMap<>();
        long walking = Math.round(CityData.distance(from, to) / WALK_SPEED);
        for (Ride ride : rides(starts, ends)) {
            keep(best, order, walking, path(from, to, ride));
        }
        List<String> all = new ArrayList<>();
        for (CityData.Stop stop : CityData.get().stops) {
            all.add(stop.id);
        }
        for (Ride first : rides(starts, all)) {
            for (Ride second : rides(Collections.singletonList(first.direction.stops.get(first.to)), ends)) {
                if (second.line != first.line) keep(best, order, walking, path(from, to, first, second));
            }
        }
        List<BusPath> paths = new ArrayList<>(best.values());
        Collections.sort(paths, order);
        return paths;
    }

    private static List<String> nearStops(LatLonPoint point) {
        List<String> near = new ArrayList<>();
        CityData.Stop nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (CityData.Stop stop : CityData.get().stops) {
            float distance = CityData.distance(point, new LatLonPoint(stop.lat, stop.lng));
            if (distance <= WALK_REACH) near.add(stop.id);
            if (distance < nearestDistance) {
                nearest = stop;
                nearestDistance = distance;
            }
        }
        if (near.isEmpty()) near.add(nearest.id);
        return near;
    }

    /**
     * A ride on one line direction from stop index from to the later stop index to.
     */
    private static class Ride {
        final CityData.Line line;
        final CityData.Direction direction;
        final int from;
        final int to;

        Ride(CityData.Line line, CityData.Direction direction, int from, int to) {
            this.line = line;
            this.direction = direction;
            this.from = from;
            this.to = to;
        }
    }

    private static List<Ride> rides(List<String> board, List<String> alight) {
        List<Ride> rides = new ArrayList<>();
        for (CityData.Line line : CityData.get().lines) {
            for (CityData.Direction direction : line.directions) {
                for (int i = 0; i < direction.stops.size(); i++) {
                    for (int j = i + 1; j < direction.stops.size(); j++) {
                        if (board.contains(direction.stops.get(i)) && alight.contains(direction.stops.get(j))) {
                            rides.add(new Ride(line, direction, i, j));
                        }
                    }
                }
            }
        }
        return rides;
    }

    private static BusPath path(LatLonPoint from, LatLonPoint to, Ride... rides) {
        BusPath path = new BusPath();
        LatLonPoint here = from;
        for (Ride ride : rides) {
            RouteBusLineItem item = new RouteBusLineItem(ride.line, ride.direction, ride.from, ride.to);
            BusStationItem departure = item.getDepartureBusStation();
            path.steps.add(new BusStep(walk(path, here, departure.getLatLonPoint(), departure.getBusStationName()), item));
            List<LatLonPoint> points = item.getDirectionsCoordinates();
            float distance = 0;
            for (int i = ride.from; i < ride.to; i++) {
                distance += CityData.distance(points.get(i), points.get(i + 1));
            }
            path.busDistance += distance;
            path.duration += Math.round(distance / CITY_SPEED);
            here = item.getArrivalBusStation().getLatLonPoint();
        }
        RouteBusWalkItem last = walk(path, here, to, "终点");
        if (last != null) path.steps.add(new BusStep(last, null));
        path.distance = path.busDistance + path.walkDistance;
        return path;
    }

    /**
     * The walk from one point to another, added to the path's walking; null when they are the same.
     */
    private static RouteBusWalkItem walk(BusPath path, LatLonPoint from, LatLonPoint to, String toName) {
        float distance = CityData.distance(from, to);
        if (distance == 0) return null;
        WalkStep step = new WalkStep();
        step.setInstruction("步行" + Math.round(distance) + "米到达" + toName);
        step.distance = distance;
        step.duration = distance / WALK_SPEED;
        RouteBusWalkItem walk = new RouteBusWalkItem(from, to);
        walk.steps.add(step);
        walk.distance = distance;
        walk.duration = Math.round(step.duration);
        path.walkDistance += distance;
        path.duration += walk.duration;
        return walk;
    }

    /**
     * Keeps the path if it is the best of its sequence of lines so far and beats walking there.
     */
    private static void keep(Map<String, BusPath> best, Comparator<BusPath> order, long walking, BusPath path) {
        if (path.duration >= walking) return;
        StringBuilder key = new StringBuilder();
        for (BusStep step : path.steps) {
            for (RouteBusLineItem line : step.getBusLines()) {
                key.append(line.getBusLineName()).append('|');
            }
        }
        BusPath old = best.get(key.toString());
        if (old == null || order.compare(path, old) < 0) best.put(key.toString(), path);
    }

    private static Comparator<BusPath> order(final int mode) {
        return new Comparator<BusPath>() {
            @Override
            public int compare(BusPath a, BusPath b) {
                int c = 0;
                if (mode == BusLeaseWalk) c = Float.compare(a.walkDistance, b.walkDistance);
                if (mode == BusLeaseChange) c = rides(a) - rides(b);
                return c != 0 ? c : Long.compare(a.duration, b.duration);
            }
        };
    }

    private static int rides(BusPath path) {
        int rides = 0;
        for (BusStep step : path.steps) {
            rides += step.getBusLines().size();
        }
        return rides;
    }
}
