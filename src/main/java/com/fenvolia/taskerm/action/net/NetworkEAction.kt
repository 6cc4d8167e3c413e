/*
 * Registers HTTP Request. The spec's eleven arguments line up with argNo 0 to 10 of
 * HttpRequestInput, from the method through use cookies. The editor is an ActionEditHelper with no
 * overrides, and HttpRequestAction runs the request.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** HTTP Request: sends an HTTP request (HttpRequestAction) and outputs the response. */
class NetworkEAction : ActionBase<HttpRequestInput, ActionEditHelper<HttpRequestInput>, HttpRequestAction>(ActionSpec(
    952, R.string.an_http_request, 80, 0, "http_request",
    0, R.string.pl_method, "", 0, 1,
    1, R.string.pl_url, "t:1", 1, 1,
    1, R.string.pl_headers, "t:3:?", 1, 0,
    1, R.string.pl_query_parameters, "t:3:?", 1, 0,
    1, R.string.pl_body, "t:3:?", 1, 0,
    1, R.string.pl_file_to_send, "f:?", 1, 0,
    1, R.string.pl_file_to_save_with_output, "f:?", 1, 0,
    0, R.string.pl_timeout_seconds, "1:3600", 1, 0,
    3, R.string.pl_trust_any_certificate, "", 0, 0,
    3, R.string.pl_follow_redirects, "", 0, 0,
    3, R.string.pl_use_cookies, "", 0, 0
)) {
    /**
     * Every field starts null. HttpRequestInput's timeoutMs then falls back to 30 s, giving 30000
     * ms, when argument 7 is unset or 0. javascriptDelay has no argument number, so
     * javascriptDelayNotNull reads 0 unless the field is set.
     */
    override fun createInput() = HttpRequestInput()

    /**
     * An anonymous subclass with no overrides supplies the default editor for all eleven
     * arguments.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<HttpRequestInput> = object : ActionEditHelper<HttpRequestInput>(edit, this) {}

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        HttpRequestAction(service, action, taskVars, this)
}
