/*
 * Shows an UpdateDialog built from the version name, update text, download URL and force-update
 * flag. The activity, the builder and the shown dialog are kept in static fields. A lifecycle
 * observer added on each call clears those fields when that activity is destroyed. The context
 * must be an AppCompatActivity, and the cancel button routes to splashNext.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.brimetec.chat.kit.widget.UpdateDialog;

public class UpdateHelper {


    public static UpdateDialog.Builder builder;
    public static AppCompatActivity activity;
    public static UpdateDialog showingDialog;


    public static void showCustomUpdate(Context mContext, String updateContent, String url,
                                        String versionName, boolean isForceUpdate) {
        // Throws ClassCastException if the context is not an AppCompatActivity.
        activity = (AppCompatActivity) mContext;
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Each call adds its own observer, and each observer removes itself on
                    // ON_DESTROY.
                    source.getLifecycle().removeObserver(this);
                    // Clears the fields only if the destroyed activity is the one stored last, so
                    // an older activity's destroy does not wipe a newer dialog.
                    if (activity == source) {
                        activity = null;
                        builder = null;
                        showingDialog = null;
                    }
                }
            }
        });
        builder = new UpdateDialog.Builder(mContext);
        // Appending "" turns a null versionName into the text "null".
        showingDialog = builder.setVersionNameStr(versionName + "")
                .setUpdateContent(updateContent)
                .setForceUpdate(isForceUpdate)
                .setApkUrl(url)
                .setUpdateConfirmListener(new UpdateDialog.OnUpdateConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                })
                .setUpdateCancelListener(new UpdateDialog.OnUpdateCancelListener() {
                    @Override
                    public void onCancelClick() {
                        splashNext();
                    }
                })
                .create();
        // The dialog is shown at once, and showingDialog keeps a reference to it until the
        // activity is destroyed.
        showingDialog.show();

    }


    private static void splashNext() {

    }
}
