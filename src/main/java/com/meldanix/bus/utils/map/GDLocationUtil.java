/*
 * Wraps the AMap location client and POI search as static helpers that track the device's city.
 * init must run first: it builds the single client in high-accuracy mode with a 60-second interval
 * and keeps the context. getCurrentLocation hands its arguments to SysPermissionAspect through a
 * closure, whose run calls getCurrentLocationBody to register a callback and start locating. Each
 * successful fix updates the shared mCurrentRegionInfo and is compared with the region saved as
 * JSON under "location": a matching city is saved and reported to the listener, and a different
 * city is posted on EventBus. doSearchQuery runs an asynchronous nearby POI search with the stored
 * context.
 */
package com.meldanix.bus.utils.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.meldanix.bus.aop.SysPermissionAspect;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.utils.SPUtils;
import com.cr.framework.utils.LogUtils;
import com.google.gson.Gson;
import com.iflytek.iflyapp.annotation.aspect.Permission;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.simple.eventbus.EventBus;

public class GDLocationUtil {
    /**
     * Created by init and null until then, which getCurrentLocationBody, stopLocation and destroy
     * each check before use.
     */
    private static AMapLocationClient mLocationClient;
    public static AMapLocationClientOption mLocationOption = null;
    private static Context mContext = null;
    private static JoinPoint.StaticPart getCurrentLocationJoinPoint = null;
    private static Annotation permissionAnnotation;

    private static void initJoinPoints() {
        Factory factory = new Factory("GDLocationUtil.java", GDLocationUtil.class);
        // Describes getCurrentLocation(boolean, MyLocationListener) as a method-execution join
        // point; the static block builds it once so every call can pass it to Factory.makeJP.
        getCurrentLocationJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCurrentLocation", "com.meldanix.bus.utils.map.GDLocationUtil", "boolean:com.meldanix.bus.utils.map.GDLocationUtil$MyLocationListener", "isOnce:listener", "", "void"), 88);
    }

    static {
        initJoinPoints();
    }

    /**
     * result receives the shared mCurrentRegionInfo instance, and failed is called when a fix
     * reports a nonzero error code.
     */
    public interface MyLocationListener {
        void result(RegionInfo regionInfo);

        void failed();
    }

    /**
     * Null until the first successful fix; the same instance is then mutated on each fix, so
     * anyone holding it sees later updates.
     */
    public static RegionInfo mCurrentRegionInfo;

    public static RegionInfo getCurrentRegionInfo() {
        return mCurrentRegionInfo;
    }

