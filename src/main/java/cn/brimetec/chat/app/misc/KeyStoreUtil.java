package cn.brimetec.chat.app.misc;

import android.content.Context;

/**
 * The signed-in user's credentials ("wf_userId", "wf_token"), kept in the app's private
 * preferences.
 */
public class KeyStoreUtil {
    // "config" is the file that logout (SettingActivity.exit) empties.
    private static final String PREFS = "config";

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
