package net.ixletro.android.taskerm;

/**
 * The HTML document view that HtmlDocumentConfig names a style of. The sources use only its Style
 * type and name no style, so Style has no values yet.
 */
public final class HTMLView {
    private HTMLView() {
    }

    /** How an HTML document is shown. */
    public enum Style {
    }
}
