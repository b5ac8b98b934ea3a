/*
 * Serves a caller-supplied list of fragments to a ViewPager. The page count is the list size and
 * each position indexes straight into it, so list order is page order; the list is kept by
 * reference, not copied.
 */
package com.lorvono.master.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);

    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
