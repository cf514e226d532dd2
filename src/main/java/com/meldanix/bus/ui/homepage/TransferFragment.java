/*
 * Lets the user pick a start and an end place for a transfer search, opens the route screen once
 * both are known, and keeps a newest-first history of searched pairs. Each address field opens the
 * search screen with its own request code, and onActivityResult stores the RegionInfo it returns;
 * the swap button exchanges the two. Whenever both regions are set, the route is launched and save
 * writes the pair into mDatas. mDatas is stored as JSON under HISTORY_KEY and shown by
 * HistoryAdapter. Tapping a history row reopens that route, and the clear button empties both the
 * list and the stored JSON.
 */
package com.meldanix.bus.ui.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.help.Tip;
import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadFragment;
import com.meldanix.bus.constant.RequestCode;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.SearchHistoryModel;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.SPUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 换乘查询
 */
public class TransferFragment extends HeadFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.end_address)
    TextView endAddress;


    /**
     * Both stay null until picked, and a route is launched only when both are non-null, so
     * whichever one is picked second triggers the search.
     */
    private RegionInfo startRegion;
    private RegionInfo endRegion;

    private Gson gson = new Gson();

    private static final String HISTORY_KEY = "history_key";

    /**
     * History list shared by the adapter and save, read from the JSON under HISTORY_KEY in
     * initRecyclerView; it is null when nothing was stored, and save then creates a new list.
     */
    private List<SearchHistoryModel> mDatas;

    private HistoryAdapter mAdapter;

    private List<Map<Tip, Tip>> tips = new ArrayList<Map<Tip, Tip>>();

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.transfer_fragment;
    }

    @Override
    public void configView() {
        setTitle("换乘查询");
        setLeftVisibility(false);
        initRecyclerView();
    }

    @Override
    public void requestData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search returns another result code and leaves both regions as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CODE_START:
                    startRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    startAddress.setText(startRegion.title);
                    // Example: the end was chosen earlier, so picking the start now completes the
                    // pair and opens the route at once; with no end yet, only the field text
                    // changes.
                    if (endRegion != null) {
                        LaunchUtils.launchRoute(mContext, startRegion, endRegion);

                        save(startRegion, endRegion);
                    }
                    break;
                case RequestCode.CODE_END:
                    endRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    endAddress.setText(endRegion.title);
                    if (startRegion != null) {
                        LaunchUtils.launchRoute(mContext, startRegion, endRegion);
                        save(startRegion, endRegion);

                    }
                    break;

            }
        }

    }


    @OnClick({R.id.start_address, R.id.change, R.id.end_address, R.id.clear_history})
    public void onViewClicked(View view) {
        RegionInfo region = null;
        switch (view.getId()) {
            case R.id.start_address:
                LaunchUtils.launchSearch(getActivity(), RequestCode.CODE_START);
                break;
            case R.id.change:
                // Swaps through the temporary; either side may be null, and the matching field is
                // then cleared, so start A with no end becomes no start and end A.
                region = startRegion;
                startRegion = endRegion;
                endRegion = region;
                if (startRegion != null) {
                    startAddress.setText(startRegion.title);
                } else {
                    startAddress.setText("");
                }
                if (endRegion != null) {
                    endAddress.setText(endRegion.title);
                } else {
                    endAddress.setText("");
                }

                // Only a complete pair is searched after swapping, and it is recorded in its
                // reversed order.
                if (startRegion != null && endRegion != null) {
                    LaunchUtils.launchRoute(mContext, startRegion, endRegion);
                    save(startRegion, endRegion);

                }
                break;
            case R.id.end_address:
                LaunchUtils.launchSearch(getActivity(), RequestCode.CODE_END);
                break;
            case R.id.clear_history:
                // Clears the rows on screen and the stored JSON, so the next initRecyclerView
                // finds no history.
                mAdapter.clear();
                SPUtils.remove(HISTORY_KEY);
                break;
        }
    }


    private void initRecyclerView() {
        // Rebuilds the history from the JSON written by save; Gson returns null when no JSON is
        // stored, so mDatas and the adapter may start with no list.
        mDatas = gson.fromJson(SPUtils.getString(HISTORY_KEY), new TypeToken<List<SearchHistoryModel>>() {
        }.getType());
        mAdapter = new HistoryAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Turns off nested scrolling so the list does not take part in a parent's nested scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    //查询历史adapter
    private class HistoryAdapter extends CommonAdapter<SearchHistoryModel> {

        public HistoryAdapter(Context context, List<SearchHistoryModel> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.transcfer_history_item;
        }

        @Override
        protected void convert(ViewHolder holder, final SearchHistoryModel searchHistoryModel, int position) {
            // A row gets its names only when the start region is present; the end region is then
            // read without its own null check.
            if (searchHistoryModel.startRegion != null) {
                holder.setText(R.id.start_station_name, "始:" + searchHistoryModel.startRegion.areaName);
                holder.setText(R.id.end_station_name, "终:" + searchHistoryModel.endRegion.areaName);
            }

            // The listener captures this row's model, so a tap reopens exactly that saved pair.
            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.launchRoute(mContext, searchHistoryModel.startRegion, searchHistoryModel.endRegion);
                }
            });
        }
    }

    //保存查询历史
    private void save(RegionInfo startRegion, RegionInfo endRegion) {
        // Each call stores a new model that holds the current start and end regions.
        SearchHistoryModel model = new SearchHistoryModel();
        model.startRegion = startRegion;
        model.endRegion = endRegion;
        if (mDatas == null) {
            mDatas = new ArrayList<SearchHistoryModel>();
        }
        // An entry equal to the new one by SearchHistoryModel.equals is removed first, so a
        // repeated search moves to the top instead of appearing twice: history [A→B, C→D] plus C→D
        // gives [C→D, A→B].
        if (mDatas.contains(model)) {
            int index = mDatas.indexOf(model);
            mDatas.remove(index);
        }
        mDatas.add(0, model);
        // The whole list is written again as JSON on every save and then handed to the adapter, so
        // the screen matches what is stored.
        SPUtils.put(HISTORY_KEY, gson.toJson(mDatas));
        mAdapter.refreshView(mDatas);
    }
}
