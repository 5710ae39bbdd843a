/*
 * Shows loading dialogs tracked by a caller-chosen string key, which is also the text the dialog
 * displays. show creates and displays a new dialog and records it under the key as a weak
 * reference. dismiss(key) closes that dialog and forgets its entry, and cancelAllLoadingDialog
 * does the same for every entry. Entries whose dialog has been garbage collected are pruned before
 * each show and whenever a dialog leaves its window.
 */
package cn.brimetec.chat.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.wildfirechat.chat.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class MLoadingDialog extends Dialog {
    /**
     * Static registry shared by all calls. Its values are weak references, so the map alone does
     * not keep a dialog alive.
     */
    private static WeakHashMap<String, WeakReference<MLoadingDialog>> dialogMap = new WeakHashMap<>();
    private TextView content;
    private MLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Sets the dim behind the dialog to 15%. The dim flag added below is what makes dimAmount
        // take effect.
        lp.dimAmount = 0.15f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mloading_dialog, null);
        content = view.findViewById(R.id.dialog_content_tv);
        setContentView(view);
    }
    public static void show(Context context, String uniqueKey) {
        // 清理已经被回收的弱引用条目
        cleanupInvalidReferences();
        MLoadingDialog progressDialog = new MLoadingDialog(context);
        // A second show with the same key replaces the entry, so a later dismiss(key) reaches only
        // the newest dialog.
        dialogMap.put(uniqueKey, new WeakReference<>(progressDialog));
        progressDialog.content.setText(uniqueKey);
        progressDialog.show();
    }

    public static void dismiss(String uniqueKey) {
        WeakReference<MLoadingDialog> weakReference = dialogMap.get(uniqueKey);
        if (weakReference != null) {
            MLoadingDialog progressDialog = weakReference.get();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The entry is removed even when its dialog was already collected or no longer
            // showing.
            dialogMap.remove(uniqueKey);
        }
    }

    public static void cancelAllLoadingDialog() {
        try {
            Iterator<Map.Entry<String, WeakReference<MLoadingDialog>>> iterator = dialogMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<MLoadingDialog>> entry = iterator.next();
                WeakReference<MLoadingDialog> weakReference = entry.getValue();
                MLoadingDialog dialog = weakReference.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Every entry is removed, whether or not it was showing. An exception is logged
                // and ends the loop, leaving any entries not yet reached in the map.
                iterator.remove();
            }
        } catch (Exception e) {
            Log.e("MLoadingDialog", "Error canceling dialogs", e);
        }
    }

    private static void cleanupInvalidReferences() {
        Iterator<Map.Entry<String, WeakReference<MLoadingDialog>>> iterator = dialogMap.entrySet().iterator();
        while (iterator.hasNext()) {
            WeakReference<MLoadingDialog> weakReference = iterator.next().getValue();
            if (weakReference.get() == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 当对话框从窗口分离时，清理无效引用
        cleanupInvalidReferences();
    }
}
