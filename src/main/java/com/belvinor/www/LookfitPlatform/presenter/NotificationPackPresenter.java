/*
 * Builds a sorted list of installed non-system apps and hands it to the view. Each app is marked
 * checked when its package name is in NotificationWhitelist's list. showPairingResult first calls
 * hideLoading, then reads the installed packages and maps them to NotificationPackBean items. When
 * the stream ends it calls attachView on the view, whether the stream succeeded, failed or was
 * disposed. An error calls clearNotifications instead of showing the list. createModel supplies a
 * ServiceApiImpl built from context.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.bean.notification.NotificationPackBean;
import com.belvinor.www.LookfitPlatform.manager.NotificationWhitelist;
import com.belvinor.www.LookfitPlatform.mvp.contract.NotificationView;
import com.belvinor.www.LookfitPlatform.mvp.contract.PairingView;
import com.belvinor.www.LookfitPlatform.mvp.contract.ShareView;
import com.belvinor.www.LookfitPlatform.repository.ServiceApiImpl;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationPackPresenter extends BasePresenter<ShareView, NotificationView> implements PairingView {
    public NotificationPackPresenter(NotificationView view) {
        super(view);
    }

    @Override
    public void showPairingResult() {
        if (view != null) {
            view.hideLoading();
        }

        // The argument to Flowable.just is evaluated immediately, on the calling thread, so the
        // installed-package query runs before anything is subscribed; only the map step is
        // deferred.
        addDisposable(Flowable.just(context.getPackageManager().getInstalledPackages(0))
                .map(packages -> {
                    // The whitelist is fetched once per call and then used for every package in
                    // the loop.
                    List<String> whitelist = NotificationWhitelist.getInstance().getWhitelist();

                    List<NotificationPackBean> beans = new ArrayList<>();
                    for (PackageInfo info : packages) {
                        // Apps flagged as system apps are skipped entirely, so they never appear
                        // in the list, checked or not.
                        if (!isSystemApp(info.applicationInfo)) {
                            NotificationPackBean bean = new NotificationPackBean();
                            bean.setAppName(context.getPackageManager().getApplicationLabel(info.applicationInfo).toString());
                            bean.setIcon(context.getPackageManager().getApplicationIcon(info.applicationInfo));
                            bean.setPackageName(info.packageName);
                            // The checked state comes from an exact, case-sensitive match of the
                            // package name against the whitelist entries.
                            if (whitelist.contains(info.packageName)) {
                                bean.setChecked(true);
                            } else {
                                bean.setChecked(false);
                            }
                            beans.add(bean);
                        }
                    }

                    // 应该要排下序
                    Collections.sort(beans, (o1, o2) -> {
                        // The comparator compares o2's name with o1's, so the list ends up in
                        // descending, case-insensitive package-name order; for example, "com.b" is
                        // placed before "com.a".
                        String s2 = o1.getPackageName();
                        String s1 = o2.getPackageName();
                        return s1.compareToIgnoreCase(s2);
                    });

                    return beans;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .doFinally(() -> {
                    // doFinally runs after success, after an error and on disposal, so attachView
                    // is reached in every one of these cases.
                    if (view != null) {
                        view.attachView();
                    }
                })
                .subscribe(notificationPackBeans -> {
                    // The whole list is logged through toString on each successful load.
                    LogUtils.logInfo(NotificationPackPresenter.class.getSimpleName(), "notificationPackBeans = " + notificationPackBeans.toString());
                    if (view != null) {
                        view.showNotificationPacks(notificationPackBeans);
                    }
                }, throwable -> {
                    LogUtils.logDebug(NotificationPackPresenter.class.getSimpleName(), "throwable = " + throwable.getMessage());
                    if (view != null) {
                        view.clearNotifications();
                    }
                }));
    }

    @Override
    protected ShareView createModel() {
        return new ServiceApiImpl(context);
    }

    /**
     * An app counts as a system app if either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, so an
     * updated system app is also excluded.
     */
    private boolean isSystemApp(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            return true;

        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
            return true;

        return false;
    }
}
