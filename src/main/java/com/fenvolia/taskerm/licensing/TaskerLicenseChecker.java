package com.fenvolia.taskerm.licensing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.PreferenceObfuscator;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.fenvolia.taskerm.notification.NotificationChannelInfo;
import com.fenvolia.taskerm.notification.NotificationDrawableIcon;
import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.notification.NotificationIntentConfig;
import com.fenvolia.taskerm.preferences.PreferenceStore;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.TaskerApp;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.R;

import java.util.concurrent.TimeUnit;

public final class TaskerLicenseChecker {
    /**
     * Result handed to callers: when the check fails, the intent is the licensing intent from
     * getLicensingIntent. On a pass it is null, as it is on the path that skips the check.
     */
    public static final class LicenseResult {
        private final Intent intent;
        private final boolean licensed;

        public LicenseResult(boolean licensed, Intent intent) {
            this.licensed = licensed;
            this.intent = intent;
        }

        public final Intent getIntent() {
            return this.intent;
        }

        public final boolean isLicensed() {
            return this.licensed;
        }
    }

    /**
     * Holds no state of its own; every call reaches the checker through the app object obtained
     * from the given context.
     */
    public static final class LicenseCheckHelper {
        private LicenseCheckHelper() {
        }

        // Logging is a no-op
        private final void logMessage(String message) {
        }

        /**
         * Answers synchronously from the cache alone and never waits for a network check.
         */
        public final boolean checkCachedOnly(final Context context, long timeoutSeconds) {
            logMessage("Checking cached only");
            TaskResult<LicenseStatus, MessageError> cachedStatus = ContextUtils.getTaskerApp(context).getLicenceChecker().getCachedStatus();
            LicenseStatus licenseStatus = null;
            LicenseStatus value = cachedStatus != null ? cachedStatus.getValue() : null;
            // Taken when the cache time has expired and also when a valid cache holds no parseable
            // status. The check started here can still show the not-licensed notification, but its
            // result only reaches the no-op log.
            if (value == null) {
                logMessage("Cached only, no cache");
                // Runs without the cache and without the cache fallback, so only a live Licensed
                // answer passes. A timeout or error falls through to the stored status or to
                // Unlicensed.
                RxHelper.subscribeWithErrorHandler(checkLicenseDetailed(context, timeoutSeconds, false, false), context, new Function1<LicenseResult, Unit>() {
                    @Override
                    public Unit invoke(LicenseResult licenseResult) {
                        helper.logMessage("Cached only, no cache result is licensed: " + licenseResult.isLicensed());
                        return Unit.INSTANCE;
                    }
                });
            } else {
                licenseStatus = value;
            }
            if (licenseStatus != null) {
                logMessage("Cached only: " + licenseStatus);
                return licenseStatus == LicenseStatus.Licensed;
            }
            // With no usable cache the answer is true at once, so a device that has never
            // completed a check counts as licensed until a status is cached.
            return true;
        }

        public final Single<LicenseResult> checkLicense(Context context) {
            return checkLicenseDetailed(context, 20L, false, true);
        }

