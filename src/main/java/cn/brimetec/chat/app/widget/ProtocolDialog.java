/*
 * Builds a consent dialog whose text has two colored, clickable titles, plus cancel and confirm
 * buttons. Callers set optional listeners on ProtocolDialog.Builder and call create(), which
 * inflates the layout, wires the views through initViews and sizes the window. Showing the dialog
 * is left to the caller. Each button dismisses the dialog first and then notifies its listener if
 * one was set.
 */
package cn.brimetec.chat.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wildfirechat.chat.R;

public class ProtocolDialog extends Dialog {

    public ProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public ProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProtocolDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the context, the listeners and the views for one dialog. The button handlers read the
     * listener fields only when clicked, so a listener set after create() still takes effect.
     */
    public static class Builder {

        private Context context;

        private View view;
        private ProtocolDialog dialog;

        private CommonCancelClickListener cancelClickListener;
        private CommonConfirmClickListener confirmClickListener;

        private TextView tvContent;
        private TextView tvCancel;
        private TextView tvConfirm;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmClickListener(CommonConfirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setCancelClickListener(CommonCancelClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public ProtocolDialog create() {
            // Each call builds a fresh dialog with the CustomDialog theme and stores it in the
            // field that the button handlers dismiss.
            dialog = new ProtocolDialog(context, R.style.CustomDialog);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null, false);
            initViews(view);
            dialog.setContentView(view);
            // Back-key and outside-touch cancel are both off, so the two buttons wired in
            // initViews are the only way to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The width is 74% of the screen width in pixels, truncated by the cast: a 1080 px
            // wide display gives (int) 799.2 = 799 px.
            wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.74);
            window.setAttributes(wl);

            return dialog;
        }

        private void initViews(View view) {
            tvContent = view.findViewById(R.id.tv_content);
            tvCancel = view.findViewById(com.lqr.imagepicker.R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);

            // The span offsets below are character indices into this literal, end-exclusive. Range
            // 6–12 covers the first bracketed title and 13–21 the second, so any edit to the text
            // means recounting them.
            SpannableString spannableString = new SpannableString("请阅读并同意《隐私政策》和《用户使用协议》");
            // Each range gets its own span object, because attaching one span instance a second
            // time moves it rather than copying it.
            ForegroundColorSpan privacyPolicyColSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2A72FA));
            ForegroundColorSpan userSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2A72FA));
            spannableString.setSpan(privacyPolicyColSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(userSpan, 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan privacyPolicyClickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Drops the default link underline so the titles are marked only by the color
                    // span.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                }
            };

            ClickableSpan userClickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            spannableString.setSpan(privacyPolicyClickSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(userClickSpan, 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clickable spans get taps only when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the pressed-link background.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            tvContent.setText(spannableString);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener runs while the dialog is
                    // already closing. With no listener set, the button only closes the dialog.
                    dialog.dismiss();
                    if (null != cancelClickListener)
                        cancelClickListener.onCancelClick();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as cancel: the dialog is dismissed first, then the optional
                    // confirm listener is called.
                    dialog.dismiss();
                    if (null != confirmClickListener)
                        confirmClickListener.onConfirmClick();
                }
            });

        }

    }

    /**
     * Called after the cancel button has dismissed the dialog.
     */
    public interface CommonCancelClickListener {
        void onCancelClick();
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();

    }
}
