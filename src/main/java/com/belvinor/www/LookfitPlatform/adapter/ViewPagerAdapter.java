/*
 * Supplies a ViewPager with a fixed list of fragments and a tab title for each, taking both lists
 * at construction.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvinor.www.LookfitPlatform.base.BaseMvpFragment;

import java.util.List;

/**
 * @desc:fragment + viewpager 的适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles; //页卡标题
    private List<BaseMvpFragment> fragments ; // Tab页面列表

    public ViewPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs an entry for every fragment
        // index, or getPageTitle throws for the extra pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public BaseMvpFragment getItem(int position) {
        return fragments.get(position);
    }
}
