/*
 * Serves a fixed array of prebuilt views as ViewPager pages, with the page count equal to the
 * array length (1001 slots unless setPages replaces the array). Pages are placed with setPage or
 * setPages and only shown once a view is in their slot. destroyItem leaves views attached, and
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class HealthDetailAdapter extends PagerAdapter {

    // 存放要显示的View
    private View[] pages = new View[1001];

    public View[] getPages() {
        return pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = null;
        if (pages[position] != null) {
            // Views are never removed in destroyItem, so a page seen before may still have a
            // parent; adding it again would throw.
            if ((ViewGroup) pages[position].getParent() == null) {
                container.addView(pages[position]);
            }
            page = pages[position];
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as changed makes ViewPager call instantiateItem again for each
        // visible page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setPages(View[] pages) {
        this.pages = pages;
    }

    public void setPage(View page, int position) {
        pages[position] = page;
    }
}
