/*
 * Sends a reply to an HTTP request that is waiting for a response, identified by the input's
 * request ID, and hands the reply to HttpRequestResponder. The body kind chooses among three
 * replies: a file, a 302 redirect with a Location header, or text. The content type is taken from
 * the custom type when one is given, otherwise from a default for that kind. A missing ID,
 * response type, numeric status or redirect URL returns an error and sends nothing.
 */
package com.fenvolia.taskerm.action.net;

import android.annotation.TargetApi;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.event.net.HttpRequestResponder;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.net.http.ContentType;
import com.fenvolia.taskerm.net.server.FileResponseBody;
import com.fenvolia.taskerm.net.server.HttpResponseBody;
import com.fenvolia.taskerm.net.http.HttpServerResponse;
import com.fenvolia.taskerm.net.http.HttpStatusCode;
import com.fenvolia.taskerm.net.server.TextResponseBody;
import com.fenvolia.taskerm.util.CacheFileUtils;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.TaskResult;

import java.io.File;
import java.util.HashMap;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

@TargetApi(28)
public final class HttpRespondAction extends TaskerActionExecutor<HttpRespondInput> {
    @Override
    public SimpleResult runAction(HttpRespondInput input) {
        String requestId = input.getRequestId();
        if (requestId == null) {
            return ResultFactory.error("Must include request ID to respond to");
        }
        String headers = input.getHeaders();
        HashMap<String, String> headers2;
        // A missing header string, or one the parser rejects by returning null, leaves an empty
        // map.
        if (headers == null || (headers2 = HeaderParser.parse(headers)) == null) {
            headers2 = new HashMap<String, String>();
        }
        String body = input.getBody();
        if (body == null) {
            // A missing body is sent as an empty text body.
            body = "";
        }
        String file = input.getFile();
        File cachedFile;
        if (file != null) {
            // The file is resolved whatever the body type, but only the File branch reads it; a
            // failed resolution leaves it null.
            cachedFile = getService().resolveFile(file, getAction().getRootMode(), false, true, false);
        } else {
            cachedFile = null;
        }
        // A blank custom type becomes null so the per-kind defaults below apply.
        String customType = StringUtils.emptyToNull(input.getCustomType());
        HttpBodyType bodyType = input.getBodyType();
        if (bodyType != null) {
            int statusCode2;
            if (bodyType != HttpBodyType.Redirect) {
                String statusCode = input.getStatusCode();
                if (statusCode == null) {
                    return ResultFactory.error("Status code must be a number");
                }
                // Parsing is strict: "200" gives 200, while "abc" or " 200" give null and the
                // error.
                Integer parsedStatusCode = kotlin.text.StringsKt.toIntOrNull(statusCode);
                if (parsedStatusCode == null) {
                    return ResultFactory.error("Status code must be a number");
                }
                statusCode2 = parsedStatusCode;
            } else {
                // Redirects always answer with 302
                statusCode2 = HttpStatusCode._302.getCode();
            }
            Boolean inline = input.getFileInline();
            boolean inline2 = inline != null ? inline.booleanValue() : false;
            CharSequence url = (CharSequence) input.getUrl();
            String reponseUrl;
            // An empty URL is treated as no URL.
            if (url == null || url.length() == 0) {
                reponseUrl = null;
            } else {
                reponseUrl = input.getUrl();
            }
            String contentType;
            HttpResponseBody standardOutToFile;
            // A File response whose file did not resolve falls to the text branch and sends the
            // body text instead.
            if (bodyType == HttpBodyType.File && cachedFile != null) {
                contentType = customType;
                if (contentType == null) {
                    // The content type falls back from the custom type to the file's MIME type,
                    // then to generic binary.
                    contentType = CacheFileUtils.getMimeType(cachedFile);
                    if (contentType == null) {
                        contentType = ContentType.Binary.getValue();
                    }
                }
                standardOutToFile = new FileResponseBody(headers2, cachedFile, inline2, contentType);
            } else if (bodyType == HttpBodyType.Redirect) {
                if (reponseUrl == null) {
                    return ResultFactory.error("Must include redirect URL");
                }
                // put replaces any Location header the caller supplied, so the redirect URL always
                // wins.
                headers2.put("Location", reponseUrl);
                contentType = customType;
                if (contentType == null) {
                    contentType = ContentType.PlainText.getValue();
                }
                standardOutToFile = new TextResponseBody(headers2, null, contentType);
            } else {
                contentType = customType;
                if (contentType == null) {
                    contentType = ContentType.PlainText.getValue();
                }
                standardOutToFile = new TextResponseBody(headers2, body, contentType);
            }
            HttpServerResponse response = new HttpServerResponse(statusCode2, standardOutToFile);
            // The response goes out before the action returns; the output object carries no
            // fields.
            HttpRequestResponder.Companion.respond(requestId, response);
            return new TaskResult(true, new HTTPResponseOutput(), (ErrorInfo) null);
        }
        return ResultFactory.error("Must specify a type of response");
    }

    public HttpRespondAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<HttpRespondInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }
}
