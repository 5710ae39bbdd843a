package cn.brimetec.chat.kit.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells, at the top of the screen, why the permission about to be asked for is needed; the caller
 * dismisses it once the system has answered.
 */
public class PermissionTip extends DialogFragment {
    public String title;
    public String desc;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(desc)
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.TOP);
        }
        return dialog;
    }
}
