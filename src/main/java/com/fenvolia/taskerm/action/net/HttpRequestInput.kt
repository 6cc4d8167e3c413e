package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import java.net.URLEncoder

/** The HTTP methods HTTP Request can send; the name is sent as is. */
enum class MobileNetworkTypeHelper { GET, POST, HEAD, PUT, PATCH, DELETE, OPTIONS, TRACE }

/**
 * Arguments of HTTP Request, in argument order: the method, the URL, the headers and the query
 * parameters (one "name:value" a line), the body, a file to send ("prefix:path" names its form
 * field), a file to save the response to, the timeout in seconds, and whether any certificate is
 * trusted, redirects are followed and cookies are used.
 */
class HttpRequestInput(
    @get:TaskerInputField(argNo = 0) var method: MobileNetworkTypeHelper? = null,
    @get:TaskerInputField(argNo = 1) var url: String? = null,
    @get:TaskerInputField(argNo = 2) var headers: String? = null,
    @get:TaskerInputField(argNo = 3) var queryParameters: String? = null,
    @get:TaskerInputField(argNo = 4) var body: String? = null,
    @get:TaskerInputField(argNo = 5) var file: String? = null,
    @get:TaskerInputField(argNo = 6) var fileOutput: String? = null,
    @get:TaskerInputField(argNo = 7) var timeoutSeconds: Int? = null,
    @get:TaskerInputField(argNo = 8) var trustAnyCertificate: Boolean? = null,
    @get:TaskerInputField(argNo = 9) var followRedirects: Boolean? = null,
    @get:TaskerInputField(argNo = 10) var useCookies: Boolean? = null
) {
    var javascriptDelay: Int? = null
    val javascriptDelayNotNull: Int get() = javascriptDelay ?: 0

    val timeoutMs: Long get() = (timeoutSeconds?.takeIf { it > 0 } ?: 30) * 1000L

    val realBody: String? get() = body?.takeIf { it.isNotEmpty() }

    val realFile: String? get() = file?.takeIf { it.isNotEmpty() }

    /** The URL with each "name:value" line of the query parameters appended, URL encoded. */
    val urlWithQueryParameters: String?
        get() {
            val base = url ?: return null
            val query = queryParameters?.lines()?.filter { it.contains(":") }?.joinToString("&") {
                val (name, value) = it.split(":", limit = 2)
                URLEncoder.encode(name.trim(), "UTF-8") + "=" + URLEncoder.encode(value.trim(), "UTF-8")
            }
            if (query.isNullOrEmpty()) return base
            return base + (if (base.contains("?")) "&" else "?") + query
        }
}
