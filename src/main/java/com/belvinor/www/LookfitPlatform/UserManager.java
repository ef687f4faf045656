/*
 * Keeps the signed-in user in memory and mirrors it to the local database through the DAO session
 * taken from AppHelper. Writes go to both the cache and the database. A read fills an empty cache
 * from the first stored row, and clearUser empties both.
 */
package com.belvinor.www.LookfitPlatform;

import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.util.AppHelper;

public class UserManager {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static UserManager userManager;
    private LookfitDaoSession database;
    private UserInfoData user;

    private UserManager() {
        database =  AppHelper.getInstance().getDaoSession();
    }

    public static UserManager getInstance() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }

    /**
     * 设置登陆账号
     *
     * @param user
     */
    public void setUser(UserInfoData user) {
        this.user = user;
        // Passing null only empties the cache; the stored row stays, so the next getUser loads it
        // back.
        if (user != null) {
            database.getUserInfoDataDao().insertOrReplace(user);
        }
    }

    /**
     * 获取登陆账号
     *
     * @return
     */
    public UserInfoData getUser() {
        if (user == null) {
            if (database == null) {
                database = AppHelper.getInstance().getDaoSession();
            }
            // unique() on an empty table gives null, so the lookup runs again on every call until
            // a row exists.
            user = (UserInfoData) database.getUserInfoDataDao().queryBuilder().limit(1).unique();
        }
        return user;
    }

    @Override
    public String toString() {
        if (user != null)
            return "user:" + user.toString();
        return super.toString();
    }

    /**
     * 删除已保存的登陆信息
     */
    public void clearUser() {
        // The stored rows are deleted and the cached user is dropped.
        database.getUserInfoDataDao().deleteAll();
        user = null;
    }
}
