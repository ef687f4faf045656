// Stand-in for XXPermissions (obfuscated c.i.a.k): checks the permissions, asks for the missing
// ones through a headless fragment and answers the callback with the granted and denied lists.
package c.i.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class k {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private k(FragmentActivity activity) {
        this.activity = activity;
    }

    // with
    public static k a(Context context) {
        // A context that is not a FragmentActivity throws ClassCastException here; XXPermissions
        // unwraps context wrappers to find the activity.
        return new k((FragmentActivity) context);
    }

    // with
    public static k a(Fragment fragment) {
        return new k(fragment.requireActivity());
    }

    // permission
    public k a(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    // request
    public void a(d_2 callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.b(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, permissions, denied, callback);
    }

    static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
