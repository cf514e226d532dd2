package com.meldanix.bus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;

/**
 * Fragment twin of BaseActivity. The hooks run in onViewCreated, so they also run for subclasses
 * that build their own view (HeadFragment): EventBus, then initData, configView and requestData.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public View mView;
    private Unbinder unbinder;
    private List<Call> calls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, because HeadFragment builds its view with it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregisters under the same check, so isUseEventBus() must not change.
        if (isUseEventBus()) EventBus.getDefault().register(this);
        initData();
        configView();
        requestData();
    }

    @NonNull
    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void configView();

    public abstract void requestData();

    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * Null entries and calls already in the list are skipped.
     */
    public void putCall(Call... datas) {
        for (Call call : datas) {
            if (call != null && !calls.contains(call)) {
                calls.add(call);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (isUseEventBus()) EventBus.getDefault().unregister(this);
        // The callbacks of these calls touch the views, which go now.
        for (Call call : calls) {
            if (!call.isCanceled()) call.cancel();
        }
        calls.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