        /**
         * useCache picks the cache-first source. allowCacheFallback lets a failed live check retry
         * through the cache and lets Retry pass when the cached status is Licensed. timeoutSeconds
         * bounds each live attempt.
         */
        public final Single<LicenseResult> checkLicenseDetailed(final Context context, final long timeoutSeconds, final boolean useCache, final boolean allowCacheFallback) {
            final TaskerApp taskerApp = ContextUtils.getTaskerApp(context);
            if (ContextUtils.shouldSkipLicenseCheck(taskerApp)) {
                Single<LicenseResult> just = Single.just(new LicenseResult(true, null));
                return just;
            }
            // With the cache fallback a Retry status counts as licensed if the cached status is Licensed
            final class LicensedPredicate {
                /**
                 * Example: with the fallback on, a live Retry passes if the cached status is
                 * Licensed and fails if it is Unlicensed or the cache has expired. With the
                 * fallback off, Retry always fails. Any status other than Licensed or Retry fails
                 * in both modes.
                 */
                boolean isPassing(TaskResult<LicenseStatus, MessageError> taskResult) {
                    if (allowCacheFallback) {
                        if (taskResult.getValue() == LicenseStatus.Retry) {
                            TaskResult<LicenseStatus, MessageError> cachedStatus = ContextUtils.getTaskerApp(context).getLicenceChecker().getCachedStatus();
                            if ((cachedStatus != null ? cachedStatus.getValue() : null) != LicenseStatus.Licensed) {
                                return false;
                            }
                        } else if (taskResult.getValue() != LicenseStatus.Licensed) {
                            return false;
                        }
                    } else if (taskResult.getValue() != LicenseStatus.Licensed) {
                        return false;
                    }
                    return true;
                }
            }
            final LicensedPredicate licensedPredicate = new LicensedPredicate();
            // With useCache the cache-first checkLicense is used without a timeout. Otherwise the
            // cache is ignored and a live check is forced, failing with a TimeoutException after
            // timeoutSeconds.
            Single<TaskResult<LicenseStatus, MessageError>> licenseAsync = useCache ? taskerApp.getLicenceChecker().checkLicense() : taskerApp.getLicenceChecker().checkLicenseAsync(false, true, true).timeout(timeoutSeconds, TimeUnit.SECONDS);
            Single<TaskResult<LicenseStatus, MessageError>> doOnSuccess = licenseAsync.onErrorResumeNext(new Function<Throwable, SingleSource<? extends TaskResult<LicenseStatus, MessageError>>>() {
                @Override
                public SingleSource<? extends TaskResult<LicenseStatus, MessageError>> apply(Throwable error) {
                    logMessage("isLicensedNotifyIfNot onerrror: " + error.getMessage());
                    // The second attempt is made only when the cache was not already tried.
                    // Example: useCache false and allowCacheFallback true means a timed-out live
                    // check becomes checkLicense, which again times out after timeoutSeconds.
                    // Every other combination passes the error on.
                    return (allowCacheFallback && (useCache ^ true)) ? (SingleSource) taskerApp.getLicenceChecker().checkLicense().timeout(timeoutSeconds, TimeUnit.SECONDS) : (SingleSource) Single.error(error);
                }
            }).doOnSuccess(new Consumer<TaskResult<LicenseStatus, MessageError>>() {
                @Override
                public void accept(TaskResult<LicenseStatus, MessageError> taskResult) {
                    logMessage("isLicensedNotifyIfNot onSuccess: " + taskResult.getValue());
                    // Runs only for a value that reached this stage, so a status recovered by the
                    // later onErrorResumeNext never raises this notification.
                    if (!licensedPredicate.isPassing(taskResult)) {
                        String string = ResourceStrings.getString(R.string.licence_feature_not_licensed_notification, context, new Object[0]);
                        MessageError error = taskResult.getError();
                        if (error != null) {
                            String errorMessage = error.getErrorMessage();
                            if (errorMessage != null) {
                                string = string + "\n\n" + errorMessage;
                            }
                        }
                        // blockingGet holds the emitting thread until the notification is shown.
                        // Its tag "notlicensed" is the one cancelById removes in the map step, so
                        // a later passing check clears it.
                        new NotificationInfo2(taskerApp, ResourceStrings.getString(R.string.licence_status_not_licensed, context, new Object[0]), string, null, null, null, false, new NotificationDrawableIcon(R.drawable.mw_hardware_security), null, "notlicensed", null, 0, 0L, new NotificationIntentConfig(context, taskerApp.getLicenceChecker().getLicensingIntent(), null, null, null, null, 60, null), false, false, null, null, null, new NotificationChannelInfo("LicenseCheckerTasker", "License", "License related notifications", 0, null, null, null, false, null, false, null, null, 4088, null), null, false, false, null, null, 33021304, null).show().blockingGet();
                    }
                }
            });
            // Catches every error from upstream, including timeouts, a failed fallback and a
            // failure while showing the notification. It turns that error into a status instead of
            // failing the Single.
            Single<LicenseResult> map = doOnSuccess.onErrorResumeNext(new Function<Throwable, SingleSource<? extends TaskResult<LicenseStatus, MessageError>>>() {
                @Override
                public SingleSource<? extends TaskResult<LicenseStatus, MessageError>> apply(Throwable error) {
                    TaskResult<LicenseStatus, MessageError> status;
                    TaskResult<LicenseStatus, MessageError> storedStatus = taskerApp.getLicenceChecker().getCachedStatus();
                    // getCachedStatus returns null whenever the cache time has expired, so this
                    // branch is taken for an expired cache too, not only for an empty one.
                    if (storedStatus == null) {
                        logMessage("isLicensedNotifyIfNot onErrorResumeNext: Could not communicate with Google Play to check license - " + error.getMessage());
                        // Stores Unlicensed with an explanatory error. cacheStatus leaves the
                        // validity time untouched, so this stored status is not read back until a
                        // Licensed result saves a new time.
                        taskerApp.getLicenceChecker().cacheStatus(new TaskResult<LicenseStatus, MessageError>(false, LicenseStatus.Unlicensed, new MessageError("Could not communicate with Google Play to check license")));
                        status = ResultFactory.createResult(LicenseStatus.Unlicensed);
                    } else {
                        status = storedStatus;
                    }
                    return Single.just(status);
                }
            }).map(new Function<TaskResult<LicenseStatus, MessageError>, LicenseResult>() {
                @Override
                public LicenseResult apply(TaskResult<LicenseStatus, MessageError> taskResult) {
                    // The recovered status goes through the same predicate. A stored Retry can
                    // therefore still pass when the fallback is on and the cache holds Licensed.
                    boolean licensed = licensedPredicate.isPassing(taskResult);
                    if (licensed) {
                        NotificationInfo2.Companion.cancelById(context, "notlicensed");
                    }
                    return new LicenseResult(licensed, licensed ? null : taskerApp.getLicenceChecker().getLicensingIntent());
                }
            });
            return map;
        }
    }

