package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

/**
 * 表盘视图拓展接口
 */
public interface WatchFaceExtraView extends View2 {

}
