/*
 * Shows an app-update dialog built through its Builder, and downloads and opens the package when
 * the user confirms. create inflates the layout, stops the back key and outside touches from
 * closing the dialog, and wires the buttons from the values the setters stored. The confirm
 * button's text also serves as its state. A first click starts a download whose progress, success
 * and failure callbacks are posted to the main handler and rewrite that text. Once success has set
 * the install label, a later click opens the saved file instead. A forced update hides the cancel
 * button, which is the only path in this code that dismisses the dialog.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Setters only store values; they are read when create calls initViews, so each must be called
     * before create to take effect.
     */
    public static class Builder {
        private OnUpdateConfirmListener updateConfirmListener;
        private OnUpdateCancelListener updateCancelListener;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Assigned by create; the cancel handler dismisses it.
         */
        private UpdateDialog dialog;
        private View layout;
        private TextView tvConfirm, tvCancel, tvUpdateContent, tvVersionName;
        private String updateContent;
        private String versionNameStr;
        private String confirmStr;
        private String cancelStr;
        private String apkUrl;
        private boolean isForceUpdate;

        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Builder setUpdateConfirmListener(OnUpdateConfirmListener updateConfirmListener) {
            this.updateConfirmListener = updateConfirmListener;
            return this;
        }

        public Builder setUpdateCancelListener(OnUpdateCancelListener updateCancelListener) {
            this.updateCancelListener = updateCancelListener;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
            return this;
        }

        public Builder setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
            return this;
        }


        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setConfirmStr(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setVersionNameStr(String versionNameStr) {
            this.versionNameStr = versionNameStr;
            return this;
        }

        public UpdateDialog create() {
            dialog = new UpdateDialog(context, R.style.CustomDialog);
            layout = inflater.inflate(R.layout.dialog_update, null, false);
            dialog.setCanceledOnTouchOutside(false);
            // Back presses and outside touches cannot close the dialog, so only the cancel button
            // does.
            dialog.setCancelable(false);

            initViews(layout);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Does nothing until create has found the button, since tvConfirm is null before initViews
         * runs.
         */
        public void setConfirmEnable(boolean enable) {
            if (null != tvConfirm) {
                tvConfirm.setEnabled(enable);
            }
        }

        private void initViews(View rootView) {
            tvUpdateContent = rootView.findViewById(R.id.tv_update_content);
            tvConfirm = rootView.findViewById(R.id.tv_update_confirm);
            tvCancel = rootView.findViewById(R.id.tv_update_cancel);
            tvVersionName = rootView.findViewById(R.id.tv_version);


            // A forced update removes the cancel button, so the only choice left is to update.
            if (isForceUpdate) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setVisibility(View.VISIBLE);
            }

            // With no version name, the layout's own text stays in place.
            if (!TextUtils.isEmpty(versionNameStr)) {
                tvVersionName.setText("最新版本：V" + versionNameStr);

            }

            if (!TextUtils.isEmpty(updateContent)) {
                tvUpdateContent.setText(updateContent);
            }

            if (!TextUtils.isEmpty(confirmStr)) {
                tvConfirm.setText(confirmStr);
            }

            if (!TextUtils.isEmpty(cancelStr)) {
                tvCancel.setText(cancelStr);
            }


            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isAfterUpdate = isForceUpdate;

                    // The download target: its parent directory and name are passed to
                    // downloadAndOpen, so the install branch below looks for the same file the
                    // download writes.
                    File file = new File(Config.FILE_SAVE_DIR, "HUOYU_" + versionNameStr + ".apk");

                    // The install label is set only by onSuccess, so this branch runs after a
                    // finished download; if the file is gone, the click does nothing.
                    if (tvConfirm.getText().toString().equals("立即安装")) {

                        if (file.exists()) {

                            Intent intent = FileUtils.getViewIntent(context, file);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                FileUtils.onlinePreview(context, file.getName(), apkUrl);
                            }
                        }
                        return;
                    }
                    // Locks the dialog while downloading: cancel is hidden but keeps its space,
                    // and confirm is disabled so repeated clicks cannot start a second download.
                    tvCancel.setVisibility(View.INVISIBLE);
                    tvConfirm.setClickable(false);
                    tvConfirm.setEnabled(false);
                    tvConfirm.setText("更新中 ");

                    downloadAndOpen(context, apkUrl, file.getParent(), file.getName(), tvConfirm);

                    // Called once the download has been requested, not when it finishes.
                    if (updateConfirmListener != null) {
                        updateConfirmListener.onConfirmClick();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateCancelListener != null) {
                        updateCancelListener.onCancelClick();
                    }
                    // The listener runs before the dialog closes.
                    dialog.dismiss();
                }
            });
        }


        /**
         * sure is the confirm button, and the file name is passed as the toast argument and reused
         * for the fallback preview. Each callback posts to the main handler because Android views
         * may only be changed on the main thread.
         */
        private static void downloadAndOpen(Context context, String remoteUrl, String localPath, String toast, TextView sure) {
            DownloadManager.download(remoteUrl, localPath, toast, new DownloadManager.OnDownloadListener() {
                @Override
                public void onSuccess(File file) {
                    Handler main = ChatManager.Instance().getMainHandler();
                    main.post(() -> {
                        // Stops if the activity is closing, so neither the button nor a new
                        // activity is touched.
                        if (context instanceof Activity) {
                            if (((Activity) context).isFinishing()) {
                                return;
                            }
                        }
                        try {
                            // The install label sends a later click into the install branch; the
                            // install screen is also opened at once.
                            sure.setText("立即安装");
                            sure.setClickable(true);
                            sure.setEnabled(true);

                            context.startActivity(FileUtils.getViewIntent(context, file));
                        } catch (Exception e) {
                            FileUtils.onlinePreview(context, toast, remoteUrl);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Handler main = ChatManager.Instance().getMainHandler();
                    main.post(() -> {
                        // Appends the percentage, so a progress of 42 shows the updating label
                        // followed by 42%.
                        sure.setText("更新中 " + progress + "%");
                    });
                }

                @Override
                public void onFail() {
                    Handler main = ChatManager.Instance().getMainHandler();
                    main.post(() -> {
                        // Re-enables the button with a label other than the install one, so the
                        // next click downloads again.
                        ToastUtils.showShort("更新失败");

                        sure.setClickable(true);
                        sure.setEnabled(true);
                        sure.setText("立即更新");


                    });
                }
            });
        }
    }


    public interface OnUpdateConfirmListener {
        void onConfirmClick();
    }

    public interface OnUpdateCancelListener {
        void onCancelClick();
    }
}
