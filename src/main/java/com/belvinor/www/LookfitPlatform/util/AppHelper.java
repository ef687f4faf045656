/*
 * Opens the lookfit.db database lazily, once per process, and keeps a single DAO session for all
 * callers. init and getInstance are both static synchronized, so concurrent first calls still
 * create only one instance.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoMaster;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;

public class AppHelper {
    private static AppHelper instance;
    private final LookfitDaoSession daoSession;

    private AppHelper(Context context) {
        LookfitDaoMaster.DevOpenHelper helper = new LookfitDaoMaster.DevOpenHelper(context, "lookfit.db");
        // The session is built on a writable connection, so it serves both reads and writes.
        daoSession = new LookfitDaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized void init(LookFitApp app) {
        // Later calls do nothing, which keeps the extra init call inside getInstance cheap after
        // the first time.
        if (instance == null) {
            instance = new AppHelper(app);
        }
    }

    /**
     * Screens shown before MainActivity reach the session before LookFitApp.initData, so the first
     * call opens the database itself.
     */
    public static synchronized AppHelper getInstance() {
        init(LookFitApp.getInstance());
        return instance;
    }

    public LookfitDaoSession getDaoSession() {
        return daoSession;
    }
}
