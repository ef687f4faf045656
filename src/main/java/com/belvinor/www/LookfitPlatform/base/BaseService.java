/*
 * Gives services the same presenter lifecycle as the screens: onCreate creates and attaches the
 * presenter, and onDestroy detaches and drops it. onDestroy also clears and disposes the Rx
 * subscriptions collected through addDisposable. The service cannot be bound because onBind
 * returns null, and the loading-related view callbacks are empty.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseService<P extends Presenter> extends Service implements View2 {

    protected CompositeDisposable disposables;
    protected P presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void addDisposable(Disposable d) {
        // The composite is created on first use; after onDestroy has disposed it, anything added
        // is disposed immediately.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        disposables.add(d);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = createPresenter();
        if (presenter != null) presenter.attachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        presenter = null;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }

    protected abstract P createPresenter();

    @Override
    public Context getHostContext() {
        return this;
    }

    /**
     * A service has no loading dialog to show or dismiss.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void attachView() {
    }
}
