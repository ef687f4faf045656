/*
 * Presenter contract with a single call that reports a pairing result.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

public interface PairingView extends Presenter {

    void showPairingResult();
}
