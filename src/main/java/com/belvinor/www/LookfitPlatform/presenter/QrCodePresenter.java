/*
 * Fetches a WeChat binding token for the connected watch and shows it or offers a retry. The
 * request is keyed by a firmware number and the MAC address, both read from preferences at call
 * time. It runs on the io scheduler and reports back on the main thread.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.CommonView;
import com.belvinor.www.LookfitPlatform.mvp.contract.TokenPresenter;
import com.belvinor.www.LookfitPlatform.repository.WeChatQrRemoteSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

/**
 * Presenter of the WeChat Sport binding screen.
 */
public class QrCodePresenter extends BasePresenter<TokenPresenter, CommonView> {
    public QrCodePresenter(CommonView view) {
        super(view);
    }

    /**
     * Asks the server for the binding code of the watch, named by its adaptation number and MAC;
     * the code URL goes to showMessageText, a failure to showRetry.
     */
    public void requestQrCode() {
        // The number comes from the FIRMWARE_INFO file rather than the default preferences file,
        // and falls back to 0. It is sent as decimal text, so 12 becomes "12".
        int number = (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        addDisposable(model.requestToken(String.valueOf(number), mac)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (view != null) {
                        // A success flag with null data counts as a failure, so showMessageText
                        // never receives null.
                        if (response.isSuccess() && response.getData() != null) {
                            view.showMessageText(response.getData());
                        } else {
                            view.showRetry();
                        }
                    }
                }, throwable -> {
                    // Network errors and server rejections both end in the same retry prompt.
                    if (view != null) {
                        view.showRetry();
                    }
                }));
    }

    @Override
    protected TokenPresenter createModel() {
        // The model is a WeChatQrRemoteSource built with the presenter's context.
        return new WeChatQrRemoteSource(context);
    }
}
