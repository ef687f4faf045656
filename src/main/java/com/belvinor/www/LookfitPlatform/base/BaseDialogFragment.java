/*
 * Base for dialog fragments that reads the screen width from the current context and shows or
 * dismisses the dialog through fragment transactions that tolerate saved state. Every visibility
 * change, from show, resume, dismiss or view destruction, calls setDialogShowing before handing
 * over to the framework.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.DialogInterface;
import android.util.DisplayMetrics;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Returns 0 when there is no context or no resources, for example before the fragment is
     * attached.
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        if(getContext() == null){
            return null;
        }
        if(getContext().getResources() == null){
            return null;
        }
        return getContext().getResources().getDisplayMetrics();
    }

    @Override
    public void dismiss() {
        setDialogShowing(false);
        // Using dismissAllowingStateLoss means dismissing after onSaveInstanceState does not throw
        // IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        setDialogShowing(false);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setDialogShowing(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        setDialogShowing(true);
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        setDialogShowing(true);
        // The fragment is added by hand and committed with state loss allowed, so show can be
        // called after the host saved its state; the dialog may then not be restored when the
        // activity is recreated.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void setDialogShowing(boolean shown) {
    }
}
