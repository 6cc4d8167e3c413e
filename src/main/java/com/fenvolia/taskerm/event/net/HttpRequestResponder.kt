package com.fenvolia.taskerm.event.net

import com.fenvolia.taskerm.net.http.HttpServer
import com.fenvolia.taskerm.net.http.HttpServerRequest
import com.fenvolia.taskerm.net.http.HttpServerResponse
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the requests a server received until a task answers them by request id (HTTP Response).
 */
class HttpRequestResponder(private val server: HttpServer) {
    /** Remembers each request the server publishes; dispose to stop. */
    fun watch(): Disposable = server.requests.subscribe { request -> pending[request.id] = PendingRequest(server, request) }

    private class PendingRequest(val server: HttpServer, val request: HttpServerRequest)

    companion object {
        private val pending = ConcurrentHashMap<String, PendingRequest>()

        /** Sends the response for the request with this id; throws if no such request is waiting. */
        fun respond(requestId: String, response: HttpServerResponse) {
            val pendingRequest = pending.remove(requestId) ?: throw RuntimeException("No request waiting with id $requestId")
            pendingRequest.server.respond(pendingRequest.request, response)
        }
    }
}
