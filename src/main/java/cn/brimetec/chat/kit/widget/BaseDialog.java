/*
 * Builds a two-button confirmation dialog from the dialog_protocol layout through a fluent
 * Builder. The setters only store values; create() makes a new BaseDialog with the CustomDialog
 * theme, inflates the layout, applies the stored texts, visibility flags, colours and listeners in
 * initViews, and sizes the window to 74% of the screen width. The dialog cannot be cancelled by
 * back press or outside touch, so only the two buttons close it. Cancel closes it before calling
 * its listener. Confirm closes it before its listener except when the button text contains "去更新",
 * in which case the dialog stays open.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.R;

/**
 * The constructors only forward to Dialog; Builder.create() is what uses the CustomDialog theme
 * constructor.
 */
public class BaseDialog extends Dialog {


    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder values are read only inside create(), so every setter must be called before create()
     * for it to affect the dialog.
     */
    public static class Builder {

        private View view;
        private BaseDialog dialog;
        private Context context;
        private TextView tvConfirm;
        private TextView tvCancel;
        private TextView tvContent;
        private TextView tvTitle;
        private String strContent,strTile,strCancel,strConfirm;
        private View viewDivider;
        /**
         * Both default to 0, which equals View.VISIBLE; initViews acts only on View.GONE.
         */
        private int goneConfirm,goneCancel;
        /**
         * Zero means "keep the layout's colour", so a fully transparent colour value of 0 cannot
         * be applied.
         */
        private int colorCancel,colorConfirm;
        private CommonConfirmClickListener confirmClickListener;
        private CommonCancelClickListener cancelClickListener;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setTitle(String title) {
            this.strTile = title;
            return this;
        }


        public Builder setContent(String content) {
            this.strContent = content;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.strCancel = cancel;
            return this;
        }

        public Builder setConfirmText(String confirm) {
            this.strConfirm = confirm;
            return this;
        }
        /**
         * Any int is accepted, but only View.GONE has an effect; View.INVISIBLE or View.VISIBLE
         * leave the button as the layout defines it.
         */
        public Builder setCancelGone(int cancelGone) {
            this.goneCancel = cancelGone;
            return this;
        }
        public Builder setConfirmGone(int confirmGone) {
            this.goneConfirm = confirmGone;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.colorCancel = color;
            return this;
        }

        public Builder setConfirmColor(int color) {
            this.colorConfirm = color;
            return this;
        }



        public Builder setConfirmClickListener(CommonConfirmClickListener clickListener) {
            this.confirmClickListener = clickListener;
            return this;
        }

        public Builder setCancelClickListener(CommonCancelClickListener clickListener) {
            this.cancelClickListener = clickListener;
            return this;
        }


        /**
         * Each call builds a fresh dialog and re-inflates the layout, replacing the dialog field
         * that the click handlers dismiss.
         */
        public BaseDialog create() {
            // instantiate the dialog with the custom Theme
            dialog = new BaseDialog(context, R.style.CustomDialog);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null, false);
            initViews(view);
            dialog.setContentView(view);
            // With both flags false, the back key and outside taps do nothing, so a listener-free
            // dialog still closes through either button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置宽度
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Example: a 1080 px wide screen gives 1080 * 0.74 = 799.2, truncated to 799 px.
            lp.width = (int) (d.widthPixels * 0.74);
            dialogWindow.setAttributes(lp);
            return dialog;
        }
        private void initViews(View view) {


            tvContent = view.findViewById(R.id.tv_content);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            tvTitle = view.findViewById(R.id.tv_title);

            // Null or empty strings are skipped, so the layout's own text stays in place for any
            // value not set on the builder.
            if (!TextUtils.isEmpty(strContent))
                tvContent.setText(strContent);
            if (!TextUtils.isEmpty(strTile))
                tvTitle.setText(strTile);
            if (!TextUtils.isEmpty(strCancel))
                tvCancel.setText(strCancel);
            if (!TextUtils.isEmpty(strConfirm))
                tvConfirm.setText(strConfirm);

            // Hiding a button also hides viewDivider when one is present.
            if (goneConfirm == View.GONE){
                tvConfirm.setVisibility(goneConfirm);
                if (viewDivider != null)
                    viewDivider.setVisibility(goneConfirm);
            }

            if (goneCancel == View.GONE){
                tvCancel.setVisibility(goneCancel);
                if (viewDivider != null)
                    viewDivider.setVisibility(goneCancel);
            }

            // A colour is applied only when non-zero, leaving the layout colour otherwise.
            if (colorCancel != 0){
                tvCancel.setTextColor(colorCancel);
            }
            if (colorConfirm != 0){
                tvConfirm.setTextColor(colorConfirm);
            }

            // The dialog is dismissed before the callback, so the listener runs after the dialog
            // has started closing.
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelClickListener != null)
                    cancelClickListener.onCancelClick();
            });
            tvConfirm.setOnClickListener(v -> {
                // When the confirm text contains "去更新", the dialog is not dismissed and stays on
                // screen after the listener runs; for any other text it is dismissed first.
                if (!tvConfirm.getText().toString().contains("去更新")){
                    dialog.dismiss();
                }
                if (confirmClickListener != null)
                    confirmClickListener.onConfirmClick();
            });
        }
    }


    public interface CommonConfirmClickListener {

        void onConfirmClick();
    }

    public interface CommonCancelClickListener {

        void onCancelClick();
    }

}
