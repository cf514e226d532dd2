/*
 * Shows the opened cities fetched from the server, grouped by pinyin initial with the located city
 * first, and returns the chosen city to the caller. requestData starts an asynchronous call, and
 * when the body's responseCode is "00", setLvCity tags each entry, merges in the located region
 * and wires the adapter, SectionBar and click handler. A click closes without a result, shows a
 * toast, or finishes with RESULT_OK and the region in the "region" extra.
 */
package com.meldanix.bus.widget.cityindex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.utils.ToastUtils;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitySelectorActivity extends HeadActivity {

    private CitySelectorAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void configView() {
        lvCity = findViewById(R.id.lvCity);
        sbCity = findViewById(R.id.sbCity);
        setTitle("开通城市");
    }

    @Override
    public void requestData() {
        Call<BaseModel<List<RegionInfo>>> call = Api.getInstance().service.getOpenArea();
        call.enqueue(new Callback<BaseModel<List<RegionInfo>>>() {

            @Override
            public void onResponse(Call<BaseModel<List<RegionInfo>>> call, Response<BaseModel<List<RegionInfo>>> response) {
                // Any other outcome, including onFailure, leaves cityList unset and the list
                // empty.
                if (response.isSuccessful() && response.body() != null && response.body().responseCode.equals("00")) {
                    cityList = response.body().responseData;
                    setLvCity();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RegionInfo>>> call, Throwable t) {

            }
        });
        putCall(call);
    }

    private List<RegionInfo> cityList;

    ListView lvCity;
    SectionBar sbCity;

    private void setLvCity() {
        for (RegionInfo regionInfo : cityList) {
            if (!TextUtils.isEmpty(regionInfo.areaName)) {
                // The section key is the pinyin of the first character of areaName; entries with
                // an empty name keep their existing sortLetters.
                regionInfo.sortLetters = Pinyin.toPinyin(regionInfo.areaName.charAt(0));
            }
        }
        RegionInfo currentRegion = GDLocationUtil.getCurrentRegionInfo();
        // currentRegion is GDLocationUtil's shared instance, so the areaId set here also changes
        // it there; when no opened city has the same name, it keeps its earlier areaId.
        for (RegionInfo regionInfo : cityList) {
            if (currentRegion != null && currentRegion.areaName.equals(regionInfo.areaName)) {
                currentRegion.areaId = regionInfo.areaId;
            }
        }
        if (currentRegion != null) {
            // "#" gives the located city its own section, and inserting at index 0 of the same
            // list keeps adapter positions equal to cityList indexes.
            currentRegion.sortLetters = "#";
            cityList.add(0, currentRegion);
        }

        mAdapter = new CitySelectorAdapter(this, cityList);
        lvCity.setAdapter(mAdapter);
        sbCity.setListView(lvCity);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegionInfo info = cityList.get(position);
                // Picking the city already saved in preferences closes with no result set.
                if(info.areaName.equals(GDLocationUtil.getRegionInfo().areaName)){
                    finish();
                    return;
                }
                // An empty areaId means the located city matched no opened area, so it cannot be
                // chosen.
                if (TextUtils.isEmpty(info.areaId)) {
                    ToastUtils.showToast(mContext, "当前城市未开通！");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("region", info);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
