// Stand-in for the XXPermissions 26.x library (not served): checks each permission with Android,
// asks for the missing ones (runtime dialog, then any settings screen) through the activity's
// result registry, and reports Android's answer.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * This stub never checks the requested permissions against the manifest, while the library, in
     * its debug check mode, throws when one is not declared there.
     */
    public void request(OnPermissionCallback callback) {
        new Request(context, new ArrayList<>(permissions), callback).start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** One request: runtime dialog first, then each special permission's settings screen. */
    private static final class Request {
        private final Context context;
        private final List<IPermission> permissions;
        private final OnPermissionCallback callback;
        private final Set<String> grantedByDialog = new LinkedHashSet<>();
        private final List<IPermission> specialsLeft = new ArrayList<>();
        private ComponentActivity activity;

        Request(Context context, List<IPermission> permissions, OnPermissionCallback callback) {
            this.context = context;
            this.permissions = permissions;
            this.callback = callback;
        }

        void start() {
            Activity found = findActivity(context);
            List<IPermission> missing = new ArrayList<>();
            for (IPermission permission : permissions) {
                if (!permission.isGranted(context)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty() || !(found instanceof ComponentActivity) || found.isFinishing()) {
                // Nothing to ask, or no screen to ask from: report the current state.
                finish();
                return;
            }
            activity = (ComponentActivity) found;
            Set<String> runtimeNames = new LinkedHashSet<>();
            for (IPermission permission : missing) {
                runtimeNames.addAll(permission.getRuntimeNames());
                if (permission.getSettingsIntent(context) != null) {
                    specialsLeft.add(permission);
                }
            }
            if (runtimeNames.isEmpty()) {
                nextSpecial();
                return;
            }
            ActivityResultRegistry registry = activity.getActivityResultRegistry();
            String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get().unregister();
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            if (Boolean.TRUE.equals(entry.getValue())) {
                                grantedByDialog.add(entry.getKey());
                            }
                        }
                        nextSpecial();
                    }));
            launcher.get().launch(runtimeNames.toArray(new String[0]));
        }

        private void nextSpecial() {
            while (!specialsLeft.isEmpty()) {
                IPermission permission = specialsLeft.remove(0);
                if (permission.isGranted(context)) {
                    continue;
                }
                Intent intent = permission.getSettingsIntent(context);
                ActivityResultRegistry registry = activity.getActivityResultRegistry();
                String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
                AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
                launcher.set(registry.register(key, new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            launcher.get().unregister();
                            nextSpecial();
                        }));
                try {
                    launcher.get().launch(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    launcher.get().unregister();
                }
            }
            finish();
        }

        private boolean isGranted(IPermission permission) {
            if (permission.isGranted(context)) {
                return true;
            }
            if (permission.getSettingsIntent(context) != null) {
                return false;
            }
            // The dialog's own answer counts too, for each name it covered.
            for (String name : permission.getRuntimeNames()) {
                if (!grantedByDialog.contains(name)
                        && ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private void finish() {
            List<IPermission> granted = new ArrayList<>();
            List<IPermission> denied = new ArrayList<>();
            for (IPermission permission : permissions) {
                if (isGranted(permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            List<IPermission> grantedList = Collections.unmodifiableList(granted);
            List<IPermission> deniedList = Collections.unmodifiableList(denied);
            // Always later on the main thread, even when nothing had to be asked.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(grantedList, deniedList));
        }
    }
}