    public static final LicenseCheckHelper helper = new LicenseCheckHelper();
    private final Context context;
    /**
     * Encrypts and decrypts cached values with a key built from the salt, the package name and the
     * device's Android ID. Stored values are thus tied to this package and device.
     */
    private final Lazy<AESObfuscator> obfuscator$delegate;
    private final Lazy<ServerManagedPolicy> policy$delegate;
    private final String publicKey;
    private final Lazy<LicenseChecker> licenseChecker$delegate;
    private final Lazy<LicenseResultPublisher> licenseCheckerCallback$delegate;
    /**
     * Shared by every checkLicenseAsync call. A PublishSubject replays nothing, so a subscriber
     * sees only outcomes emitted after it subscribed.
     */
    private final Lazy<PublishSubject<TaskResult<LicenseCheckOutcome, MessageError>>> publisher$delegate;
    private final PreferenceStore retryPrefs;
    private final PreferenceStore statePrefs;
    private final Lazy<PreferenceObfuscator> preferences$delegate;
    /**
     * Preference key holding the cached LicenseStatus name.
     */
    private final String statusKey = "asddaaweasfafaaas5tts";
    /**
     * Preference key holding the time, in milliseconds, when a Licensed result was last saved. A
     * value of 0 means cleared.
     */
    private final String validityKey = "daoif93dsdsaasd0s22dd2";

    public TaskerLicenseChecker(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
        // Each lazy value is built on first use, so the Android ID is not read and no checker is
        // made until a check or cache access happens.
        this.obfuscator$delegate = LazyKt.lazy(() -> new AESObfuscator(LicenseSalt.getSalt(), getContext().getPackageName(), getAndroidId()));
        this.policy$delegate = LazyKt.lazy(() -> new ServerManagedPolicy(getContext(), getObfuscator()));
        this.licenseChecker$delegate = LazyKt.lazy(() -> new LicenseChecker(getContext(), getPolicy(), this.publicKey));
        // The callback only forwards outcomes into the publisher, which is how checkAccess results
        // reach checkLicenseAsync.
        this.licenseCheckerCallback$delegate = LazyKt.lazy(() -> new LicenseResultPublisher(getPublisher()));
        this.publisher$delegate = LazyKt.lazy(() -> PublishSubject.<TaskResult<LicenseCheckOutcome, MessageError>>create());
        this.retryPrefs = new PreferenceStore(this.context, 0, null, "raj1", 6, null);
        this.statePrefs = new PreferenceStore(this.context, 561, null, "pl33", 4, null);
        this.preferences$delegate = LazyKt.lazy(() -> new PreferenceObfuscator(getContext().getSharedPreferences("lasdkj", 0), getObfuscator()));
    }

