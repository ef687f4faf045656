/*
 * Generic result callbacks taking untyped Object success and failure values, plus notice and
 * warning texts.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

/**
 * 结果提示视图
 */
public interface ResultView extends View2 {

    void onSuccess(Object result);

    void onFailure(Object error);

    void showNotice(String message);

    void showWarning(String message);
}
