package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Takes the user to where the phone lets the app start by itself: the app's page in Android's
 * settings, from which each maker's auto-start switch is reached.
 */
public class AutoStartManager {

    public static void navigateToAutoStart(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
