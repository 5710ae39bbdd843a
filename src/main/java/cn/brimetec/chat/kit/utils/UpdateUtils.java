package cn.brimetec.chat.kit.utils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class UpdateUtils {
    /**
     * 前往市场页面
     */
    public static void goToMarket(Context context) {
        goToMarket(context, context.getPackageName());
    }

    /**
     * 前往指定包名的市场页面
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));

            // resolveActivity returns null when no installed app handles market URIs, and
            // startActivity would then throw, so checking first goes straight to the web fallback.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 如果本地没有Google Play商店，尝试使用网页版
                goToWebMarket(context, packageName);
            }
        } catch (Exception e) {
            // Any exception while starting the market intent also falls back to the web page.
            e.printStackTrace();
            goToWebMarket(context, packageName);
        }
    }

    /**
     * 通过网页打开市场页面
     */
    private static void goToWebMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                "https://play.google.com/store/apps/details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no activity can open the web address, so the same address is put on the
            // clipboard for the user to paste.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("download_url", "https://play.google.com/store/apps/details?id=" + packageName);
            clipboardManager.setPrimaryClip(clipData);

            Toast.makeText(context, "已复制下载链接到剪贴板", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 带提示的更新检测
     */
    public static void checkUpdateWithDialog(Context context, String currentVersion,String newVersion,String updateContent) {
        // This is plain string inequality, not an ordering: "1.2" against "1.2.0", or an older
        // newVersion, still shows the dialog. currentVersion must not be null, and the negative
        // button has no listener, so it only dismisses the dialog.
        if (!currentVersion.equals(newVersion)) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 v" + newVersion)
                    .setMessage(updateContent)
                    .setPositiveButton("立即更新", (dialog, which) -> goToMarket(context))
                    .setNegativeButton("稍后再说", null)
                    .show();
        }
    }
}
