// Stand-in for the XXPermissions 26.x library (not served): the result callback.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called once on the main thread with every requested permission in one of the two lists. */
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
