/*
 * Frees Glide's in-memory image cache through one lazily created shared instance. Disk-cached
 * images are kept, and Glide requires clearMemory to be called on the main thread.
 */
package com.belvinor.www.LookfitPlatform.manager;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.bumptech.glide.Glide;

/**
 * 页面销毁时释放图片内存缓存
 */
public class ReleaseManager {

    private static volatile ReleaseManager instance;

    public static ReleaseManager getInstance() {
        if (instance == null) {
            synchronized (ReleaseManager.class) {
                if (instance == null) {
                    instance = new ReleaseManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        Glide.get(LookFitApp.getInstance()).clearMemory();
    }
}
