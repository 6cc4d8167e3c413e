package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject

/** What HTTP Response outputs: nothing; the action only reports that the response was handed over. */
@TaskerOutputObject(varPrefix = "http_response")
class HTTPResponseOutput
