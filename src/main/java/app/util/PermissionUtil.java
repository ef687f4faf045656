/*
 * Runs Android runtime permission requests and routes their results to callbacks.
 * requestPermissions creates a PermissionRequest, registers it in the static RequestHolder list
 * and checks which permissions are already granted. If some are missing, it asks the system; if
 * none are, it unregisters the request and calls back at once. The hosting Activity must forward
 * onRequestPermissionsResult to the static method here. That method walks the shared list newest
 * first, passes the result to every request whose target and code match, removes those requests,
 * and drops requests whose Activity or Fragment is finishing, destroyed, removing or detached.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Android运行时权限工具类
 */

public class PermissionUtil {

    /**
     * 每次权限请求的具体信息放在这里
     */

    public static class PermissionRequest {
        private int requestCode;
        private String[] permissions;
        /**
         * Set by request() and compared in handleResult; dispathResult also uses it to drop
         * requests whose host has gone away.
         */
        private Object target;
        private PermissionCallback callback;

        PermissionRequest(int requestCode, String[] permissions,
                          PermissionCallback callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }

        //请求发起，分离得到待申请列表
        void request(Activity activity) {
            // The target is set before the empty check, so even an empty request can later be
            // dropped by dispathResult.
            this.target = activity;
            // Returns without a callback and leaves the request registered; only the dead-target
            // checks in dispathResult can remove it afterwards.
            if (permissions == null || permissions.length == 0) {
                return;
            }
            //将需要申请的权限分离出来，授权的为grantedList，没授权的deniedList
            List<String>[] array = splitByGrant(activity, permissions);
            //若存在待申请的列表，开始申请
            if (array[1] != null && array[1].size() != 0) {
                // The full permissions array is sent, not only the missing ones, so the result
                // also lists permissions that were already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                //全部以获得授权
                RequestHolder.requests.remove(this);
                if (callback != null) {
                    callback.onResult(requestCode, permissions, array[0], array[1]);
                }
            }
        }

        //通过权限申请
        boolean handleResult(Object target, int requestCode, String permissions[],
                             int[] results) {
            // A request matches only when both its target and its requestCode equal the incoming
            // result's.
            if (ObjectUtil.isEqual(target, this.target) && this.requestCode == requestCode) {
                List<String>[] array = splitByResults(permissions, results);
                if (callback != null) {
                    callback.onResult(requestCode, permissions, array[0], array[1]);
                }
                // Returning true tells dispathResult to remove this request from the shared list.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 每次请求的结果会回传到这里
     */
    public static interface PermissionCallback {
        /**
         * Either list is null, not empty, when it would have no entries.
         */
        public void onResult(int requestCode, String[] permissions,
                             List<String> granted, List<String> denied);
    }

    //获取列表中未获得授权的部分，没有获得授权的放在deniedList里面，已经获得授权权限的放在grantedList里
    private static List<String>[] splitByGrant(Context context,
                                               String... permissions) {
        // A null context gives both lists null, which request() treats as nothing left to ask for.
        if (context == null) {
            return new List[]{null, null};
        }
        List<String> grantedList = null;
        List<String> deniedList = null;
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            // Null or empty names are skipped and appear in neither list.
            if (permission == null || permission.length() == 0) {
                continue;
            }
            if (isGranted(context, permission)) {
                if (grantedList == null) {
                    grantedList = new ArrayList<String>();
                }
                grantedList.add(permission);
            } else {
                if (deniedList == null) {
                    deniedList = new ArrayList<String>();
                }
                deniedList.add(permission);
            }
        }
        return new List[]{grantedList, deniedList};
    }

    //发起权限申请,调用此方法请尽早初始化PermissionCallback
    public static PermissionRequest requestPermissions(Activity activity,
                                                       int requestCode, String[] permissions,
                                                       PermissionCallback callback) {
        PermissionRequest request = new PermissionRequest(requestCode,
                permissions, callback);
        // Registered before request() runs, so the removal in the already-granted path finds the
        // entry.
        RequestHolder.requests.add(request);
        //申请权限
        request.request(activity);
        return request;
    }

    //请在activity中回调：onRequestPermissionsResult()
    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode, String permissions[], int[] results) {
        dispathResult(activity, requestCode, permissions, results);
    }

    //分发权限申请结果
    private static void dispathResult(Object target, int requestCode,
                                      String permissions[], int[] results) {
        // The loop walks backwards so that removing the current entry does not shift entries that
        // have not been visited yet.
        for (int i = RequestHolder.requests.size() - 1; i >= 0; --i) {
            PermissionRequest request = RequestHolder.requests.get(i);
            //分发权限申请结果
            if (request.handleResult(target, requestCode, permissions,
                    results)) {
                RequestHolder.requests.remove(request);
            } else if (request.target != null) {
                if (request.target instanceof Activity) {
                    if (((Activity) request.target).isFinishing()) {
                        RequestHolder.requests.remove(request);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && ((Activity) request.target).isDestroyed()) {
                        RequestHolder.requests.remove(request);
                    }
                } else if (request.target instanceof Fragment) {
                    if (((Fragment) request.target).isRemoving()
                            || ((Fragment) request.target).isDetached()) {
                        RequestHolder.requests.remove(request);
                    }
                } else if (request.target instanceof android.app.Fragment) {
                    if (((android.app.Fragment) request.target).isRemoving()
                            || ((android.app.Fragment) request.target)
                            .isDetached()) {
                        RequestHolder.requests.remove(request);
                    }
                }
            }
        }
    }

    //分离已获得、没获得的权限，并保存至各自列表中,该方法以申请结果中的没获得授权的为主，申请列表中的已获得授权列表中一般已经包含
    private static List<String>[] splitByResults(String[] permissions,
                                                 int[] results) {
        List<String> grantedList = null;
        List<String> deniedList = null;
        // Indexes follow results; example: permissions [CAMERA, RECORD_AUDIO] with results
        // [GRANTED, DENIED] give granted [CAMERA] and denied [RECORD_AUDIO], and an empty results
        // array leaves both null.
        for (int i = 0; i < results.length; ++i) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                if (grantedList == null) {
                    grantedList = new ArrayList<String>();
                }
                grantedList.add(permissions[i]);
            } else {
                if (deniedList == null) {
                    deniedList = new ArrayList<String>();
                }
                deniedList.add(permissions[i]);
            }
        }
        return new List[]{grantedList, deniedList};
    }

    //判断权限状态
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 辅助类，仅服务于权限申请
     */

    private static class RequestHolder {
        /**
         * A static list shared by every Activity; each entry stays until a result matches it or
         * its host is found finishing or detached.
         */
        static List<PermissionRequest> requests = new ArrayList<PermissionUtil.PermissionRequest>();
    }
}
