/*
 * Runs a socket-based HTTP server whose requests are answered by outside subscribers. start runs
 * an accept loop on a dedicated listening thread and hands each accepted socket, wrapped in an
 * HttpConnection, to a cached scheduler. A request with a method other than OPTIONS is registered
 * in pendingResponses under its id and then published on requests. The connection waits up to 10 s
 * unless extendTimeout changes that; respond completes it by id. stop clears the volatile running
 * flag, closes the socket and shuts down both thread pools.
 */
package com.fenvolia.taskerm.net.http;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.Unit;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.rx.TimeoutSubject;
import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Logger2;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

import net.ixletro.android.taskerm.R;

import java.io.File;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpServer {
    private final Context context;
    private final int port;
    private final int backlog;
    /**
     * Passed to every HttpConnection so a connection can turn a String into a File.
     */
    private final kotlin.jvm.functions.Function1<String, File> fileProvider;

    public final Context getContext() {
        return context;
    }

    public final int getPort() {
        return port;
    }

    public final kotlin.jvm.functions.Function1<String, File> getFileProvider() {
        return fileProvider;
    }

    public HttpServer(Context context, int port, int backlog, kotlin.jvm.functions.Function1<? super String, ? extends File> fileProvider) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(fileProvider, "fileProvider");
        this.context = context;
        this.port = port;
        this.backlog = backlog;
        this.fileProvider = (kotlin.jvm.functions.Function1<String, File>) fileProvider;
        // Supplies the scheduler that runs the accept loop; stop shuts it down.
        this.listeningThread = Lazies.newThread("HttpServerListening:" + this.port);
        // Built on first getThreads call, so calling stop before any request creates this
        // scheduler only to shut it down.
        this.threads = LazyKt.lazy(new kotlin.jvm.functions.Function0<Scheduler>() {
            @Override
            public Scheduler invoke() {
                return RxHelper.newCachedScheduler("HttpServer:" + getPort());
            }
        });
        // Opens a ServerSocket on the configured port and backlog; a failure such as BindException
        // is rethrown unchanged through sneakyThrow.
        this.socketHolder = Lazies.valueHolder(new kotlin.jvm.functions.Function0<ServerSocket>() {
            @Override
            public ServerSocket invoke() {
                try {
                    return new ServerSocket(getPort(), backlog);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        });
        // A PublishSubject delivers only requests emitted after a subscriber joins, so requests
        // arriving with no subscriber are dropped from the stream and their connections wait until
        // the timeout.
        this.requestSubject = PublishSubject.create();
        this.requests = RxHelper.observeAndSubscribeInBackground(this.requestSubject);
        this.pendingResponses = new ConcurrentHashMap<>();
    }

    private final Logger2 listeningThread;

    private final kotlin.Lazy threads;

    private final ValueHolder<ServerSocket> socketHolder;

    private final PublishSubject<HttpServerRequest> requestSubject;

    public final Observable<HttpServerRequest> getRequests() {
        return requests;
    }

    private final Observable<HttpServerRequest> requests;

    /**
     * Keyed by request id; an entry lives from just before the request is published until respond,
     * the timeout or disposal removes it.
     */
    private final ConcurrentHashMap<String, TimeoutSubject<HttpServerResponse>> pendingResponses;

    public final void start() {
        // Repeated start calls are ignored while running; the flag is set before the loop is
        // scheduled.
        if (isRunning()) return;
        HttpLog.log("Starting server");
        running = true;
        RxHelper.runOnScheduler(listeningThread.getScheduler(), new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                listen();
                return Unit.INSTANCE;
            }

            public final void listen() {
                while (true) {
                    // Checked at the top of each pass, so after stop the loop ends once accept
                    // fails or the retry sleep finishes.
                    if (!running) return;
                    try {
                        HttpLog.log("Listening on port " + getPort());
                        // If accept or connection setup throws, the handler logs it; a
                        // BindException also shows a notification for this port and stops the
                        // server, so the loop ends instead of retrying forever.
                        final HttpConnection httpConnection = (HttpConnection) ResourceStrings.tryOrNull(new kotlin.jvm.functions.Function1<Throwable, Void>() {
                            @Override
                            public Void invoke(Throwable it) {
                                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                                HttpLog.log("Couldn't get socket. Trying again in a bit...", it);
                                if (it instanceof BindException) {
                                    HttpLog.showNotification(
                                            context,
                                            ResourceStrings.getString(R.string.http_server_errors, HttpServer.this.getContext()),
                                            ResourceStrings.getString(R.string.error_create_server, HttpServer.this.getContext(), String.valueOf(HttpServer.this.getPort()), it.getMessage() == null ? "Unknown Error" : it.getMessage()),
                                            String.valueOf(HttpServer.this.getPort()) + "httpbindexception"
                                    );
                                    HttpServer.this.stop();
                                }
                                return null;
                            }
                        }, new kotlin.jvm.functions.Function0<HttpConnection>() {
                            @Override
                            public HttpConnection invoke() {
                                try {
                                    Socket socket = socketHolder.getValue().accept();
                                    return new HttpConnection(socket, getFileProvider());
                                } catch (Throwable e) {
                                    throw sneakyThrow(e);
                                }
                            }
                        });
                        // A failed accept waits 3000 ms before retrying, so a persistent error
                        // does not spin the listening thread.
                        if (httpConnection == null) {
                            HttpLog.log("Couldn't get socket. Trying again in a bit...");
                            MiscUtils.sleepMillis(3000L);
                            continue;
                        }
                        // Each connection is served on the cached scheduler, so the listening
                        // thread goes straight back to accept.
                        RxHelper.runOnScheduler(getThreads(), new kotlin.jvm.functions.Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                handleRequest();
                                return Unit.INSTANCE;
                            }

                            public final void handleRequest() {
                                HttpLog.log("Accepted request");
                                try {
                                    httpConnection.respond(new kotlin.jvm.functions.Function1<HttpServerRequest, Single<HttpServerResponse>>() {
                                        @Override
                                        public Single<HttpServerResponse> invoke(HttpServerRequest it) {
                                            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                                            // A request with no method gets 404 without reaching
                                            // subscribers.
                                            if (it.getMethod() == null || it.getMethod().isEmpty())
                                                return Single.just(new HttpServerResponse(HttpStatusCode._404.getCode()));
                                            // OPTIONS requests get 200 directly and are never
                                            // published.
                                            if (it.getMethod().equals("OPTIONS"))
                                                return Single.just(new HttpServerResponse(HttpStatusCode._200.getCode()));
                                            // Registered before onNext so a subscriber that
                                            // answers at once finds the entry; 10000 ms is the
                                            // default wait.
                                            final TimeoutSubject<HttpServerResponse> timeoutSubject = new TimeoutSubject<HttpServerResponse>(10000L);
                                            pendingResponses.put(it.getId(), timeoutSubject);
                                            requestSubject.onNext(it);
                                            // doFinally runs on success, error or disposal,
                                            // cancelling the timer and dropping the entry so
                                            // finished or timed-out requests do not accumulate.
                                            return timeoutSubject.getSubject().doFinally(new Action() {
                                                @Override
                                                public final void run() {
                                                    timeoutSubject.cancelTimeout();
                                                    pendingResponses.remove(it.getId());
                                                }
                                            });
                                        }
                                    });
                                } catch (Throwable e) {
                                    // A failure on one connection is logged and does not affect
                                    // the accept loop.
                                    HttpLog.log("Error responding", e);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        // A timeout while waiting for a client just retries
                        if (!(e instanceof SocketTimeoutException)) {
                            HttpLog.log("Error listening", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Volatile because start and stop write it on caller threads while the listening thread reads
     * it.
     */
    private volatile boolean running;

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * Completes the waiting Single for this request. An id not in the map, because it was already
     * answered, timed out or never registered, throws; for example, a second respond to the same
     * request fails.
     */
    public final void respond(HttpServerRequest request, HttpServerResponse response) throws Throwable {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(request, "request");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
        String id = request.getId();
        TimeoutSubject<HttpServerResponse> singleSubjectVariable = pendingResponses.get(id);
        if (singleSubjectVariable == null) {
            throw new RuntimeException("Sending response to invalid request id: " + id);
        }
        singleSubjectVariable.getSubject().onSuccess(response);
        pendingResponses.remove(id);
    }

    /**
     * Unknown or already finished ids are silently ignored, unlike respond.
     */
    public final void extendTimeout(HttpServerRequest request, long timeout) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(request, "request");
        String id = request.getId();
        TimeoutSubject<HttpServerResponse> singleSubjectVariable = pendingResponses.get(id);
        if (singleSubjectVariable == null) {
            return;
        }
        singleSubjectVariable.setTimeoutMillis(timeout);
    }

    /**
     * Each shutdown step runs in its own tryOrNull$default, so a failure closing the socket still
     * lets both pools shut down. The flag is cleared first so the loop sees it once the closed
     * socket breaks accept.
     */
    public final void stop() {
        Log.d("HttpServer", "Stopping server");
        running = false;
        ResourceStrings.tryOrNull$default(null, new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    socketHolder.getValue().close();
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }
        }, 1, null);

        ResourceStrings.tryOrNull$default(null, new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                getThreads().shutdown();
                return Unit.INSTANCE;
            }
        }, 1, null);
        ResourceStrings.tryOrNull$default(null, new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                listeningThread.shutdown();
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    private final Scheduler getThreads() {
        return (Scheduler) this.threads.getValue();
    }

    // Rethrows checked exceptions unchanged from inside the Kotlin function callbacks
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Property reference for the lazily created threads scheduler.
     */
    static final kotlin.reflect.KProperty[] delegates =
            {(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HttpServer.class), "threads", "getThreads()Lio/reactivex/Scheduler;"))
            };
}
