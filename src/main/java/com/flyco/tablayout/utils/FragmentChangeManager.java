package com.flyco.tablayout.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Puts every fragment into one container and then toggles them by list index.
 */
public class FragmentChangeManager {

    private FragmentManager fragmentManager;
    private int containerId;

    private ArrayList<Fragment> fragments;

    public FragmentChangeManager(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // Runs from the constructor, so the fragments are in the container and tab 0 is set before
        // the object is returned.
        initFragments();
    }

    private void initFragments() {
        for (Fragment fragment : fragments) {
            // Uses one transaction per fragment, each ended with its own commit() call.
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commit();
        }
        // Tab 0 starts current. With an empty list, setFragments does nothing.
        setFragments(0);
    }

    public void setFragments(int position) {
        // Every fragment goes into its own transaction. Only the one at position takes the show()
        // branch. An out-of-range position sends every fragment through hide().
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }


}
