/*
 * Lazily creates one process-wide instance that copies screen size and scaledDensity from the
 * first Context's DisplayMetrics, so later display or font-scale changes do not reach it. Static
 * getters alongside it cache PackageInfo and ApplicationInfo per package name, each guarded by its
 * own map's lock, and share one PackageManager taken from the first Context that needs it.
 * Construction also fills the ApplicationInfo cache for the app's own package.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreenInfo {

    private static ScreenInfo instance;

    private DisplayMetrics metrics;

    public int screenWidth;

    public int screenHeight;

    public float scaledDensity;

    private ScreenInfo(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = this.metrics.widthPixels;
        this.screenHeight = this.metrics.heightPixels;
        int densityDpi = this.metrics.densityDpi;
        float density = this.metrics.density;
        this.scaledDensity = this.metrics.scaledDensity;
        PackageInfo pi = getPackageInfo2(context, context.getPackageName());
        if (pi != null) {
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
        }
        // 预先缓存本应用的ApplicationInfo
        getApplicationInfo2(context, context.getPackageName());
    }

    /**
     * Not synchronized; the Context passed on the first call fixes every value the instance holds.
     */
    public static ScreenInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenInfo(context);
        }
        return instance;
    }

    private static final Map<String, PackageInfo> packageInfoCache = new HashMap<>();
    private static final Map<String, ApplicationInfo> applicationInfoCache = new HashMap<>();

    private static PackageManager packageManager;

    private static PackageManager getPackageManager(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        synchronized (applicationInfoCache) {
            ApplicationInfo ai;
            if (!applicationInfoCache.containsKey(packageName)) {
                try {
                    PackageManager pm = getPackageManager(context);
                    ai = pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
                    applicationInfoCache.put(packageName, ai);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Failed lookups are not cached, so a later call for the same name asks the
                    // PackageManager again.
                    return null;
                }
            } else {
                ai = applicationInfoCache.get(packageName);
            }
            return ai;
        }
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        synchronized (packageInfoCache) {
            PackageInfo pi;
            if (!packageInfoCache.containsKey(packageName)) {
                try {
                    PackageManager pm = getPackageManager(context);
                    // Flags 0 request only the basic package record.
                    pi = pm.getPackageInfo(packageName, 0);
                    packageInfoCache.put(packageName, pi);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                pi = packageInfoCache.get(packageName);
            }
            return pi;
        }
    }
}
