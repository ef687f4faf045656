/*
 * Abstract fragment base that gives each subclass its own tag.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Taken from the runtime class, so subclasses get their own name rather than BaseFragment.
     */
    protected final String TAG = this.getClass().getSimpleName();
}
