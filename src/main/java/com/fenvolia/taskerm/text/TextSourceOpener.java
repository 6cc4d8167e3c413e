package com.fenvolia.taskerm.text;

import android.app.Activity;
import android.util.Patterns;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.TextSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens what a text points to: the first link in the resolved text that matches linkPattern (a web
 * address by default) is opened in the browser. Returns false when the text holds no such link.
 */
public final class TextSourceOpener {
    private TextSourceOpener() {
    }

    public static boolean tryOpen(Activity activity, TextSource textSource, Pattern linkPattern) {
        String text = textSource.resolve(activity);
        Matcher matcher = linkPattern.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            return false;
        }
        ContextUtils.openUrl(activity, matcher.group(), false, false, false);
        return true;
    }

    // Mask bit 2: no pattern given, web addresses are looked for.
    public static boolean tryOpen(Activity activity, TextSource textSource, Pattern linkPattern, int mask, Object marker) {
        return tryOpen(activity, textSource, (mask & 2) != 0 ? Patterns.WEB_URL : linkPattern);
    }
}
