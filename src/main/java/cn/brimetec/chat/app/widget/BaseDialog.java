/*
 * Builds a two-button confirm dialog. Callers chain setters on the nested Builder to store the
 * title, body, button texts, colours, hiding and click callbacks, then call create(). create()
 * inflates the layout, applies only the values that were actually set, and sizes the window. Each
 * button click first dismisses the dialog and then runs its callback if one was given. The dialog
 * ignores back presses and outside touches, so its buttons are the way to close it.
 */
package cn.brimetec.chat.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.wildfirechat.chat.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds settings until create() and returns itself from every setter for chaining. Empty or
     * null strings keep the layout's own text, and colours left at 0 keep the layout's own
     * colours.
     */
    public static class Builder {
        private BaseDialog dialog;
        private String strTile;
        private String strContent;
        private String strCancel;
        private String strConfirm;
        private int goneCancel;
        private int goneConfirm;
        private int colorCancel;
        private int colorConfirm;
        private CommonConfirmClickListener confirmClickListener;
        private CommonCancelClickListener cancelClickListener;

        private View view;
        private Context context;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvCancel;
        private TextView tvConfirm;
        private View viewDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String strTile) {
            this.strTile = strTile;
            return this;
        }

        public Builder setContent(String strContent) {
            this.strContent = strContent;
            return this;
        }

        public Builder setCancelText(String strCancel) {
            this.strCancel = strCancel;
            return this;
        }

        public Builder setConfirmText(String strConfirm) {
            this.strConfirm = strConfirm;
            return this;
        }

        /**
         * Only View.GONE has an effect here. The default 0 equals View.VISIBLE, and other values
         * such as INVISIBLE are ignored by initViews.
         */
        public Builder setCancelGone(int goneCancel) {
            this.goneCancel = goneCancel;
            return this;
        }

        public Builder setConfirmGone(int goneConfirm) {
            this.goneConfirm = goneConfirm;
            return this;
        }

        public Builder setCancelColor(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder setConfirmColor(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder setConfirmClickListener(CommonConfirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setCancelClickListener(CommonCancelClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public BaseDialog create() {
            // The dialog must be assigned before initViews, because the button handlers set up
            // there read this field to dismiss it.
            dialog = new BaseDialog(context, R.style.CustomDialog);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with no parent, so the root view's layout params are not applied; the width
            // is set on the window further down instead.
            view = layoutInflater.inflate(R.layout.dialog_protocol, null, false);
            initViews(view);


            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window w = dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The window width is 74% of the screen width, truncated. On a 1080 px wide screen,
            // lp.width = (int) 799.2 = 799.
            lp.width = (int) (width * 0.74);
            w.setAttributes(lp);
            return dialog;
        }

        private void initViews(View view) {
            tvContent = view.findViewById(R.id.tv_content);
            tvCancel = view.findViewById(com.lqr.imagepicker.R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            tvTitle = view.findViewById(R.id.tv_title);
            viewDivider = view.findViewById(R.id.view_divider);

            // Each text is replaced only when a non-empty value was given, so an empty string
            // behaves like no value.
            if (!TextUtils.isEmpty(strContent)) {
                tvContent.setText(strContent);
            }
            if (!TextUtils.isEmpty(strTile)) {
                tvTitle.setText(strTile);
            }
            if (!TextUtils.isEmpty(strCancel)) {
                tvCancel.setText(strCancel);
            }
            if (!TextUtils.isEmpty(strConfirm)) {
                tvConfirm.setText(strConfirm);
            }
            // The divider sits between the two buttons, so hiding either button also hides the
            // divider.
            if (goneConfirm == View.GONE) {
                tvConfirm.setVisibility(goneConfirm);
                viewDivider.setVisibility(goneConfirm);
            }
            if (goneCancel == View.GONE) {
                tvCancel.setVisibility(goneCancel);
                viewDivider.setVisibility(goneCancel);
            }
            // 0 is read as unset, which leaves the colour from the layout in place.
            if (colorCancel != 0) {
                tvCancel.setTextColor(colorCancel);
            }
            if (colorConfirm != 0) {
                tvConfirm.setTextColor(colorConfirm);
            }
            // Dismissal happens before the callback, and a null callback just closes the dialog.
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
            });
            tvConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
            });

        }


    }

    /**
     * Called on a confirm click, after the dialog has been dismissed.
     */
    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Called on a cancel click, after the dialog has been dismissed.
     */
    public interface CommonCancelClickListener {
        void onCancelClick();
    }
}
