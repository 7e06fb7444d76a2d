/*
 * Turns plain text into styled text by replacing every newline with a br tag and parsing it as
 * HTML, using the legacy-mode parser on Android N and later.
 */
package com.lorlemex.bikeassistant.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned getTextFromHtml(String text) {
        String content = text.replaceAll("\n", "<br>");
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(content);
        }

        return result;
    }
}
