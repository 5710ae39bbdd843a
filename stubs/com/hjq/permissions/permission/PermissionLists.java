// Stand-in for the XXPermissions 26.x library (not served): the permissions this app asks for,
// mapped to what Android asks for at the device's SDK level.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Offers only these nine getters, where the library's PermissionLists has many more.
 */
public final class PermissionLists {

    private static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private PermissionLists() {
    }

    public static IPermission getManageExternalStoragePermission() {
        return new ManageStoragePermission();
    }

    public static IPermission getReadMediaImagesPermission() {
        // Before Android 13 the storage read permission covers images.
        return new RuntimePermission("android.permission.READ_MEDIA_IMAGES", 33, READ_STORAGE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new RuntimePermission("android.permission.READ_MEDIA_VIDEO", 33, READ_STORAGE);
    }

    public static IPermission getReadMediaVisualUserSelectedPermission() {
        // Android 14's partial media access. On Android 13 there is nothing to ask for; before it
        // the storage read permission stands in.
        return new RuntimePermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED", 34,
                Build.VERSION.SDK_INT < 33 ? READ_STORAGE : null);
    }

    public static IPermission getRecordAudioPermission() {
        return new RuntimePermission(Manifest.permission.RECORD_AUDIO, 1, null);
    }

    public static IPermission getCameraPermission() {
        return new RuntimePermission(Manifest.permission.CAMERA, 1, null);
    }

    public static IPermission getBluetoothConnectPermission() {
        // Needs no request before Android 12.
        return new RuntimePermission("android.permission.BLUETOOTH_CONNECT", 31, null);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 1, null);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, null);
    }

    private static boolean allGranted(Context context, List<String> names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A dangerous permission asked through the runtime dialog, with an older stand-in below minSdk. */
    private static final class RuntimePermission implements IPermission {
        private final String name;
        private final int minSdk;
        private final String olderName;

        RuntimePermission(String name, int minSdk, String olderName) {
            this.name = name;
            this.minSdk = minSdk;
            this.olderName = olderName;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public List<String> getRuntimeNames() {
            if (Build.VERSION.SDK_INT >= minSdk) {
                return Collections.singletonList(name);
            }
            return olderName == null ? Collections.<String>emptyList() : Collections.singletonList(olderName);
        }

        @Override
        public boolean isGranted(Context context) {
            return allGranted(context, getRuntimeNames());
        }

        @Override
        public Intent getSettingsIntent(Context context) {
            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** All-files access: a settings screen from Android 11, read and write storage before it. */
    private static final class ManageStoragePermission implements IPermission {

        @Override
        public String getPermissionName() {
            return "android.permission.MANAGE_EXTERNAL_STORAGE";
        }

        @Override
        public List<String> getRuntimeNames() {
            if (Build.VERSION.SDK_INT >= 30) {
                return Collections.emptyList();
            }
            return Arrays.asList(READ_STORAGE, WRITE_STORAGE);
        }

        @Override
        public boolean isGranted(Context context) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    return Environment.isExternalStorageManager();
                } catch (RuntimeException e) {
                    // No storage state to ask (e.g. a test host): fall back to the permission itself.
                    return ContextCompat.checkSelfPermission(context, getPermissionName())
                            == PackageManager.PERMISSION_GRANTED;
                }
            }
            return allGranted(context, getRuntimeNames());
        }

        @Override
        public Intent getSettingsIntent(Context context) {
            if (Build.VERSION.SDK_INT < 30) {
                return null;
            }
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        }

        @Override
        public String toString() {
            return getPermissionName();
        }
    }
}
