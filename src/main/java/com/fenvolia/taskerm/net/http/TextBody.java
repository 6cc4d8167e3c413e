/*
 * Body holding plain text: getBase64 and getSource both return the stored string unchanged, and
 * describe reports its length in UTF-16 chars rather than bytes.
 */
package com.fenvolia.taskerm.net.http;

public final class TextBody extends HttpBody<String> {

    @Override
    public String describe() {
        return "Text - " + getContent().length();
    }

    @Override
    public String getBase64() {
        return getContent();
    }

    @Override
    public String getSource() {
        return getBase64();
    }

    @Override
    public String getKind() {
        return "text";
    }

    public TextBody(HttpHeaders headers, String content) {
        super(headers, content, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headers, "headers");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
    }
}
