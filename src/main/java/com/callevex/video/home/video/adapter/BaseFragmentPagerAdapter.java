package com.callevex.video.home.video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments in order. State-based, so a new list after a reload really
 * replaces the old pages.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> list;

    /**
     * The list is kept as given, not copied. Change it only together with notifyDataSetChanged, or
     * the count and the pages disagree.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
