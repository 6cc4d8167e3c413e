/*
 * Base class for actions that start another activity for a result and turn its reply into a
 * SimpleResult. execute calls startForResult, which blocks on the subclass's
 * getIntentToStartForResult and starts that Intent with request code 12. It then returns a Single
 * built on a lazily created SingleSubject, which onActivityResult later completes. From there an
 * optional millisecond timeout applies, then the modifyPublisherBeforeReturning hook, then
 * getResult maps the reply Intent to the final result. An RxJava SingleSubject terminates only
 * once, so each instance serves a single run.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.SingleSubject;

import java.io.FileNotFoundException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;

public abstract class GenericActionActivityForResult extends GenericActionActivity {
    private final Long timeout;
    /**
     * Created on first getPublisher call. The same subject is shared by execute, which subscribes,
     * and onActivityResult, which completes it.
     */
    private final Lazy publisherDelegate = LazyKt.lazy(IntentPublisherFactory.INSTANCE);

    private static String randomId() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    @Override
    public Class<ActivityGenericActionForResult> getRunnerClass() {
        return ActivityGenericActionForResult.class;
    }

    /**
     * startForResult calls blockingGet on this, so the calling thread waits until the Single
     * emits.
     */
    public abstract Single<Intent> getIntentToStartForResult(Activity context);

    /**
     * Default ignores the reply Intent and succeeds. Subclasses override it to read data from the
     * reply.
     */
    public Single<SimpleResult> getResult(Context context, Intent intent) throws FileNotFoundException {
        Single<SimpleResult> single = Single.just(new SuccessResult());
        return single;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // request code used by startForResult
            case 12:
                // A non-null specific result decides the outcome on its own and resultCode is
                // ignored. A null result falls back to the RESULT_OK check below.
                SimpleResult resultSpecific = checkResultSpecific(activity, requestCode, resultCode, intent);
                if (resultSpecific != null) {
                    if (intent == null) {
                        // An empty Intent replaces a missing reply, so the subject is never
                        // completed with null.
                        intent = new Intent();
                    }
                    // An error result fails the run with its error text as the exception message.
                    if (resultSpecific instanceof SimpleResultError) {
                        SingleSubject<Intent> publisher = getPublisher();
                        RxHelper.emitError(publisher, new RuntimeException(((SimpleResultError) resultSpecific).getError()));
                    } else if (resultSpecific instanceof TaskResult) {
                        // For a TaskResult its success flag decides, and a failure carries the
                        // result's toString text.
                        if (resultSpecific.getSuccess()) {
                            getPublisher().onSuccess(intent);
                        } else {
                            RxHelper.emitError(getPublisher(), new RuntimeException(resultSpecific.toString()));
                        }
                    } else {
                        // Any other non-null result counts as success.
                        getPublisher().onSuccess(intent);
                    }
                } else if (resultCode != Activity.RESULT_OK) {
                    // With no specific verdict, any code other than RESULT_OK (for example
                    // RESULT_CANCELED after pressing back) fails with the getErrorOnResultNotOk
                    // text.
                    RxHelper.emitError(getPublisher(), new RuntimeException(getErrorOnResultNotOk()));
                } else {
                    if (intent == null) {
                        intent = new Intent();
                    }
                    getPublisher().onSuccess(intent);
                }
                return;
            // Replies to other request codes leave the subject pending.
            default:
                return;
        }
    }

    public String getErrorOnResultNotOk() {
        return "Result not OK";
    }

    /**
     * Null means "no opinion" and defers to resultCode in onActivityResult. Any non-null value
     * takes over the decision.
     */
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        return null;
    }

    protected Single<Intent> modifyPublisherBeforeReturning(Single<Intent> publisher) {
        return publisher;
    }

    /**
     * errorGetter is invoked only when condition is true, so building the message costs nothing on
     * success.
     */
    protected final SimpleResult getSimpleResultErrorIf(boolean condition, Function0<String> errorGetter) {
        return condition ? new SimpleResultError(errorGetter.invoke()) : new SuccessResult();
    }

    @Override
    public Single<SimpleResult> execute(final ActivityGenericAction context, CoroutineScope coroutineScope) {
        try {
            // A failure here, including one thrown from blockingGet inside startForResult, is
            // returned as a plain error Single. It skips the error mapping below and does not
            // finish the runner activity.
            startForResult((Activity) context);
        } catch (Throwable t) {
            Single<SimpleResult> error = Single.error(t);
            return error;
        }
        SingleSubject<Intent> publisher = getPublisher();
        Single<Intent> single = publisher;
        if (this.timeout != null) {
            // For example, a timeout of 30000 makes the wait fail with a TimeoutException after 30
            // seconds, which then goes through the error handler below.
            single = single.timeout(this.timeout, TimeUnit.MILLISECONDS);
        }
        Single<SimpleResult> onErrorResumeNext = modifyPublisherBeforeReturning(single).flatMap(new Function<Intent, SingleSource<? extends SimpleResult>>() {
            @Override
            public SingleSource<? extends SimpleResult> apply(Intent it) throws FileNotFoundException {
                return getResult(context, it);
            }
        }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends SimpleResultError>>() {
            @Override
            public SingleSource<? extends SimpleResultError> apply(Throwable it) {
                // Any error from the wait, the hook or getResult finishes the runner activity and
                // is converted into a SimpleResultError. So the returned Single emits a result
                // instead of failing.
                EasyActivityKt.finishEasyActivity((Activity) context);
                return Single.just(new SimpleResultError(it));
            }
        });
        return onErrorResumeNext;
    }

    protected void startForResult(Activity context) throws IntentSender.SendIntentException {
        // Request code 12 must match the case in onActivityResult, or the reply is ignored.
        context.startActivityForResult(getIntentToStartForResult(context).blockingGet(), 12);
    }

    public GenericActionActivityForResult(String id, Long timeout) {
        super(id);
        this.timeout = timeout;
    }

    public final Long getTimeout() {
        return this.timeout;
    }

    public GenericActionActivityForResult(String id) {
        this(id, null);
    }

    // Default-argument constructor: bit 1 of the mask makes a random id, bit 2 leaves no timeout
    public GenericActionActivityForResult(String id, Long timeout, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? randomId() : id, (mask & 2) != 0 ? null : timeout);
    }

    public GenericActionActivityForResult(Long timeout) {
        // Each instance built this way gets a fresh UUID as its id.
        this(randomId(), timeout);
    }

    private final SingleSubject<Intent> getPublisher() {
        Lazy lazy = this.publisherDelegate;
        return (SingleSubject<Intent>) lazy.getValue();
    }
}
