/*
 * Provides a reusable transformer that presenters apply to Flowables with compose.
 */
package com.belvinor.www.LookfitPlatform.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：在 io 线程执行，在主线程回调
 */
public class RxSchedulers {

    public static <T> FlowableTransformer<T, T> ioToMainTransformer() {
        // subscribeOn runs the upstream on the io pool. observeOn delivers items and errors on the
        // main thread, so subscribers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
