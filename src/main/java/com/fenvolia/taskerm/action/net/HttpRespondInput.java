/*
 * Holds the arguments of HTTP Response as a mutable Java bean. Each getter's TaskerInputField
 * gives the argument number it is read from, 1 through 9, so argument 0 has no field here. Every
 * field is a reference type, so an unset argument stays null.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/**
 * The HTTP response to send to a received request: the request's id, status code, headers, body
 * type and, by type, the text body, the file (and whether it is shown inline), a custom content
 * type or the redirect URL.
 */
public final class HttpRespondInput {
    private String requestId;
    /**
     * Kept as text; nothing in this class parses or range-checks it.
     */
    private String statusCode;
    private String headers;
    /**
     * Decides which of the following fields apply: body for Text, file with customType and
     * fileInline for File, url for Redirect.
     */
    private HttpBodyType bodyType;
    private String body;
    private String file;
    private String customType;
    /**
     * Boxed, so an unset value is null rather than false.
     */
    private Boolean fileInline;
    private String url;

    /**
     * Numbering starts at 1 because argument 0 of the action, the port, is not mapped to any
     * field.
     */
    @TaskerInputField(argNo = 1)
    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @TaskerInputField(argNo = 2)
    public String getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @TaskerInputField(argNo = 3)
    public String getHeaders() {
        return this.headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    /**
     * Read as an HttpBodyType constant, or null when the argument is unset.
     */
    @TaskerInputField(argNo = 4)
    public HttpBodyType getBodyType() {
        return this.bodyType;
    }

    public void setBodyType(HttpBodyType bodyType) {
        this.bodyType = bodyType;
    }

    @TaskerInputField(argNo = 5)
    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @TaskerInputField(argNo = 6)
    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Argument 7 is the mime type entry of the action's spec.
     */
    @TaskerInputField(argNo = 7)
    public String getCustomType() {
        return this.customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    @TaskerInputField(argNo = 8)
    public Boolean getFileInline() {
        return this.fileInline;
    }

    public void setFileInline(Boolean fileInline) {
        this.fileInline = fileInline;
    }

    @TaskerInputField(argNo = 9)
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
