/*
 * Wraps Android runtime permission requests for an Activity or Fragment behind a builder: with
 * picks the host, setPermissions and setCallback fill in the request, and request decides the
 * outcome. request first ends with onDenied if any permission is absent from the app's manifest
 * list. It reports onGranted at once below API 23 or when every permission is already held, and
 * otherwise asks the system for the missing ones under a fresh request code. The callback waits in
 * a static map under that code until the host forwards its own onRequestPermissionsResult to the
 * static method here, which removes it and reports once.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionRequester {
    private Object host;
    /**
     * Shared by all instances; incrementAndGet makes the first code 1 and keeps codes distinct
     * across threads.
     */
    private static AtomicInteger requestCodeCounter = new AtomicInteger(0);
    /**
     * Holds callbacks waiting for a system result, keyed by request code; an entry is removed only
     * when its result arrives.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    private String[] permissions;
    private PermissionCallback callback;
    private PermissionRequester(Object host) {
        this.host = host;
    }

    public static PermissionRequester with(final Activity activity) {
        return new PermissionRequester(activity);
    }

    public static PermissionRequester with(final Fragment fragment) {
        return new PermissionRequester(fragment);
    }

    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final Activity activity = asActivity(host);
        if (activity == null) {
            // Thrown for a host that is neither an Activity nor a Fragment, and for a Fragment
            // whose getActivity returns null.
            throw new IllegalArgumentException(host.getClass().getName()
                    + " is not supported");
        }
        // 检查权限申请的合法性
        loadGrantedPermissions(activity);
        for (String permission : permissions) {
            // The set holds the permissions the manifest requests, so a permission missing there
            // ends the request with onDenied and no system dialog.
            if (!grantedPermissions.contains(permission)) {
                if (callback != null) {
                    callback.onDenied();
                }
                return;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 小于 23 的版本会在安装的时候自动赋予权限
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 检查是否有未被赋予的权限
        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        if (deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 进行权限申请
        int requestCode = nextRequestCode();
        String[] array = new String[deniedPermissions.size()];
        requestPermissions2(host, deniedPermissions.toArray(array), requestCode);
        pendingCallbacks.put(requestCode, callback);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An unknown code, or a null callback stored by request, makes this a no-op.
        PermissionCallback cb = pendingCallbacks.get(requestCode);
        if (cb == null) {
            return;
        }
        pendingCallbacks.remove(requestCode);
        // One denied entry is enough to report onDenied; an empty result array reports onDenied.
        if (grantResults.length == 0) {
            cb.onDenied();
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                cb.onDenied();
                return;
            }
        }
        cb.onGranted();
    }

    /**
     * 获取下一个请求码
     */
    private static int nextRequestCode() {
        return requestCodeCounter.incrementAndGet();
    }

    /**
     * 申请权限，兼容 23 以上的平台
     */
    @TargetApi(23)
    private static void requestPermissions2(Object host, String[] permissions,
                                            int requestCode) {
        if (host instanceof Activity) {
            ((Activity) host).requestPermissions(permissions, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 查找所有未被授权的权限
     */
    private static List<String> findDeniedPermissions(Context context,
                                                      String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Despite its name, this holds the manifest's requested permissions. It is filled once per
     * process, and later calls reuse it.
     */
    private static Set<String> grantedPermissions;

    private static synchronized void loadGrantedPermissions(Context context) {
        if (grantedPermissions != null) {
            return;
        }
        grantedPermissions = new HashSet<>();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            Collections.addAll(grantedPermissions, permissions);
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure the set stays empty rather than null, so any later request naming a
            // permission reports onDenied.
            e.printStackTrace();
        }
    }

    private static Activity asActivity(Object context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof Fragment) {
                return ((Fragment) context).getActivity();
            }
        }
        return null;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
