// Stand-in for the IM SDK's uikit permission helper (not served): builds the request tuples and
// asks Android for the permissions that are not granted yet, then reports whether all are granted.
package cn.wildfirechat.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the permissions that ContextCompat reports as not granted and answers true at once when
 * there are none; otherwise it adds a headless RequestFragment that asks Android for them in
 * onCreate, reports true only when every result is granted, and then removes itself.
 */
public class PermissionKit {

    public interface OnPermissionResult {
        void onResult(boolean allGranted);
    }

    public static class PermissionReqTuple {
        public final String permission;

        public PermissionReqTuple(String permission) {
            this.permission = permission;
        }
    }

    public static PermissionReqTuple[] buildRequestPermissionTuples(Activity activity, String[] permissions) {
        PermissionReqTuple[] tuples = new PermissionReqTuple[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            tuples[i] = new PermissionReqTuple(permissions[i]);
        }
        return tuples;
    }

    public static void checkThenRequestPermission(Activity activity, FragmentManager fragmentManager,
                                                  PermissionReqTuple[] tuples, OnPermissionResult callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionReqTuple tuple : tuples) {
            if (ContextCompat.checkSelfPermission(activity, tuple.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(tuple.permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        fragment.callback = callback;
        fragmentManager.beginTransaction().add(fragment, "permission_kit").commitAllowingStateLoss();
    }

    /**
     * A headless fragment that asks for the permissions and passes the answer on.
     */
    public static class RequestFragment extends Fragment {
        OnPermissionResult callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(requireArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onResult(allGranted);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
