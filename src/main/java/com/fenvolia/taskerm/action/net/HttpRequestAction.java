/*
 * Performs one HTTP request described by the action's input and waits for it on the IO scheduler,
 * bounded by the input's timeout. The method and URL are checked first, and the URL is given a
 * scheme if it has none. Any upload file is resolved next, then the request class is chosen from
 * whether a body and a file are present. Headers, a default user agent, redirects, cookies and the
 * optional certificate override are then applied. A text body or the downloaded file comes back as
 * output and is also stored on the task runner; failures become an HttpErrorException carrying the
 * status code.
 */
package com.fenvolia.taskerm.action.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.net.BodyRequest;
import com.fenvolia.taskerm.net.ContentRequest;
import com.fenvolia.taskerm.net.HttpRequest;
import com.fenvolia.taskerm.net.NetUtils;
import com.fenvolia.taskerm.net.PathFileUpload;
import com.fenvolia.taskerm.net.ResponseInfo;
import com.fenvolia.taskerm.net.StreamContentRequest;
import com.fenvolia.taskerm.net.StreamSource;
import com.fenvolia.taskerm.util.CacheFileUtils;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.IntProvider;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.ThrowableError;

import com.fenvolia.taskerm.rx.RxHelper;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.Utils;

@TargetApi(28)
public final class HttpRequestAction extends TaskerActionExecutor<HttpRequestInput> {
    /** Requests run off the runner's thread while their task waits, so a task that answers them can run. */
    @Override
    public Scheduler getScheduler() {
        return RxHelper.IO_SCHEDULER;
    }

