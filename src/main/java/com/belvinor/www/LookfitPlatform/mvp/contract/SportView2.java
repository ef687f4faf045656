/*
 * Adds no members; it carries only what View2 declares.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

public interface SportView2 extends View2 {
}
