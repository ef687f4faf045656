// Stand-in for RxPermissions' RxPermissionsFragment: the headless fragment that receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private String[] all;
    private List<String> asked;
    private final Subject<Permission> answers = ReplaySubject.create();

    static Observable<Permission> request(FragmentActivity activity, String[] all, List<String> asked) {
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        fragment.all = all;
        fragment.asked = asked;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        return fragment.answers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's fragment, which is retained across configuration changes, this one
        // is rebuilt empty, so a request in flight when the activity is recreated never emits or
        // completes.
        if (asked == null) {
            // recreated by the system without a request to answer
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (String permission : all) {
            boolean granted = ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
            answers.onNext(new Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission)));
        }
        answers.onComplete();
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