    public HttpRequestAction(ExecuteService service, TaskerAction taskerAction, Bundle taskVars, ActionBase<HttpRequestInput, ?, ?> actionBase) {
        super(service, taskerAction, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(HttpRequestInput input) {
        File cachedFile;
        // The enum constant's name is sent as the HTTP verb; a null method falls through to the
        // "No HTTP method specified" error at the end.
        MobileNetworkTypeHelper method = input.getMethod();
        if (method != null) {
            String methodName = method.name();
            if (methodName != null) {
                String string;
                String url = input.getUrlWithQueryParameters();
                if (url != null) {
                    // URLs without a scheme default to https
                    if (!kotlin.text.StringsKt.startsWith(url, "http", false)) {
                        url = "https://" + url;
                    }
                    String body = input.getRealBody();
                    String file = input.getRealFile();
                    String fileVarName = null;
                    // A file given as "prefix:path" is split into its prefix and the path
                    if (!(file == null || !kotlin.text.StringsKt.contains((CharSequence) file, (CharSequence) ":", false))) {
                        // The split is on every colon and only the first two pieces are kept, so
                        // "field:/a/b.txt" gives prefix "field" and path "/a/b.txt".
                        List tuple3 = kotlin.text.StringsKt.split((CharSequence) file, new String[]{":"}, false, 0);
                        file = (String) tuple3.get(1);
                        fileVarName = (String) tuple3.get(0);
                    }
                    if (StringUtils.hasValue(file)) {
                        // The path is resolved against the action's root mode; if resolution
                        // returns null, file becomes null and the request is built as if no upload
                        // was given.
                        cachedFile = getService().resolveFile(file, getAction().getRootMode(), false, true, false);
                        if (cachedFile != null) {
                            string = cachedFile.getAbsolutePath();
                        } else {
                            string = null;
                        }
                        file = string;
                    }
                    String fileDownload = input.getFileOutput();
                    if (fileDownload != null) {
                        cachedFile = CacheFileUtils.toFile(fileDownload);
                    } else {
                        cachedFile = null;
                    }
                    Class cls = String.class;
                    // With an output file the response type becomes File, so the body is saved
                    // there instead of being returned as a String.
                    if (cachedFile != null) {
                        cls = File.class;
                    }
                    HttpRequest httpRequest;
                    Single<Object> httpGetSingle = null;
                    input.getJavascriptDelayNotNull();
                    // Request class by input: body and file gives ContentRequest, body alone gives
                    // BodyRequest, file alone gives StreamContentRequest, and neither gives a
                    // plain HttpRequest.
                    if (body != null) {
                        if (file != null) {
                            StreamSource pathFileUpload = new PathFileUpload(file, fileVarName);
                            httpRequest = new ContentRequest(pathFileUpload, body, url, methodName, cls, MessageError.class, httpGetSingle, null, cachedFile);
                        } else {
                            httpRequest = new BodyRequest(body, url, methodName, cls, MessageError.class, httpGetSingle, null, cachedFile);
                        }
                    } else if (file != null) {
                        httpRequest = new StreamContentRequest(new PathFileUpload(file, fileVarName), url, methodName, cls, MessageError.class, httpGetSingle, null, cachedFile);
                    } else {
                        httpRequest = new HttpRequest(url, methodName, cls, MessageError.class, cachedFile, httpGetSingle, null, null, null, null, false, false, 4032, null);
                    }
                    string = input.getHeaders();
                    HashMap<String, String> headers;
                    // A missing header string, or one the parser rejects by returning null, leaves
                    // an empty map so later puts still work.
                    if (string == null || (headers = HeaderParser.parse(string)) == null) {
                        headers = new HashMap<String, String>();
                    }
                    // The default user agent is added only when the caller set none; HashMap
                    // lookup is case-sensitive, so the key must match
                    // NetUtils.getUserAgentHeader() exactly.
                    if (headers.get(NetUtils.getUserAgentHeader()) == null) {
                        headers.put(NetUtils.getUserAgentHeader(), Utils.getUserAgent(true));
                    }
                    httpRequest.setHeaders(headers);
                    Boolean trustAnyCertificate = input.getTrustAnyCertificate();
                    // The configurer is installed only when the option is explicitly true; null
                    // counts as off.
                    if (trustAnyCertificate != null && trustAnyCertificate.booleanValue()) httpRequest.setConnectionConfigurer(connection -> trustAnyCertificate((HttpURLConnection) connection));
                    Boolean followRedirects = input.getFollowRedirects();
                    // Redirects and cookies both default to off when the input leaves them unset.
                    httpRequest.setAllowRedirects(followRedirects != null ? followRedirects.booleanValue() : false);
                    Context service = (Context) getService();
                    Boolean useCookies = input.getUseCookies();
                    httpRequest.setContext(service, useCookies != null ? useCookies.booleanValue() : false);
                    // execute() fills this in as the response arrives, and the error path reads it
                    // too, so a status seen before a failure still reaches the error output.
                    ResponseInfo responseInfo = new ResponseInfo(null, null, null, null, 15, null);
                    Object objectResolve;
                    try {
                        // blockingGet holds this thread until the request completes; exceeding the
                        // timeout raises an error that lands in the catch below.
                        objectResolve = httpRequest.execute(responseInfo).timeout(input.getTimeoutMs(), TimeUnit.MILLISECONDS).blockingGet();
                    } catch (Throwable e) {
                        HTTPRequestTextOutput errorOutput = new HTTPRequestTextOutput(e.getMessage(), responseInfo);
                        Integer status = errorOutput.getResponseCode();
                        // The error code is the recorded response status, or 1 when none was
                        // recorded; for example, a 404 gives 404, while a connection that never
                        // answered gives 1.
                        HttpErrorException errorInfo = new HttpErrorException(e, status != null ? status.intValue() : 1);
                        return new TaskResult(false, errorOutput, (ErrorInfo) errorInfo);
                    }
                    // Fill in the size when the response didn't report one
                    Long contentLength = responseInfo.getLength();
                    // A length of -1 is treated like a missing one.
                    if (contentLength == null || contentLength.longValue() == -1L) {
                        long j;
                        if (objectResolve instanceof String) {
                            // This counts UTF-16 chars, not bytes: "héllo" gives 5 although it is
                            // 6 bytes in UTF-8.
                            j = ((String) objectResolve).length();
                        } else if (objectResolve instanceof File) {
                            j = ((File) objectResolve).length();
                        } else {
                            j = 0;
                        }
                        responseInfo.setLength(Long.valueOf(j));
                    }
                    HTTPRequestOutput requestOutputForErrorCheck = null;
                    // Text responses are stored whole as the runner's HTTP data, while file
                    // responses store the file's absolute path; a result of any other type leaves
                    // the output null but still succeeds.
                    if (objectResolve instanceof String) {
                        Task taskRunner = getTaskRunner();
                        if (taskRunner != null) {
                            taskRunner.setHttpData((String) objectResolve);
                        }
                        requestOutputForErrorCheck = new HTTPRequestTextOutput((String) objectResolve, responseInfo);
                    } else if (objectResolve instanceof File) {
                        Task taskRunner2 = getTaskRunner();
                        if (taskRunner2 != null) {
                            taskRunner2.setHttpData(((File) objectResolve).getAbsolutePath());
                        }
                        requestOutputForErrorCheck = new HTTPRequestOutput(responseInfo, (File) objectResolve);
                    }
                    return new TaskResult(true, requestOutputForErrorCheck, (ErrorInfo) null);
                }
                return ResultFactory.error("No URL specified");
            }
        }
        return ResultFactory.error("No HTTP method specified");
    }

    /** Lets an HTTPS connection reach a server whose certificate or host name isn't trusted. */
    private static kotlin.Unit trustAnyCertificate(HttpURLConnection connection) {
        // Plain HTTP connections are returned untouched.
        if (connection instanceof HttpsURLConnection) {
            X509TrustManager anyCertificate = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // With this trust manager, both certificate checks accept every chain without
                // inspecting it.
                context.init(null, new TrustManager[]{anyCertificate}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
            } catch (GeneralSecurityException e) {
                // Failing to set up TLS surfaces as an unchecked exception from the configurer.
                throw new IllegalStateException(e);
            }
            ((HttpsURLConnection) connection).setHostnameVerifier((host, session) -> true);
        }
        // Returning Unit lets the method serve as the Kotlin function the request's configurer
        // expects.
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Wraps a request failure together with the HTTP status used as its error code.
     */
    public static final class HttpErrorException extends ThrowableError implements IntProvider {
        private final int getErrorCode;

        @Override
        public int size() {
            // The IntProvider accessor returns the error code, not a size.
            return this.getErrorCode;
        }

        public HttpErrorException(Throwable t, int errorCode) {
            super(t);
            this.getErrorCode = errorCode;
        }
    }
}
