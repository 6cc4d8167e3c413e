package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.net.ResponseInfo
import java.io.File

/** What HTTP Request outputs: the response code, length and headers, and the file the response was saved to. */
@TaskerOutputObject(varPrefix = "http")
open class HTTPRequestOutput(val responseInfo: ResponseInfo, val file: File? = null) {
    @get:TaskerOutputVariable("response_code", labelResIdName = "http_response_code")
    val responseCode: Int? get() = responseInfo.code

    @get:TaskerOutputVariable("response_length", labelResIdName = "http_response_length")
    val responseLength: Long? get() = responseInfo.length

    @get:TaskerOutputVariable("headers", labelResIdName = "http_headers")
    val headers: Array<String>? get() = responseInfo.headers?.map { "${it.key}:${it.value}" }?.toTypedArray()

    @get:TaskerOutputVariable("file_output", labelResIdName = "http_file_output")
    val fileOutput: String? get() = file?.absolutePath
}

/** HTTP Request's output when the response came as text (or as the error message when the request failed). */
class HTTPRequestTextOutput(text: String?, responseInfo: ResponseInfo) : HTTPRequestOutput(responseInfo) {
    @get:TaskerOutputVariable("data", labelResIdName = "http_data")
    val data: String? = text
}
