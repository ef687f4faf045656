package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;

/**
 * 状态模型接口
 */
public interface StatePresenter extends Model {

}
