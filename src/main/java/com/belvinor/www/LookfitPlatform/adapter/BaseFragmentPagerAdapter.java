/*
 * Serves ViewPager pages from an internal fragment list by position, reports the list size as the
 * page count, and takes tab titles from a parallel array. The constructor is protected, so only
 * subclasses or classes in this package create it.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array directly, so it needs at least getCount() entries.
     */
    private String[] pageTitles;

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Keeps the default, which reports each page as unchanged, so notifyDataSetChanged does
        // not recreate pages that already exist.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

}
