/*
 * Asks the model for firmware information for a device model number, caches a successful answer as
 * JSON in shared preferences, and reports it to the view. A response counts only when isSuccess is
 * true and its data is non-null. Any other response, and any error, ends in showNoUpdate. The
 * cache lives in the "FIRMWARE_INFO" preference file under the key "FIRMWARE_INFO_SERVICE".
 * createModel supplies a FirmwareApi built from context.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.FirmwareInfoView;
import com.belvinor.www.LookfitPlatform.mvp.contract.FirmwarePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.FirmwareView;
import com.belvinor.www.LookfitPlatform.repository.FirmwareApi;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;

public class FirmwareUpgradePresenter extends BasePresenter<FirmwarePresenter, FirmwareInfoView> implements FirmwareView {
    public FirmwareUpgradePresenter(FirmwareInfoView view) {
        super(view);
    }

    @Override
    public void showUpgradeProgress(int deviceModel) {
        addDisposable(model.checkFirmware(deviceModel)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // The data is written to preferences before the view check, so it is cached
                    // even when the view has already gone.
                    if (response.isSuccess() && response.getData() != null) {
                        // 将固件信息保存进本地
                        UpgradeFirmwareBean data = response.getData();
                        LogUtils.logDebug(FirmwareUpgradePresenter.class.getSimpleName(), "requestServerFirmwareInfo = " + data.toString());
                        // Each success overwrites the previous cache with the Gson serialization
                        // of the whole bean.
                        SharedPrefsHelper.putPreferenceInFile(context,
                                "FIRMWARE_INFO",
                                "FIRMWARE_INFO_SERVICE",
                                new Gson().toJson(data));

                        if (view != null) {
                            view.showFirmwareInfo(response.getData());
                        }
                    } else {
                        if (view != null) {
                            view.showNoUpdate();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showNoUpdate();
                    }

                    // The throwable itself is not logged, only this fixed message.
                    LogUtils.logDebug(FirmwareUpgradePresenter.class.getSimpleName(), "requestServerFirmwareInfo error !!!");
                }));
    }

    @Override
    protected FirmwarePresenter createModel() {
        return new FirmwareApi(context);
    }
}
