/*
 * Adds tab titles to the fragment pager; pages and count come from the parent, and each title is
 * read by position from a parallel array.
 */
package com.meldanix.bus.ui.custom.adapter;

import android.support.v4.app.FragmentManager;

import com.meldanix.bus.base.BaseFragment;
import com.meldanix.bus.ui.MainPagerAdapter;

import java.util.ArrayList;

/**
 * Pages for a TabLayout: titles[i] is the tab title of fragments.get(i).
 */
public class TitleViewPagerAdapter extends MainPagerAdapter {
    private final String[] titles;

    public TitleViewPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as the fragment list, or this lookup throws for the
        // extra pages.
        return titles[position];
    }
}
