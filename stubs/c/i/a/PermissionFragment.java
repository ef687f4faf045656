// Stand-in for XXPermissions' PermissionFragment: the headless fragment that receives the answer.
package c.i.a;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;

    private List<String> all;
    private List<String> asked;
    private d_2 callback;

    static void request(FragmentActivity activity, List<String> all, List<String> asked, d_2 callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = new ArrayList<>(all);
        fragment.asked = asked;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // recreated by the system without a request to answer
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Every missing permission goes through one runtime request, even MANAGE_EXTERNAL_STORAGE,
        // which the platform grants only from a settings screen; XXPermissions opens that screen
        // for such permissions instead.
        requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : all) {
            if (k.isGranted(requireContext(), permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !shouldShowRequestPermissionRationale(permission);
            }
        }
        d_2 answer = callback;
        callback = null;
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            answer.b(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            answer.a(denied, never);
        }
    }
}
