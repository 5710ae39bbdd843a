package cn.brimetec.chat.kit.utils;

import android.text.Html;

/**
 * Text helpers for message digests.
 */
public class WfcTextUtils {

    /**
     * The text of an HTML snippet, without its tags.
     */
    public static String htmlToText(String html) {
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
