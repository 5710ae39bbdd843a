// Stand-in for the material-dialogs 0.9.x library (not served as usable here): the builder calls
// this app makes, shown through android.app.AlertDialog (with a ProgressBar for progress dialogs).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Builds one android.app.AlertDialog from the builder's settings and passes show, dismiss and
 * isShowing on to it; a progress flag wins over a custom view, and a custom view wins over an item
 * list.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(Builder builder) {
        Context context = builder.context;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if (builder.title != null) {
            alert.setTitle(builder.title);
        }
        if (builder.progress) {
            alert.setView(progressView(context, builder));
        } else if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            alert.setView(builder.customView);
        } else if (builder.items != null) {
            alert.setItems(builder.items, (d, which) -> {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(this, itemView(which), which, builder.items[which]);
                }
            });
        }
        // Unlike material-dialogs, which shows the content text above a list, this stub drops the
        // message when items are set; for progress dialogs the text goes into the progress row
        // instead.
        if (builder.content != null && !builder.progress && builder.items == null) {
            alert.setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        alert.setCancelable(builder.cancelable);
        dialog = alert.create();
    }

    private static View progressView(Context context, Builder builder) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar bar;
        if (builder.indeterminate) {
            bar = new ProgressBar(context);
            bar.setIndeterminate(true);
        } else {
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // The stub offers no setProgress or incrementProgress as the library does, so a
            // determinate bar stays at zero.
            bar.setMax(builder.progressMax);
        }
        layout.addView(bar, new LinearLayout.LayoutParams(
                builder.indeterminate ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.indeterminate ? 0f : 1f));
        if (builder.content != null) {
            TextView text = new TextView(context);
            text.setText(builder.content);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
        }
        return layout;
    }

    private View itemView(int position) {
        ListView list = dialog.getListView();
        if (list == null) {
            return null;
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private CharSequence[] items;
        private ListCallback listCallback;
        private View customView;
        private boolean progress;
        private boolean indeterminate;
        private int progressMax;
        private boolean cancelable = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        /** Called on a tap of the positive button; the dialog closes by itself. */
        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** Called with the tapped item; the dialog closes by itself. */
        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /** The view is shown as given; wrapInScrollView is not used here. */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        /** A spinner when indeterminate, else a horizontal bar of max steps. */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
