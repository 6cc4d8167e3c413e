package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

/** Adds HTML text to dialog content. */
public class HtmlHelper {
    /** Adds a text view showing html to parent; with linkify, plain web addresses become links too. */
    public void addHtmlText(Activity activity, ViewGroup parent, String html, boolean linkify) {
        TextView text = new TextView(activity);
        text.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        if (linkify) Linkify.addLinks(text, Linkify.WEB_URLS);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        parent.addView(text);
    }
}
