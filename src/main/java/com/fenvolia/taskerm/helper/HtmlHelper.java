/*
 * Builds a text view from HTML, optionally turns plain web addresses into links as well, and adds
 * the view to a parent layout.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

/** Adds HTML text to dialog content. */
public class HtmlHelper {
    /** Adds a text view showing html to parent; with linkify, plain web addresses become links too. */
    public void addHtmlText(Activity activity, ViewGroup parent, String html, boolean linkify) {
        TextView text = new TextView(activity);
        SpannableString content = new SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        if (linkify) {
            // Linkify runs on a plain copy. The copy has the same characters as content, so span
            // offsets found in it fit content too.
            SpannableString links = new SpannableString(content.toString());
            Linkify.addLinks(links, Linkify.WEB_URLS);
            for (URLSpan span : links.getSpans(0, links.length(), URLSpan.class)) {
                int start = links.getSpanStart(span);
                int end = links.getSpanEnd(span);
                // Skips ranges that already carry a link from the HTML, so an anchor's own target
                // is kept.
                if (content.getSpans(start, end, URLSpan.class).length == 0) {
                    content.setSpan(new URLSpan(span.getURL()), start, end, links.getSpanFlags(span));
                }
            }
        }
        text.setText(content);
        // Without this movement method, links are shown but do not respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        parent.addView(text);
    }
}
