/*
 * IntentService that runs generic actions delivered as intents, one at a time on its worker
 * thread. Each intent becomes a HelperGenericAction executed with a service-wide coroutine scope,
 * while a short notification is shown through the service helper. The helper and the scope are
 * both created lazily on first use and torn down in onDestroy. There, helper subscriptions are
 * disposed first, then the scope is cancelled so unfinished coroutines stop.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.IntentService;
import android.content.Intent;

import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.helper.RxDisposableHost;
import com.fenvolia.taskerm.helper.ServiceHelper;
import com.fenvolia.taskerm.coroutines.HelperProvider;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ForegroundServiceKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import net.ixletro.android.taskerm.ThemeUtils;

public final class ServiceGenericAction extends IntentService implements HelperProvider, HelperMarker {
    private final Lazy coroutineScopeDelegate = LazyKt.lazy(CoroutineScopeProvider.INSTANCE);
    private final Lazy helperDelegate;

    @Override
    public RxDisposableHost getHelper() {
        return getHelperService();
    }

    public ServiceHelper<ServiceGenericAction> getHelperService() {
        Lazy lazy = this.helperDelegate;
        return (ServiceHelper<ServiceGenericAction>) lazy.getValue();
    }

    @Override
    public CoroutineScope getCoroutineScope() {
        Lazy lazy = this.coroutineScopeDelegate;
        return (CoroutineScope) lazy.getValue();
    }

    @Override
    public void onCreate() {
        ServiceGenericAction serviceGenericAction = this;
        // The notification is refreshed here before super.onCreate, and again for every handled
        // intent.
        ForegroundServiceKt.refreshUselessNotificationFor(serviceGenericAction, "GenericAction");
        super.onCreate();
        getHelperService().onCreate();
        try {
            // If the theme lookup fails, the error goes to the error handler instead of aborting
            // service creation.
            setTheme(ThemeUtils.getThemeId(serviceGenericAction));
        } catch (Throwable th) {
            RxHelper.handleError(serviceGenericAction, th);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ForegroundServiceKt.refreshUselessNotificationFor(this, "GenericAction");
        // A null intent is skipped without executing or failing anything.
        if (intent != null) {
            HelperGenericAction helperGenericAction = new HelperGenericAction<>(this, intent);
            // The quick notification's completable is subscribed through the service helper, so
            // dispose2 in onDestroy can stop it.
            RxDisposableHost.subscribeCompletable(getHelperService(), ForegroundServiceKt.showQuickNotification(this), (Function0) null, 2, null);
            helperGenericAction.execute(getCoroutineScope(), null, null);
            // An action that could not be run has not answered: its caller's Single fails.
            InProgressActions.fail(intent.getStringExtra("EXTRA_ID"), new RuntimeException("Generic action ended without an answer"));
        }
    }

    @Override
    public void onDestroy() {
        getHelperService().dispose2();
        super.onDestroy();
        // The scope is cancelled after super.onDestroy; cancelling with a null cause uses the
        // default CancellationException.
        CoroutineScopeKt.cancel(getCoroutineScope(), null);
    }

    public ServiceGenericAction() {
        super("ServiceGenericAction");
        // creates the service helper on first use
        final class HelperFactory extends Lambda implements Function0 {
            HelperFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return create();
            }

            public final ServiceHelper<ServiceGenericAction> create() {
                return new ServiceHelper<>(ServiceGenericAction.this, "GenericAction");
            }
        }
        // HelperFactory runs only on the first getHelperService call, so each service instance
        // creates its helper once.
        this.helperDelegate = LazyKt.lazy(new HelperFactory());
    }
}
