/*
 * Home tab that shows three schedule-list pages under a TabLayout, plus three shortcuts that need
 * a login. configView builds the pages, gives them and their titles to the pager, and links the
 * tabs to it. requestData has nothing to do because each child page loads its own list.
 */
package com.meldanix.bus.ui.homepage;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.aop.CheckLoginAspect;
import com.meldanix.bus.base.BaseFragment;
import com.meldanix.bus.base.HeadFragment;
import com.meldanix.bus.ui.custom.adapter.TitleViewPagerAdapter;
import com.meldanix.bus.ui.custom.fragment.NewRecruitFragment;
import com.meldanix.bus.ui.custom.fragment.OpenRecruitFragment;
import com.meldanix.bus.ui.custom.fragment.RecommendRecruitFragment;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.CatchableViewPager;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import java.util.ArrayList;

/**
 * 定制
 */
public class CustomFragment extends HeadFragment {
    
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CatchableViewPager mViewPager;
    ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Keeps a direct reference to the first page; it is only assigned here.
     */
    private NewRecruitFragment newRecruitFragment;
    
    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.custom_fragment;
    }
    
    @Override
    public void configView() {
        setTitle("定制公交");
        setLeftVisibility(false);
        // Titles are matched to pages by position, so the order of this array must stay in step
        // with the add calls below.
        String[] titles = getResources().getStringArray(R.array.custom_tab);
        newRecruitFragment = new NewRecruitFragment();
        mFragments.add(0, newRecruitFragment);
        mFragments.add(1, new OpenRecruitFragment());
        mFragments.add(2, new RecommendRecruitFragment());
        TitleViewPagerAdapter pagerAdapter = new TitleViewPagerAdapter(getChildFragmentManager(), titles, mFragments);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from whichever page is shown, so
        // switching tabs does not recreate a child.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }
    
    @Override
    public void requestData() {
    
    }
    
    @CheckLogin
    @OnClick({R.id.tip, R.id.charter, R.id.active})
    public void onViewClicked(View view) {
        // Each of the three shortcuts returns here without launching anything when checkLogin
        // reports false.
        if (!CheckLoginAspect.checkLogin()) return;
        switch (view.getId()) {
            case R.id.tip:
                LaunchUtils.launchTip(mContext);
                break;
            case R.id.charter:
                LaunchUtils.launchCharter(mContext);
                break;
            case R.id.active:
                LaunchUtils.launchActiveLineList(mContext);
                break;
        }
    }
}
