/*
 * Shows four order list fragments as tabs in a view pager under one title. The tab titles come
 * from the order string array and are given to the pager adapter together with the fragment list.
 */
package com.meldanix.bus.ui.mine.order;

import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseFragment;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.ui.custom.adapter.TitleViewPagerAdapter;
import com.cr.framework.widget.CatchableViewPager;

import java.util.ArrayList;

public class MineOrderActivity extends HeadActivity {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    CatchableViewPager mViewPager;

    ArrayList<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.tab_page_layout;
    }

    @Override
    public void configView() {
        setTitle("我的订单");
        String [] titles = getResources().getStringArray(R.array.order);

        // The four fragments are added in a fixed order, and the titles array is passed alongside
        // this list, so the two are kept in step by order.
        mFragments.add(new AllOrderFragment());
        mFragments.add(new PayOrderFragment());
        mFragments.add(new FinishOrderFragment());
        mFragments.add(new CancelOrderFragment());
        TitleViewPagerAdapter pagerAdapter = new TitleViewPagerAdapter(getSupportFragmentManager(),titles,mFragments);

        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 pages on each side covers all four tabs, so switching tabs keeps every
        // fragment alive instead of recreating it.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Nothing is fetched here; each order fragment issues its own list request.
     */
    @Override
    public void requestData() {

    }
}
