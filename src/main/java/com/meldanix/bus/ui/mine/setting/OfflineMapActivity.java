/*
 * Lists the areas the server reports as open and lets the user download each one's offline map,
 * with a download state on each row. Two asynchronous results feed the list: the Retrofit call in
 * requestData fills cityList, and the offline map manager's onVerifyComplete fills
 * offlineMapCities. Whichever arrives second calls setLvCity, which is arranged through isComplete
 * and the null check on cityList. setLvCity marks areas already downloaded, puts the current
 * region on top and builds the adapter over the same cityList. Taps start downloads through the
 * manager, and its onDownload callbacks rewrite row states and refresh the adapter until onDestroy
 * releases the manager.
 */
package com.meldanix.bus.ui.mine.setting;

import android.text.TextUtils;
import android.widget.ListView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.meldanix.bus.widget.cityindex.SectionBar;
import com.cr.framework.utils.ToastUtils;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineMapActivity extends HeadActivity implements OfflineMapManager.OfflineMapDownloadListener, OfflineMapManager.OfflineLoadedListener{
    private List<RegionInfo> cityList;//所有得城市列表
    private ArrayList<OfflineMapCity> offlineMapCities;
    private OfflineMapAdapter mAdapter;
    private OfflineMapManager offlineMapManager;
    /**
     * Set by onVerifyComplete; the network callback reads it so the list is built only once both
     * offlineMapCities and cityList exist.
     */
    private boolean isComplete=false;

    ListView lvCity;
    SectionBar sbCity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void configView() {
        // The activity itself receives download progress, and the loaded listener registered next
        // delivers onVerifyComplete.
        offlineMapManager = new OfflineMapManager(this, this);
        offlineMapManager.setOnOfflineLoadedListener(this);
        lvCity=findViewById(R.id.lvCity);
        sbCity=findViewById(R.id.sbCity);
        setTitle("离线地图");
    }



    /**
     * Needs both cityList and offlineMapCities loaded. An area counts as downloaded only when its
     * name exactly equals the offline city name.
     */
    private void setLvCity() {
        // No sorting happens here, so the adapter's grouped section headers depend on the server
        // returning areas already ordered by letter. Each named area gets sortLetters from the
        // pinyin of its first character, for example 合 gives letters starting with H. Unnamed
        // areas keep their server state and get no letters.
        for (RegionInfo regionInfo:cityList){
            if(!TextUtils.isEmpty(regionInfo.areaName)){
                for (OfflineMapCity city:offlineMapCities){
                    if(city.getCity().equals(regionInfo.areaName)){
                        regionInfo.state=2;
                    }
                }
                regionInfo.sortLetters= Pinyin.toPinyin(regionInfo.areaName.charAt(0));
            }
        }
        // The current region is reset to 0 and marked 2 only if a downloaded city has its exact
        // name, then inserted at index 0 with "#" so the adapter labels it as the current city.
        // Its name can also appear lower in the list, and because the loops in onDownload do not
        // stop at the first match, both rows follow the same download.
        RegionInfo cur= GDLocationUtil.getCurrentRegionInfo();
        if(cur!=null) {
            cur.state=0;
            for (OfflineMapCity city : offlineMapCities) {
                if (city.getCity().equals(cur.areaName)) {
                    cur.state = 2;
                }
            }
            cur.sortLetters = "#";
            cityList.add(0,cur);
        }
        // The adapter keeps this list object, so states written into cityList by onDownload appear
        // after each refresh.
        mAdapter=new OfflineMapAdapter(OfflineMapActivity.this,cityList);
        mAdapter.setStateOnClickListener(new OfflineMapAdapter.OnDownLoadClickListener() {
            @Override
            public void onClick(final int position,final String areaname) {
                //点击下载
                try {
                    offlineMapManager.downloadByCityName(areaname);
                } catch (AMapException e) {
                    // The adapter set this row to 1 before calling, so it is put back to 0 and can
                    // be clicked again. position indexes cityList because the adapter holds this
                    // same list.
                    cityList.get(position).state=0;
                    mAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(mContext, "未查询到" + areaname+"离线地图");
                }
            }
        });
        lvCity.setAdapter(mAdapter);
        sbCity.setListView(lvCity);
    }

    @Override
    public void requestData() {
        showProgressView("加载中");
        Call<BaseModel<List<RegionInfo>>> call = Api.getInstance().service.getOpenArea();
        call.enqueue(new Callback<BaseModel<List<RegionInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<RegionInfo>>> call, Response<BaseModel<List<RegionInfo>>> response) {
                showContentView();
            // An unsuccessful response, a missing body or a code other than "00" leaves cityList
            // null, so setLvCity never runs and the content view shows no list.
            if(response.isSuccessful()&&response.body()!=null) {
                if (response.body().responseCode.equals("00")) {
                    cityList = response.body().responseData;

                    //如果离线地图已校验完成，就要在这里加载列表
                    if(isComplete)
                        setLvCity();

                }
            }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RegionInfo>>> call, Throwable t) {
                showErrorView();
            }
        });
        putCall(call);

    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Maps download status to the row states the adapter shows: SUCCESS to 2 (downloaded),
        // WAITING to 3 (waiting), LOADING to 1 with completeCode as the percent, and the listed error
        // codes back to 0. downName must equal areaName exactly.
        if (status == OfflineMapStatus.SUCCESS) {
            //下载完成
            for(RegionInfo info:cityList){
                if(TextUtils.equals(info.areaName, downName)){
                    info.state=2;
                    mAdapter.refresh(cityList);
                }
            }
        } else if (status == OfflineMapStatus.WAITING) {
            //等待中
            for(RegionInfo info:cityList){
                if(TextUtils.equals(info.areaName, downName)){
                    info.state=3;
                    mAdapter.refresh(cityList);
                }
            }
        } else if (status == OfflineMapStatus.LOADING) {
            //下载
            for(RegionInfo info:cityList){
                if(TextUtils.equals(info.areaName, downName)){
                    info.state=1;
                    // For example, LOADING with completeCode 45 sets every row whose areaName
                    // equals downName to state 1 with progress 45, and the adapter renders 45%.
                    info.progress=completeCode;
                    mAdapter.refresh(cityList);
                }
            }

        }else if(status == OfflineMapStatus.ERROR || status == OfflineMapStatus.EXCEPTION_AMAP || status == OfflineMapStatus.EXCEPTION_NETWORK_LOADING || status == OfflineMapStatus.EXCEPTION_SDCARD) {
            //下载出错
            for(RegionInfo info:cityList){
                if(TextUtils.equals(info.areaName, downName)){
                    info.state=0;
                    mAdapter.refresh(cityList);
                }
            }
        }
    }

    /**
     * Update checks and removals are not reflected in the list.
     */
    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    @Override
    protected void onDestroy() {
        // Releases the manager before the base teardown, since the manager holds this activity as
        // its listener.
        offlineMapManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onVerifyComplete() {
        isComplete=true;
        // setLvCity iterates this list, so it has to be assigned before setLvCity runs.
        offlineMapCities=offlineMapManager.getDownloadOfflineMapCityList();
        if(cityList!=null)
        setLvCity();

    }
}
