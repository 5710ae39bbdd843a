/*
 * Shows loading dialogs that display a tag string and closes them later by the same tag. A static
 * map stores each tag with a weak reference to its dialog, so the map alone does not keep a dialog
 * in memory. The constructor is private, so dialogs are created only through show, and are closed
 * through dismiss or cancelAllLoadingDialog.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 避免内存泄露的dialog
 */
public class MLoadingDialog extends Dialog {
    /**
     * Maps each tag to its dialog. Entries whose dialog has been collected are removed on each
     * show and whenever a dialog leaves its window.
     */
    private static WeakHashMap<String, WeakReference<MLoadingDialog>> dialogMap = new WeakHashMap<>();
    private TextView content;

    /**
     * Dims the window behind to 0.15 and ignores touches outside the dialog. The content view is
     * inflated from a layout, and its text view is kept so show can set the message.
     */
    private MLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.15f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mloading_dialog, null);
        content = (TextView) view.findViewById(R.id.dialog_content_tv);
        setContentView(view);
    }

    /**
     * Builds a new dialog on each call, and the tag itself becomes the displayed text. Showing the
     * same tag twice replaces its map entry, so dismiss(tag) then reaches only the newer dialog.
     */
    public static void show(Context context, String tag) {
        cleanupInvalidReferences();
        MLoadingDialog dialog = new MLoadingDialog(context);
        dialogMap.put(tag, new WeakReference<>(dialog));
        dialog.content.setText(tag);
        dialog.show();
    }

    /**
     * Closes the dialog for tag if it is still showing, and removes the entry even when the dialog
     * was already collected or hidden. An unknown tag does nothing.
     */
    public static void dismiss(String tag) {
        WeakReference<MLoadingDialog> ref = dialogMap.get(tag);
        if (ref != null) {
            MLoadingDialog dialog = ref.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialogMap.remove(tag);
        }
    }

    public static void cancelAllLoadingDialog() {
        try {
            // The walk runs over a copy so the map can change while dialogs are dismissed. Any
            // exception is logged, not thrown.
            Iterator<Map.Entry<String, WeakReference<MLoadingDialog>>> iterator = new ArrayList<>(dialogMap.entrySet()).iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<MLoadingDialog>> entry = iterator.next();
                MLoadingDialog dialog = entry.getValue().get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 移除已处理的条目
                dialogMap.remove(entry.getKey());
            }
        } catch (Exception e) {
            Log.e("MLoadingDialog", "Error canceling dialogs", e);
        }
    }

    /**
     * Removes entries whose weak reference has been cleared, using the iterator's own remove so
     * entries can be deleted during the walk.
     */
    private static void cleanupInvalidReferences() {
        Iterator<Map.Entry<String, WeakReference<MLoadingDialog>>> iterator = dialogMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes stale entries each time a dialog detaches from its window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cleanupInvalidReferences();
    }
}