    private final AESObfuscator getObfuscator() {
        return this.obfuscator$delegate.getValue();
    }

    private final ServerManagedPolicy getPolicy() {
        return this.policy$delegate.getValue();
    }

    private final LicenseChecker getLicenseChecker() {
        return this.licenseChecker$delegate.getValue();
    }

    private final LicenseResultPublisher getLicenseCheckerCallback() {
        return this.licenseCheckerCallback$delegate.getValue();
    }

    private final PublishSubject<TaskResult<LicenseCheckOutcome, MessageError>> getPublisher() {
        return this.publisher$delegate.getValue();
    }

    private final long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null when the validity time is too old. Otherwise it returns the stored status name
     * parsed back into the enum.
     */
    private final TaskResult<LicenseStatus, MessageError> getCachedStatus() {
        if (!isCacheValid()) {
            return null;
        }
        // A valid time with no stored name reads as Licensed.
        String storedStatus = getPreferences().getString(this.statusKey, LicenseStatus.Licensed.name());
        LicenseStatus licenseStatus = null;
        if (storedStatus != null) {
            licenseStatus = (LicenseStatus) StringUtils.parseEnum(storedStatus, LicenseStatus.class, StringUtils.EnumParseCallback.INSTANCE);
        }
        helper.logMessage("Cached status: " + licenseStatus);
        // The first argument is true whatever status was stored, unlike the live results, where it
        // is true only for Licensed.
        return new TaskResult<>(true, licenseStatus, null, 4, null);
    }

    /**
     * Passing null clears the validity time and the stored name. A non-null result only rewrites
     * the name: the time is changed only by saveCurrentTime and clearCacheTime.
     */
    private final void cacheStatus(TaskResult<? extends LicenseStatus, ? extends MessageError> taskResult) {
        String name;
        LicenseStatus licenseStatus;
        if (taskResult == null) {
            clearCacheTime();
        }
        if (taskResult != null && (licenseStatus = taskResult.getValue()) != null) {
            name = licenseStatus.name();
        } else {
            name = null;
        }
        helper.logMessage("Saving cached status: " + name);
        // A null name is written as a null string. getCachedStatus then reads back null instead of
        // the Licensed default.
        storePreference(this.statusKey, name);
    }

    /**
     * Every value is stored as its toString form and committed immediately, one commit per key.
     */
    private final void storePreference(String key, Object value) {
        getPreferences().putString(key, value != null ? value.toString() : null);
        getPreferences().commit();
    }

    /**
     * A missing or unparseable time reads as 0, which isCacheValid treats as expired.
     */
    private final long getCacheValidity() {
        Long parsed;
        String stored = getPreferences().getString(this.validityKey, "0");
        long validity = 0;
        if (stored != null && (parsed = StringsKt.toLongOrNull(stored)) != null) {
            validity = parsed.longValue();
        }
        helper.logMessage("cache validity left " + (validity - MiscUtils.getCurrentTimeMillis()));
        return validity;
    }

    private final void storeCacheTime(long time) {
        helper.logMessage("Saving cached status time: " + time);
        storePreference(this.validityKey, Long.valueOf(time));
    }

    // The cached status is used for up to 365 days after it was saved
    private final boolean isCacheValid() {
        // Example: a time saved 10 days ago gives about minus 10 days, which is at least minus 365
        // days, so the cache is valid. A cleared time of 0 gives minus the whole epoch, so it is
        // invalid.
        return getCacheValidity() - MiscUtils.getCurrentTimeMillis() >= -31536000000L;
    }

