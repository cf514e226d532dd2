/*
 * Lets the user look up bus lines by typing, shows the server's matches in one list and recently
 * opened lines in another, and opens a line's real-time view on a tap. configView binds the back
 * button and the text watcher, then calls configRecyclerView, which loads the history stored as
 * JSON under BUS_HISTORY_KEY. Every edit of the field starts search, whose reply fills
 * mSearchLists and searchAdapter. Tapping a row in either list moves that line to the front of
 * mHistories and writes the list back to preferences. The delete button drops the stored history.
 */
package com.meldanix.bus.ui.real;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.BusSearchModel;
import com.meldanix.bus.ui.real.adapter.SearchBusAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.SPUtils;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBusListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_bus)
    EditText searchBus;
    @BindView(R.id.recycler_view_search)
    RecyclerView searchRecyclerView;
    @BindView(R.id.recycler_view_history)
    RecyclerView historyRecyclerView;

    /**
     * Preference key that holds mHistories as a Gson JSON array; it is read once in
     * configRecyclerView and rewritten after each tap.
     */
    private static final String BUS_HISTORY_KEY = "bus_history_key";
    /**
     * Last list received from the server. The search click listener indexes into it, so it must
     * stay the same list that searchAdapter shows.
     */
    private List<BusSearchModel> mSearchLists;

    private Gson gson;
    private SearchBusAdapter searchAdapter;
    private SearchBusAdapter historyAdapter;
    /**
     * Recently opened lines, newest first, shared by historyAdapter and both click listeners.
     */
    private List<BusSearchModel> mHistories;

    @Override
    public int getLayoutId() {
        return R.layout.search_bus_activity;
    }

    @Override
    public void configView() {
        // Created before configRecyclerView runs, because that method uses it to parse the stored
        // history.
        gson = new Gson();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field empties and hides the result list instead of sending a blank
                // query. Any other text fires a request on every edit, with no delay.
                if (!TextUtils.isEmpty(s.toString())) {
                    search(s.toString());
                } else {
                    searchAdapter.clear();
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        configRecyclerView();
    }

    private void search(final String text) {
        Call<BaseModel<List<BusSearchModel>>> call = Api.getInstance().service.getRealList(text);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<BusSearchModel>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<BusSearchModel>>> call, Response<BaseModel<List<BusSearchModel>>> response) {
                BaseModel<List<BusSearchModel>> baseModel = response.body();
                // A reply for text that is no longer in the field is dropped.
                if (!TextUtils.equals(text, searchBus.getText().toString())) return;
                if (response.isSuccessful() && baseModel != null) {
                    // Only a body is checked here. Code "200" hides the result list, "00" shows it
                    // and replaces mSearchLists and the adapter rows with responseData, and any
                    // other code shows the server's responseMessage as a toast.
                    if (TextUtils.equals(baseModel.responseCode, "200")) {
                        searchRecyclerView.setVisibility(View.GONE);
                    } else if (TextUtils.equals(baseModel.responseCode, "00")) {
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        mSearchLists = baseModel.responseData;
                        searchAdapter.refreshView(baseModel.responseData);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    // Covers a non-2xx HTTP status or an empty body; the HTTP reason phrase is
                    // shown.
                    ToastUtils.showToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<BusSearchModel>>> call, Throwable t) {
                // Network or parse failure; the result list is left as it was.
                ToastUtils.showToast(mContext, "服务器连接失败");
            }
        });
    }

    @Override
    public void requestData() {
    }

    private void configRecyclerView() {
        // Gson returns null for a null string, and the next check then starts an empty list, so
        // mHistories is never null after this block.
        mHistories = gson.fromJson(SPUtils.getString(BUS_HISTORY_KEY), new TypeToken<List<BusSearchModel>>() {
        }.getType());
        if (mHistories == null) {
            mHistories = new ArrayList<>();
        }
        searchAdapter = new SearchBusAdapter(mContext);
        searchRecyclerView.setAdapter(searchAdapter);

        // The history adapter is given mHistories itself, and later refreshView calls pass the
        // same list.
        historyAdapter = new SearchBusAdapter(mContext, mHistories);
        historyRecyclerView.setAdapter(historyAdapter);

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        historyRecyclerView.setLayoutManager(historyLayoutManager);
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mHistories directly, so the adapter rows must be in the same
                // order as the list.
                BusSearchModel model = mHistories.get(position);
                LaunchUtils.launchRealBusInfo(mContext, model.lineId, "", model.udType);
                // Moves the tapped entry to the front. For [A, B, C], a tap on C (position 2)
                // gives [C, A, B] before the list is shown and saved.
                mHistories.remove(position);
                mHistories.add(0, model);
                historyAdapter.refreshView(mHistories);
                SPUtils.put(BUS_HISTORY_KEY, gson.toJson(mHistories));
            }
        });
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BusSearchModel model = mSearchLists.get(position);
                LaunchUtils.launchRealBusInfo(mContext, model.lineId, "", model.udType);
                // contains and remove use BusSearchModel's equals. An entry already present is
                // moved to the front rather than duplicated, and a new one is prepended. The list
                // has no size cap.
                if (mHistories.contains(model)) {
                    mHistories.remove(model);
                    mHistories.add(0, model);
                } else {
                    mHistories.add(0, model);
                }
                SPUtils.put(BUS_HISTORY_KEY, gson.toJson(mHistories));
                historyAdapter.refreshView(mHistories);
            }
        });
    }

    @OnClick(R.id.delete)
    public void onViewClicked() {
        historyAdapter.clear();
        SPUtils.remove(BUS_HISTORY_KEY);
    }
}
