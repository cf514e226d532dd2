package com.meldanix.bus.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldanix.bus.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages for a TabLayout: titles[i] is the tab title of fragments.get(i).
 */
public class TitleViewPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final ArrayList<BaseFragment> fragments;

    public TitleViewPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
