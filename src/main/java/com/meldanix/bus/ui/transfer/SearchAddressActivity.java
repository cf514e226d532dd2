/*
 * Lets the user pick an address and returns it as a RegionInfo in the search_address extra with
 * RESULT_OK. There are three sources. The current location is resolved to a nearby place name by a
 * reverse geocode started in configView. A point chosen on the map screen is forwarded from
 * onActivityResult. Input tips are requested as the user types, shown in the list, and returned
 * when a tip with coordinates is tapped. Back sets no result, so the caller gets the default
 * cancelled result.
 */
package com.meldanix.bus.ui.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.map.MapChoicePointActivity;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.ui.transfer.adapter.AddressAdapter;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 地址搜索
 */
public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.map_choice_point)
    TextView  mapChoicePoint;
    @BindView(R.id.current_location)
    TextView  currentLocation;
    @BindView(R.id.search_address)
    EditText searchAddress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Inputtips inputTips;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the current location from GDLocationUtil. When it is null, the current-location option
     * only shows a toast.
     */
    private RegionInfo       mRegionInfo;
    private RegionInfo       mCurrentLocation;
    private AddressAdapter   mAdapter;
    private InputtipsQuery   inputtipsQuery;

    @Override
    public int getLayoutId() {
        return R.layout.search_address_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configView() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        mRegionInfo = GDLocationUtil.getCurrentRegionInfo();
        if (mRegionInfo != null) {
            // Reverse-geocodes within 200 m of the current point in AMap coordinates; the answer
            // arrives in onRegeocodeSearched. No request is made when no location is known.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mRegionInfo.latitude, mRegionInfo.longitude), 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
        mapChoicePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0. onActivityResult does not check the code, since this is the
                // only activity started for a result here.
                startActivityForResult(new Intent(mContext,MapChoicePointActivity.class),0);
            }
        });
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRegionInfo == null) {
                    ToastUtils.showToast(mContext, "定位失败！");
                } else {
                    // If the reverse geocode has not answered yet, the region is returned with the
                    // names GDLocationUtil gave it.
                    setResult(RESULT_OK, new Intent().putExtra("search_address", mRegionInfo));
                    finish();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box sends no request, so clearing the text leaves the last tips on
                // screen.
                if(!TextUtils.isEmpty(editable.toString())) {
                    String cityName = GDLocationUtil.getRegionInfo().areaName;
                    inputtipsQuery = new InputtipsQuery(editable.toString(), cityName);
                    // Limits tips to the city taken from GDLocationUtil's region area name.
                    inputtipsQuery.setCityLimit(true);
                    // Every edit issues its own asynchronous request, and its response replaces
                    // the whole list; the previous request's answer is no longer listened to.
                    if (inputTips != null) inputTips.setInputtipsListener(null);
                    inputTips = new Inputtips(SearchAddressActivity.this, inputtipsQuery);
                    inputTips.setInputtipsListener(SearchAddressActivity.this);
                    inputTips.requestInputtipsAsyn();
                }
            }
        });
        configRecyclerView();
    }

    @Override
    public void requestData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK pick is forwarded. A cancelled map choice leaves this screen open.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK,new Intent().putExtra("search_address",data.getSerializableExtra("search_address")));
            finish();
        }
    }

    private void configRecyclerView() {
        mAdapter = new AddressAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The tip name fills both areaName and title. Only tips with a point are returned;
                // a tip without coordinates shows a toast and the screen stays open.
                RegionInfo regionInfo = new RegionInfo();
                Tip tip = mAdapter.getDatas().get(position);
                regionInfo.areaName = tip.getName();
                regionInfo.title = tip.getName();
                if(tip.getPoint() != null) {
                    regionInfo.latitude = tip.getPoint().getLatitude();
                    regionInfo.longitude = tip.getPoint().getLongitude();
                    setResult(RESULT_OK, new Intent().putExtra("search_address", regionInfo));
                    finish();
                } else{
                    ToastUtils.showToast(mContext,"该地点信息有误,无法查询!");
                }
            }
        });
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
      mAdapter.refreshView(true,list);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Requires the AMap success code 1000 and at least one POI. The first POI's title and a
        // fixed label are written into the same object the current-location option returns.
        if (rCode == 1000 && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
            mRegionInfo.areaName = regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle();
            mRegionInfo.title = "我的位置";
        }
    }

    /**
     * Only reverse geocoding is requested, so the forward geocode callback stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

}
