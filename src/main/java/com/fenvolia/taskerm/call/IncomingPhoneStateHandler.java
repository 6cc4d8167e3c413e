/*
 * Turns phone-state broadcast extras into PhoneState values and feeds them through one shared
 * subject into a filtering pipeline. handleEvent parses and publishes, and observePhoneState
 * builds the stream that callers consume. Non-ringing states pass straight through, and ringing
 * states with a number pass at once and raise a flag. Ringing states without a number wait out a
 * one-second debounce and are dropped if the flag is up by then. The merged stream is throttled
 * per state string, and a copy delayed by three seconds goes to the caller's subscribe function,
 * where it lowers the flag after a ringing state.
 */
package com.fenvolia.taskerm.call;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.Schedulable;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.TaskerLog;

public final class IncomingPhoneStateHandler {
    /**
     * Created on first use, whether by publishing or by observing; as a PublishSubject it delivers
     * only states published after a subscriber attaches.
     */
    private final Lazy<PublishSubject<PhoneState>> phoneStatePublisherLazy = LazyKt.lazy(new Function0<PublishSubject<PhoneState>>() {
        @Override
        public PublishSubject<PhoneState> invoke() {
            return PublishSubject.create();
        }
    });

    /**
     * Returns the throttled stream without the delay; the flag is reset only if the subscribe
     * function actually subscribes to the delayed stream it is given.
     */
    public final Observable<PhoneState> observePhoneState(final Context context, Schedulable<?> handler, Function1<? super Observable<?>, Unit> subscribe) {
        // Set once a ringing state with a number arrives, cleared again after the delayed pass
        final AtomicBoolean gotNumber = new AtomicBoolean(false);
        PublishSubject<PhoneState> phoneStatePublisher = getPhoneStatePublisher();
        Observable<PhoneState> forHandler = RxHelper.observeAndSubscribeOnHandler(phoneStatePublisher, handler);
        Observable<PhoneState> nonRinging = forHandler.filter(new Predicate<PhoneState>() {
            @Override
            public boolean test(PhoneState it) {
                return !it.isRinging();
            }
        });
        Observable<PhoneState> ringing = forHandler.filter(new Predicate<PhoneState>() {
            @Override
            public boolean test(PhoneState it) {
                return it.isRinging();
            }
        });
        Observable<PhoneState> ringingWithNumber = ringing.filter(new Predicate<PhoneState>() {
            @Override
            public boolean test(PhoneState it) {
                return it.hasNumber();
            }
        }).doOnNext(new Consumer<PhoneState>() {
            @Override
            public void accept(PhoneState it) {
                gotNumber.set(true);
                TaskerLog.debug("IncomingPhoneStateHandler", "Set Got Number");
            }
        });
        // Ringing without a number is held back briefly so a following state with the number can take its place
        Observable<PhoneState> ringingNoNumberDebounced = ringing.filter(new Predicate<PhoneState>() {
            @Override
            public boolean test(PhoneState it) {
                return !it.hasNumber();
            }
        }).debounce(1, TimeUnit.SECONDS);
        // Example: ringing with no number at 0 s, then ringing with number 12345 at 0.4 s. The
        // numbered state passes at once and sets the flag. The debounce emits the numberless state
        // at 1.0 s, this check sees the flag and drops it, so only the ringing state with the
        // number reaches the caller.
        Observable<PhoneState> ringingNoNumber = RxHelper.observeAndSubscribeOnHandler(ringingNoNumberDebounced, handler).filter(new Predicate<PhoneState>() {
            @Override
            public boolean test(PhoneState it) {
                boolean noNumber = !gotNumber.get();
                TaskerLog.debug("IncomingPhoneStateHandler", "No number result: " + noNumber);
                return noNumber;
            }
        });
        Observable<PhoneState> merge = Observable.merge(nonRinging, ringingWithNumber, ringingNoNumber);
        // The state string is the throttle key, so ringing, offhook and idle are throttled
        // separately and different numbers share one key.
        Observable<PhoneState> merged = RxHelper.throttleByKey(merge, 3, TimeUnit.SECONDS, new Function1<PhoneState, String>() {
            @Override
            public String invoke(PhoneState phoneState) {
                return phoneState.getState();
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                ErrorReporter.showBugReport(th, context, "phoneStatePublisher");
            }
        });
        // Three seconds after a ringing state leaves the throttle the flag is cleared, so a
        // numberless ringing state from the next call is not dropped because of this one.
        Observable<PhoneState> delay = merged.delay(3, TimeUnit.SECONDS).doOnNext(new Consumer<PhoneState>() {
            @Override
            public void accept(PhoneState phoneState) {
                if (phoneState.isRinging()) {
                    gotNumber.set(false);
                    TaskerLog.debug("IncomingPhoneStateHandler", "Reset Got Number");
                }
            }
        });
        subscribe.invoke(delay);
        return merged;
    }

    /**
     * Returns true only when a PHONE_STATE action arrives with a bundle that carries a state
     * value; a missing bundle, any other action or a parse failure gives false.
     */
    public final boolean handleEvent(String eventAction, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) eventAction, (Object) "android.intent.action.PHONE_STATE")) {
            return false;
        }
        Object parsed = null;
        // The Bundle constructor throws when the state extra is absent; the exception is logged
        // and parsed stays null.
        try {
            parsed = new PhoneState(bundle);
        } catch (Exception e) {
            TaskerLog.error("M", "Error getting phone state: " + e.getMessage(), e);
        }

        PhoneState phoneState = (PhoneState) parsed;
        if (phoneState == null) {
            return false;
        }
        publishState(phoneState);
        return true;
    }

    public final void publishState(PhoneState phoneState) {
        getPhoneStatePublisher().onNext(phoneState);
    }

    private final PublishSubject<PhoneState> getPhoneStatePublisher() {
        return this.phoneStatePublisherLazy.getValue();
    }

    public static final class PhoneState {
        private final String incomingNumber;
        private final String state;

        public PhoneState(String state, String incomingNumber) {
            this.state = state;
            this.incomingNumber = incomingNumber;
        }

        public final String getState() {
            return this.state;
        }

        public final String getIncomingNumber() {
            return this.incomingNumber;
        }

        /**
         * Reads the state and incoming_number extras; the number may be null, but the state may
         * not.
         */
        public PhoneState(Bundle eventExtras) {
            this(requireState(eventExtras), eventExtras.getString("incoming_number"));
        }

        private static String requireState(Bundle bundle) {
            String string = bundle.getString("state");
            if (string != null) {
                return string;
            }
            throw new RuntimeException("PhoneState must have state variable");
        }

        /**
         * Ringing states for which this is false take the debounced path in observePhoneState.
         */
        public final boolean hasNumber() {
            return StringUtils.isNotBlank(this.incomingNumber);
        }

        /**
         * Maps the offhook, idle and ringing strings to 2, 4 and 6; any other value, including
         * null, gives null.
         */
        public final Integer getCallState() {
            String str = this.state;
            if (Intrinsics.areEqual((Object) str, (Object) TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                return Integer.valueOf(2);
            }
            if (Intrinsics.areEqual((Object) str, (Object) TelephonyManager.EXTRA_STATE_IDLE)) {
                return Integer.valueOf(4);
            }
            if (Intrinsics.areEqual((Object) str, (Object) TelephonyManager.EXTRA_STATE_RINGING)) {
                return Integer.valueOf(6);
            }
            return null;
        }

        public final boolean isRinging() {
            return Intrinsics.areEqual((Object) this.state, (Object) TelephonyManager.EXTRA_STATE_RINGING);
        }
    }
}
