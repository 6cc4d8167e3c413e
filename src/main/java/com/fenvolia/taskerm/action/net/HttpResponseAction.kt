/*
 * Registers HTTP Response with ActionBase. Its spec lists ten arguments, with the port first and
 * the request id through the redirect URL after it, in the same order as HttpRespondInput's
 * argument numbers 1 to 9. The three factories supply the input, the HttpRequestEdit editor and
 * the HttpRespondAction executor.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * HTTP Response: answers a request that the HTTP Request event received (by its %http_request_id)
 * through HttpRespondAction; edited with HttpRequestEdit, which keeps argument 0 hidden.
 */
class HttpResponseAction : ActionBase<HttpRespondInput, HttpRequestEdit, HttpRespondAction>(ActionSpec(
    959, R.string.an_http_response, 80, 0, "http_response",
    0, R.string.pl_port, "1:65535", 1, 0,
    1, R.string.pl_request_id, "t:1", 1, 1,
    1, R.string.pl_status_code, "t:1:?", 1, 0,
    1, R.string.pl_headers, "t:3:?", 1, 0,
    0, R.string.pl_type, "", 0, 1,
    1, R.string.pl_body, "t:3:?", 1, 0,
    1, R.string.pl_file, "f:?", 1, 0,
    1, R.string.pl_mime_type, "t:1:?", 1, 0,
    3, R.string.pl_file_inline, "", 0, 0,
    1, R.string.pl_url, "t:1:?", 1, 0
)) {
    /**
     * The input's annotated getters cover arguments 1 through 9 only, so the port is not part of
     * it.
     */
    override fun createInput() = HttpRespondInput()

    /**
     * A new editor is made for each ActionEdit it is given.
     */
    override fun createEdit(edit: ActionEdit) = HttpRequestEdit(edit, this)

    /**
     * A new executor is made for each run, bound to that run's task variables.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        HttpRespondAction(service, action, taskVars, this)
}