    private final void saveCurrentTime() {
        storeCacheTime(MiscUtils.getCurrentTimeMillis());
    }

    private final void clearCacheTime() {
        storeCacheTime(0L);
    }

    /**
     * Prefers the cached status. Next it checks the value from a() against the clock, and only
     * then does it start a live check.
     */
    public final Single<TaskResult<LicenseStatus, MessageError>> checkLicense() {
        Single<TaskResult<LicenseStatus, MessageError>> directly;
        TaskResult<LicenseStatus, MessageError> cachedStatus = getCachedStatus();
        if (cachedStatus != null) {
            Single<TaskResult<LicenseStatus, MessageError>> just = Single.just(cachedStatus);
            return just;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long validityTimestamp = getLicenseChecker().a();
        // If a() returns a time still in the future, Licensed is cached and returned with no live
        // check. Once the clock reaches that value, a live check runs.
        if (currentTimeMillis >= validityTimestamp) {
            // Passing false for ignoreCache re-reads the cache, which was just found empty.
            // allowRecentLicense is false, so the seven-day shortcut is skipped.
            directly = checkLicenseAsync(false, false, true);
        } else {
            helper.logMessage("Couldn't use license cache but validating license because validity timestamp is " + validityTimestamp + " and now is " + currentTimeMillis);
            TaskResult<LicenseStatus, MessageError> taskResult = new TaskResult<>(true, LicenseStatus.Licensed, null, 4, null);
            cacheStatus(taskResult);
            directly = Single.just(taskResult);
        }
        return directly;
    }

    /**
     * Shortcuts are tried in order: the cache unless ignoreCache is set, the app-wide skip, then a
     * recent Licensed time when allowRecentLicense is set. Only after these does a live check
     * start.
     */
    public final Single<TaskResult<LicenseStatus, MessageError>> checkLicenseAsync(boolean allowRecentLicense, boolean ignoreCache, boolean option) {
        TaskResult<LicenseStatus, MessageError> taskResult;
        if (!ignoreCache && (taskResult = getCachedStatus()) != null) {
            Single<TaskResult<LicenseStatus, MessageError>> just = Single.just(taskResult);
            return just;
        }
        if (ContextUtils.shouldSkipLicenseCheck(this.context)) {
            return licensedWithoutCheck();
        }
        if (allowRecentLicense) {
            long currentTime = getCurrentTime();
            // Licensed within the last 7 days
            if ((currentTime - ContextUtils.getLastLicensedTime(this.context)) / 86400000 <= 7) {
                Single<TaskResult<LicenseStatus, MessageError>> recentlyLicensed = Single.just(ResultFactory.createResult(LicenseStatus.Licensed));
                return recentlyLicensed;
            }
        }
        // Starts the live check when this method is called, not when the returned Single is
        // subscribed. The callback answer reaches only subscribers already attached to the
        // publisher.
        RxHelper.runInBackground(() -> {
            MiscUtils.sleep(1L);
            getLicenseChecker().checkAccess(getLicenseCheckerCallback());
            return Unit.INSTANCE;
        });
        // Because the publisher is shared, a subscriber takes the next outcome from any running
        // check, not necessarily the one started by this call.
        Single<TaskResult<LicenseStatus, MessageError>> firstOrError = getPublisher().flatMap(new Function<TaskResult<LicenseCheckOutcome, MessageError>, Observable<TaskResult<LicenseStatus, MessageError>>>() {
            @Override
            public Observable<TaskResult<LicenseStatus, MessageError>> apply(TaskResult<LicenseCheckOutcome, MessageError> outcomeResult) {
                LicenseCheckOutcome value = outcomeResult.getValue();
                if (value != null) {
                    // A success carries Licensed, Unlicensed or Retry, and the flag is true only
                    // for Licensed. An error outcome or a null value fails the stream with a
                    // LicenseException.
                    if (value instanceof LicenseSuccess) {
                        LicenseSuccess licenseSuccess = (LicenseSuccess) value;
                        return Observable.just(new TaskResult<LicenseStatus, MessageError>(licenseSuccess.getLicenseStatus() == LicenseStatus.Licensed, licenseSuccess.getLicenseStatus(), outcomeResult.getError()));
                    } else if (value instanceof LicenseError) {
                        return Observable.error(new LicenseException(((LicenseError) value).getMessage()));
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    return Observable.error(new LicenseException("Couldn't check license"));
                }
            }
        }).doOnNext(new Consumer<TaskResult<LicenseStatus, MessageError>>() {
            @Override
            public void accept(TaskResult<LicenseStatus, MessageError> statusResult) {
                helper.logMessage("onNext : " + statusResult.getValue());
                LicenseStatus value = statusResult.getValue();
                // Reassigning statusResult changes only what is written to the cache. The item
                // passed downstream keeps its original status.
                if (value == null) {
                    statusResult = getCachedStatus();
                } else if (value == LicenseStatus.Licensed) {
                    // Licensed refreshes both the last-licensed time used by the seven-day
                    // shortcut and the cache validity time.
                    long currentTimeMillis = System.currentTimeMillis();
                    ContextUtils.saveLastLicensedTime(getContext(), Long.valueOf(currentTimeMillis));
                    saveCurrentTime();
                } else if (value == LicenseStatus.Unlicensed) {
                    // Unlicensed maps to null, so cacheStatus clears both the time and the name.
                    statusResult = null;
                } else if (value == LicenseStatus.Retry) {
                    // Retry rewrites whatever valid cached status exists. If the cache has
                    // expired, this becomes null and clears it.
                    statusResult = getCachedStatus();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                cacheStatus(statusResult);
            }
        }).take(1L).firstOrError();
        return firstOrError;
    }

    /**
     * Always yields an error result without any check.
     */
    public final Single<SimpleResult> checkAppVersion() {
        Single<SimpleResult> just = Single.just(new SimpleResultError("App version doesn't have contoso license"));
        return just;
    }

    /**
     * Used when the app skips licensing. It caches Licensed without refreshing the validity time.
     */
    private final Single<TaskResult<LicenseStatus, MessageError>> licensedWithoutCheck() {
        TaskResult<LicenseStatus, MessageError> createResult = ResultFactory.createResult(LicenseStatus.Licensed);
        cacheStatus(createResult);
        Single<TaskResult<LicenseStatus, MessageError>> just = Single.just(createResult);
        return just;
    }

    private final PreferenceObfuscator getPreferences() {
        return this.preferences$delegate.getValue();
    }

    public final Context getContext() {
        return this.context;
    }

    @SuppressLint({"HardwareIds"})
    private final String getAndroidId() {
        return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    /**
     * Takes the intent from the checker's a(context). Only an intent with no package and some data
     * URI is passed on to setIntentData.
     */
    public final Intent getLicensingIntent() {
        Intent intent = getLicenseChecker().a(this.context);
        String packageName = null;
        if (intent.getPackage() != null) {
            packageName = intent.getPackage();
        }
        Uri data = intent.getData();
        if (packageName == null && data != null) {
            ResourceStrings.setIntentData(intent, this.context, data, true);
        }
        return intent;
    }

    // Java callers' form of checkLicenseAsync's defaults: bit 2 checks the cache first, bit 4 the option off
    public static final Single<TaskResult<LicenseStatus, MessageError>> getStatus(TaskerLicenseChecker checker, boolean allowRecentLicense, boolean ignoreCache, boolean option, int mask, Object marker) {
        // Example: mask 6 with ignoreCache true and option true calls
        // checkLicenseAsync(allowRecentLicense, false, false). Mask 0 keeps both given values.
        return checker.checkLicenseAsync(allowRecentLicense, (mask & 2) == 0 && ignoreCache, (mask & 4) == 0 && option);
    }

    /**
     * Live check with a 20-second timeout and the cache fallback on.
     */
    public static final Single<LicenseResult> check(Context context) {
        return helper.checkLicense(context);
    }

    /**
     * Returns true when no cached status exists yet, as described in checkCachedOnly.
     */
    public static final boolean isLicensed(Context context) {
        return helper.checkCachedOnly(context, 20L);
    }
}
