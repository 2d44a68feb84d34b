/*
 * Supplies a fixed list of fragments to a ViewPager by position, with page titles taken from a
 * parallel array.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, with their titles when given.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array gives every page a null title. Otherwise the array needs at least as many
        // entries as there are fragments, or the lookup throws.
        return mTitles == null ? null : mTitles[position];
    }
}
