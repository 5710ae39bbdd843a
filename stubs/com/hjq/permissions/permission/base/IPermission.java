// Stand-in for the XXPermissions 26.x library (not served): one permission the app can ask for.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface IPermission {

    /** The Android permission name, e.g. android.permission.CAMERA. */
    String getPermissionName();

    /** Whether the permission is held now on this device. */
    boolean isGranted(Context context);

    /** The runtime permissions to ask Android for on this device's SDK level (may be empty). */
    List<String> getRuntimeNames();

    /** The settings screen that grants a special permission, or null for a runtime one. */
    Intent getSettingsIntent(Context context);
}
