/*
 * Common abstract Fragment parent for the Jieli upgrade screens; it holds no state of its own.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import androidx.fragment.app.Fragment;

public abstract class BaseJieliFragment extends Fragment {

    public BaseJieliFragment(){
        String tag = getClass().getSimpleName();
    }
}
