/*
 * Writes a BodyRequest's string body and guesses a content type when the connection has none. An
 * empty or JSON body gives application/json, XML gives text/xml, key=value query text gives
 * form-urlencoded, and anything else gives text/plain. getContentLength never returns null, so
 * BodyHttp.sendBody always runs the length pass before the real write.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.json.JsonValidator;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.xml.XmlDetector;

import java.io.IOException;
import java.net.HttpURLConnection;

public class StringBodyHttp<TArgs extends BodyRequest<TResult,TResultError>,TResult,TResultError extends ErrorInfo> extends BodyHttp<TArgs,TResult,TResultError> {
    @Override
    protected long writeBody(HttpURLConnection receiver$0, boolean onlyCheckLength) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String body = ((BodyRequest)this.getArgs()).getBodyString();
        if (body != null) {
            // The guess runs on both the length pass and the real pass, unless hasContentType
            // already reports a type.
            if (!hasContentType(receiver$0)) {
                String contentType;
                // Content type is guessed from the body's format
                if (body.length() == 0 || JsonValidator.isJson(body)) {
                    contentType = "application/json";
                } else if (XmlDetector.isXml(body)) {
                    contentType = "text/xml";
                } else {
                    boolean urlEncoded;
                    final String url;
                    // The prefix match is case-sensitive. A body starting with "http" is checked
                    // as a URL as it stands; any other body is appended to a fixed URL prefix
                    // ending in '?', so the body becomes the query part.
                    if (kotlin.text.StringsKt.startsWith(body, "http", false)) {
                        url = body;
                    } else {
                        url = "https://example.com/test?" + body;
                    }
                    final class KeyValueCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                        KeyValueCheck() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            // Only the text after the first '?' counts. Example: "a=1&b=2" becomes
                            // a query whose tail contains '=', giving
                            // application/x-www-form-urlencoded; "hello" has no '=' and gets
                            // text/plain.
                            int q = url.indexOf('?');
                            return q >= 0 && url.substring(q + 1).contains("=");
                        }
                    }
                    Boolean keyValueSet = (Boolean) ResourceStrings.safely(null, (kotlin.jvm.functions.Function0) new KeyValueCheck(), 1, null);
                    // A null result from safely counts as not form data.
                    if (keyValueSet != null) {
                        urlEncoded = keyValueSet.booleanValue();
                    } else {
                        urlEncoded = false;
                    }
                    contentType = urlEncoded ? "application/x-www-form-urlencoded" : "text/plain";
                }
                receiver$0.setRequestProperty(NetUtils.getContentTypeHeader(), contentType);
            }
            // In the length pass openOutputStream returns null, so writeString receives a null
            // stream.
            return NetUtils.writeString(openOutputStream(receiver$0, onlyCheckLength), body);
        }
        // No body yields 0, which makes sendBody skip fixed-length streaming and the progress
        // total.
        return 0L;
    }

    @Override
    public Long getContentLength() {
        String body = ((BodyRequest)this.getArgs()).getBodyString();
        // Returns the body's String.length(), or 0 when the body is null, and never null.
        return body != null ? (long) body.length() : 0L;
    }

    public StringBodyHttp(TArgs args) {
        super(args);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(args, "args");
    }
}