    public static void init(Context context) {
        mContext = context;
        mLocationClient = new AMapLocationClient(context);
//初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 60000 ms, so a fix arrives every 60 seconds while locating is not stopped after the
        // first result.
        mLocationOption.setInterval(60000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    private static void startLocation() {
        mLocationClient.startLocation();
    }

    public static void getCurrentLocation(MyLocationListener listener) {
        // Defaults isOnce to true, so the client is stopped at the first callback.
        getCurrentLocation(true, listener);
    }

    /**
     * The body runs only through the closure passed to aroundJoinPoint, so whether locating starts
     * depends on the aspect proceeding with that closure.
     */
    @Permission("android.permission.ACCESS_COARSE_LOCATION")
    public static void getCurrentLocation(boolean isOnce, MyLocationListener listener) {
        try {
            // The arguments here and in closureState must stay in the order isOnce, listener, join
            // point. The closure reads them back by index.
            JoinPoint joinPoint = Factory.makeJP(getCurrentLocationJoinPoint, null, null, Conversions.booleanObject(isOnce), listener);
            SysPermissionAspect aspect = SysPermissionAspect.aspectOf();
            Object[] closureState = new Object[]{Conversions.booleanObject(isOnce), listener, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GetCurrentLocationClosure(closureState).linkClosureAndJoinPoint(65536);
            Annotation annotation = permissionAnnotation;
            if (annotation == null) {
                // The lookup needs the exact parameter types boolean and MyLocationListener; if
                // the signature changes, getDeclaredMethod throws NoSuchMethodException, which
                // goes to rethrow.
                annotation = GDLocationUtil.class.getDeclaredMethod("getCurrentLocation", new Class[]{Boolean.TYPE, MyLocationListener.class}).getAnnotation(Permission.class);
                permissionAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the aspect leave unchanged, without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    static final void getCurrentLocationBody(boolean isOnce, final MyLocationListener listener, JoinPoint joinPoint) {
        // Without init the client is null and the call does nothing, so the listener is never
        // called.
        if (mLocationClient != null) {
//设置定位监听
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // A failed fix (nonzero error code) stores and posts nothing; the listener
                        // is told it failed.
                        if (aMapLocation.getErrorCode() != 0) {
                            if (isOnce) {
                                stopLocation();
                            }
                            if (listener != null) {
                                listener.failed();
                            }
                            return;
                        }
                        // Created lazily on the first successful fix and reused afterwards.
                        if (mCurrentRegionInfo == null) {
                            mCurrentRegionInfo = new RegionInfo();
                        }
                        if (isOnce) {
                            stopLocation();
                        }
                        mCurrentRegionInfo.areaName = aMapLocation.getCity();
                        mCurrentRegionInfo.title = aMapLocation.getCity();
                        mCurrentRegionInfo.latitude = aMapLocation.getLatitude();
                        mCurrentRegionInfo.longitude = aMapLocation.getLongitude();
                        // Compares against the saved region, or the default one when nothing is
                        // saved. With nothing saved the default areaName is 巢湖, so a fix in any
                        // other city posts "location_refresh" and neither saves nor calls result.
                        if (!getRegionInfo().areaName.equals(aMapLocation.getCity())) {
                            EventBus.getDefault().post(mCurrentRegionInfo, "location_refresh");
                        } else {
                            // The fix carries only a city and coordinates, so the areaId is kept
                            // from the saved region before persisting and reporting.
                            mCurrentRegionInfo.areaId = getRegionInfo().areaId;
                            saveRegion(mCurrentRegionInfo);
                            if (listener != null) {
                                listener.result(mCurrentRegionInfo);
                            }
                        }
                    }
                }
            });
            startLocation();
        }
    }

    public static Gson gson = new Gson();

    public static void saveRegion(RegionInfo region) {
        // Written under "location", the key getRegionInfo reads.
        SPUtils.put("location", gson.toJson(region));
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new object, and changing it
     * alters storage only through saveRegion.
     */
    public static RegionInfo getRegionInfo() {
        if (SPUtils.contains("location")) {
            Log.d("GD", "-----------------------------");
            String json = SPUtils.getString("location");
            Log.d("GD", json);
            return gson.fromJson(json, RegionInfo.class);
        } else {
            return getDefaultRegion();
        }
    }

    public static RegionInfo getDefaultRegion() {

        RegionInfo regionInfo = new RegionInfo();
        regionInfo.areaId = "37";
        regionInfo.areaName = "巢湖";
        regionInfo.title = "合肥";
        regionInfo.longitude = 117.8812623024;
        regionInfo.latitude = 31.6004966046;

        return regionInfo;
    }

    /**
     * Stops and releases the client; only init builds a new one.
     */
    public static void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    public static void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    public static void doSearchQuery(LatLng latLng, OnSearchListener listener) {
        // Passes an empty city name to the three-argument overload.
        doSearchQuery(latLng, "", listener);
    }

    /**
     * Searches within a 500 m radius of latLng, taking page 0 with at most 10 items and limited to
     * cityName; the outcome arrives later on listener.
     */
    public static void doSearchQuery(LatLng latLng, String cityName, final OnSearchListener listener) {

        int currentPage = 0;
        PoiSearch.Query query = new PoiSearch.Query("", "", cityName);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        query.setCityLimit(true);

        // Uses the context stored by init.
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        poiSearch.setBound(new PoiSearch.SearchBound(point, 500, true));

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only code 1000 with at least one POI goes to onSearch; any other code, or a null
                // or empty list, goes to onSearchFailed and logs the code.
                if (i == 1000 && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                    listener.onSearch(poiResult.getPois());
                } else {
                    listener.onSearchFailed();
                    LogUtils.d("PoiSearch", "onPoiSearched: 无搜索结果：" + i);
                }
            }
        });
        poiSearch.searchPOIAsyn();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable, checked or not, leaves as it is; the
        // method never returns, and the RuntimeException return type only lets callers write throw
        // rethrow(x).
        throw (T) thrown;
    }
}
