package com.fenvolia.taskerm.event.net

import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.net.http.HttpServer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import net.ixletro.android.taskerm.Event
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** The port the app's HTTP server listens on for the profile. */
class InputHttpRequestEvent(@get:TaskerInputField(argNo = 0) var port: Int? = null)

/** The request received: its id (which HTTP Response answers), method and body (text, or the file it was saved to). */
@TaskerOutputObject(varPrefix = "http_request")
class OutputHttpRequest(
    @get:TaskerOutputVariable("id")
    val id: String,
    @get:TaskerOutputVariable("method")
    val method: String?,
    @get:TaskerOutputVariable("body")
    val body: String?
)

/**
 * HTTP Request: the app's HTTP server on the profile's port received a request. While a profile
 * uses the event, the monitor runs a server on each of their ports (start); each request waits
 * for a task's HTTP Response (HttpRequestResponder) and fires the event.
 */
class EventHttpRequest : MonitorEventBase<InputHttpRequestEvent>(
    EventSpec(2110, R.string.en_http_request, 30, null, null, "http_request", 0, R.string.pl_port, "1:65535", 1, 1)
) {
    override fun createInput() = InputHttpRequestEvent()

    override fun compareEvent(context: MonitorService, configured: InputHttpRequestEvent, occurred: InputHttpRequestEvent, occurredEvent: TaskerEvent) =
        configured.port == null || configured.port == occurred.port

    /** Starts a server on the port of each configured event; disposing stops them. */
    fun start(monitor: MonitorService, events: List<Event>): Disposable {
        val all = CompositeDisposable()
        for (port in events.mapNotNull { getInput(it, monitor, null).port }.distinct()) {
            val server = HttpServer(monitor, port, 100) { id -> File(monitor.cacheDir, "http_request_$id") }
            all.add(HttpRequestResponder(server).watch())
            all.add(server.requests.subscribe { request ->
                val body = request.body?.content?.let { if (it is File) it.absolutePath else it.toString() }
                trigger(monitor, monitor, InputHttpRequestEvent(port), OutputHttpRequest(request.id, request.method, body))
            })
            server.start()
            all.add(Disposables.fromAction { server.stop() })
        }
        return all
    }
}
