/*
 * Builds a single-field input dialog whose confirm button hands the typed text to a listener. The
 * Builder stores title, prefilled content, hint, password mode, maximum length, button texts,
 * visibility flags, colours and listeners. create() uses a caller-supplied view, or else inflates
 * base_dialog_input, then applies the stored settings in initViews and sizes the window to 74% of
 * screen width. Back press and outside touches are disabled, so only the buttons close it. Confirm
 * passes the EditText text to the listener and then dismisses; cancel dismisses and then notifies.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.R;

public class BaseInputDialog extends Dialog {


    public BaseInputDialog(@NonNull Context context) {
        super(context);
    }

    public BaseInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private View view;
        private BaseInputDialog dialog;
        private Context context;
        private TextView tvConfirm;
        private TextView tvCancel;
        /**
         * Public so callers can reach the input directly, but it is assigned only in initViews and
         * stays null until create() has run.
         */
        public EditText tvContent;
        private TextView tvTitle;
        private String strContent, strTile, strCancel, strConfirm, hintStr;
        private View viewDivider;
        private int goneConfirm, goneCancel;
        private int colorCancel, colorConfirm;
        private CommonConfirmClickListener confirmClickListener;
        private CommonCancelClickListener cancelClickListener;
        /**
         * When true, the field is switched to masked password text input.
         */
        private boolean isPass;
        /**
         * Defaults to 0, meaning no length filter is installed; negative values are also ignored.
         */
        private int contentLength;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The supplied view replaces base_dialog_input. It must contain tv_content as an EditText
         * (another type fails with a ClassCastException on assignment), plus tv_cancel, tv_confirm
         * and tv_title.
         */
        public Builder(Context context, View view) {

            this.context = context;
            this.view = view;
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
         * Only View.GONE changes anything; other values leave the cancel button visible.
         */
        public Builder setCancelGone(int cancelGone) {
            this.goneCancel = cancelGone;
            return this;
        }

        public Builder setHintStr(String hintStr) {
            this.hintStr = hintStr;
            return this;
        }

        public Builder setIsPass(boolean isPass) {
            this.isPass = isPass;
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

        /**
         * The limit counts characters. For example, 11 stops input after the eleventh character.
         */
        public Builder setContentLength(int length) {
            this.contentLength = length;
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


        public BaseInputDialog create() {
            // instantiate the dialog with the custom Theme
            dialog = new BaseInputDialog(context, R.style.CustomDialog);
            // The layout is inflated only when no view was passed to the two-argument constructor.
            if (view == null)
                view = LayoutInflater.from(context).inflate(R.layout.base_dialog_input, null, false);
            initViews(view);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置宽度
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Example: a 720 px wide screen gives 720 * 0.74 = 532.8, truncated to 532 px.
            lp.width = (int) (d.widthPixels * 0.74);
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        private void initViews(View view) {


            tvContent = view.findViewById(R.id.tv_content);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            tvTitle = view.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(hintStr))
                tvContent.setHint(hintStr);

            // The input type is set before setText, so prefilled content is shown masked when
            // password mode is on.
            if (isPass)
                tvContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (!TextUtils.isEmpty(strContent))
                tvContent.setText(strContent);

            // The filter is installed after setText, so a prefilled string longer than
            // contentLength is not cut; only later edits are limited.
            if (contentLength > 0)
                tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLength)});

            if (!TextUtils.isEmpty(strTile))
                tvTitle.setText(strTile);
            if (!TextUtils.isEmpty(strCancel))
                tvCancel.setText(strCancel);
            if (!TextUtils.isEmpty(strConfirm))
                tvConfirm.setText(strConfirm);

            // Hiding a button also hides viewDivider when one is present.
            if (goneConfirm == View.GONE) {
                tvConfirm.setVisibility(goneConfirm);
                if (viewDivider != null)
                    viewDivider.setVisibility(goneConfirm);
            }

            if (goneCancel == View.GONE) {
                tvCancel.setVisibility(goneCancel);
                if (viewDivider != null)
                    viewDivider.setVisibility(goneCancel);
            }

            // Zero keeps the layout's colour; any other value is applied as the text colour.
            if (colorCancel != 0) {
                tvCancel.setTextColor(colorCancel);
            }
            if (colorConfirm != 0) {
                tvConfirm.setTextColor(colorConfirm);
            }

            // Dismisses before notifying, and passes no input text to the cancel listener.
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelClickListener != null)
                    cancelClickListener.onCancelClick();
            });
            // The text is read and passed before dismiss(), and the dialog closes after every
            // confirm tap whatever the input is; an empty field arrives as "".
            tvConfirm.setOnClickListener(v -> {
                if (confirmClickListener != null)
                    confirmClickListener.onConfirmClick(tvContent.getText().toString());
                dialog.dismiss();
            });
        }
    }


    public interface CommonConfirmClickListener {

        /**
         * Receives the EditText content as a String at the moment of the tap; this is never null,
         * though it can be empty.
         */
        void onConfirmClick(String content);
    }

    public interface CommonCancelClickListener {

        void onCancelClick();
    }

}
