package cn.brimetec.chat.kit.utils;

import android.text.Html;

/**
 * Text helpers of the message screens.
 */
public class WfcTextUtils {

    /**
     * The text of an HTML fragment (a message digest may hold tags and entities).
     */
    public static String htmlToText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
