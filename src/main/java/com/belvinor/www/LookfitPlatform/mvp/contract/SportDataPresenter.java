package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;

/**
 * 运动模式模型
 */
public interface SportDataPresenter extends Model {


}
