/*
 * Base model that takes the shared API object and database session from their singletons once, in
 * the constructor. It also owns a disposable container that onDestroy releases.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.http.Api;
import com.belvinor.www.LookfitPlatform.http.ApiRetrofit;
import com.belvinor.www.LookfitPlatform.util.AppHelper;

import io.reactivex.disposables.CompositeDisposable;

public class BaseModel implements Model {

    protected Context context;
    // 做一些资源取消
    private CompositeDisposable disposables;
    private Api api;
    private LookfitDaoSession database;

    public BaseModel(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
        // Both references are fetched once and kept, so every model shares the objects the
        // singletons hold at construction time.
        this.api = ApiRetrofit.getInstance().getApi();
        this.database = AppHelper.getInstance().getDaoSession();
    }

    protected Api getApi2() {
        return this.api;
    }

    protected LookfitDaoSession getDatabaseHelper() {
        return this.database;
    }

    /**
     * Returns the same session as getDatabaseHelper.
     */
    public LookfitDaoSession getDatabase() {
        return database;
    }

    @Override
    public void onDestroy() {
        // After dispose, the container is spent, and RxJava disposes anything added to it later
        // straight away.
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables.dispose();
        }
    }
}
