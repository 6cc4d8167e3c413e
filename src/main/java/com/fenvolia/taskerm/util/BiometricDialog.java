/*
 * Shows a system biometric prompt as a timed dialog and turns its outcome into a
 * ResultAuthenticationDialog. showSpecificDialog checks device support, packs the settings into a
 * parcelable action and runs it. The action's execute builds the prompt, wires AuthCallback,
 * CancelClickListener, FailureReporter and SuccessCallback to one SingleSubject and one shared
 * results list, and returns that subject with a timeout. Success is wrapped by PayloadWrapper
 * inside the action and unwrapped by PayloadExtractor outside. The prompt's CancellationSignal is
 * shared state: execute sets it, and AttemptResultHandler and the timeout or success handlers
 * cancel it.
 */
package com.fenvolia.taskerm.util;

import android.hardware.biometrics.BiometricPrompt;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

public final class BiometricDialog extends TimedDialog {
    public BiometricDialog() {
        super(null);
    }

    @Override
    protected Single<ResultAuthenticationDialog> showSpecificDialog(DialogConfig args) {
        // Unsupported devices get an error Single, so no action is launched.
        if (!ContextUtils.supportsBiometricAuthentication(args.getContext())) {
            Single<ResultAuthenticationDialog> errorSingle = Single.error(new RuntimeException("Device doesn't support biometric authentication"));
            return errorSingle;
        }
        // The duration is converted with truncation, so 2500 ms gives a 2 second timeout and
        // anything under 1000 ms gives 0. Config values map by position onto the constructor
        // parameters, so reordering either side changes which setting lands where.
        Single<ResultAuthenticationDialog> single = new ActionBiometricDialog(args.getTitle(), args.getMessage(), args.getPositiveButtonText(), args.getNegativeButtonText(), args.getIconId(), args.getAutoDismiss(), args.getShowProgress(), TimeUnit.MILLISECONDS.toSeconds(args.getDurationMillis()))
                .run(args.getContext()).map(PayloadExtractor.INSTANCE);
        return single;
    }

    /**
     * Parcelable action holding the prompt settings; it is written to a Parcel and rebuilt by
     * BiometricActionCreator, so every field must survive that round trip.
     */
    public static final class ActionBiometricDialog extends GenericActionActivity {
        public static final Parcelable.Creator CREATOR = new BiometricActionCreator();

        private final String title;

        public final String getTitle() {
            return title;
        }

        private final String subtitle;

        public final String getSubtitle() {
            return subtitle;
        }

        private final String description;

        public final String getDescription() {
            return description;
        }

        private final String negativeButtonText;

        public final String getNegativeButtonText() {
            return negativeButtonText;
        }

        /**
         * Limit read by AttemptResultHandler: once the shared results list holds this many
         * entries, the prompt is cancelled.
         */
        private final int numberOfAttempts;

        public final int getNumberOfAttempts() {
            return numberOfAttempts;
        }

        private final boolean confirmationRequired;

        public final boolean getConfirmationRequired() {
            return confirmationRequired;
        }

        private final boolean deviceCredentialsAllowed;

        public final boolean getDeviceCredentialsAllowed() {
            return deviceCredentialsAllowed;
        }

        /**
         * Passed to the RxJava timeout in execute; when it elapses, the Single fails and the
         * prompt is cancelled.
         */
        private final long timeoutSeconds;

        public final long getTimeoutSeconds() {
            return timeoutSeconds;
        }

        public ActionBiometricDialog(String title, String subtitle, String description, String negativeButtonText, int numberOfAttempts, boolean confirmationRequired, boolean deviceCredentialsAllowed, long timeoutSeconds) {
            super("ActionBiometricDialog");
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.negativeButtonText = negativeButtonText;
            this.numberOfAttempts = numberOfAttempts;
            this.confirmationRequired = confirmationRequired;
            this.deviceCredentialsAllowed = deviceCredentialsAllowed;
            this.timeoutSeconds = timeoutSeconds;
        }

        /**
         * Signal for the running prompt. It is null before execute and after a successful result,
         * is set by execute, and is cancelled directly by AttemptResultHandler when attempts run
         * out.
         */
        CancellationSignal cancellationSignal;

        /**
         * Does nothing when no signal is set, such as before execute or after a success cleared
         * it.
         */
        public final void cancel() {
            CancellationSignal cancellationSignal = this.cancellationSignal;
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        }

        @Override
        public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
            // One subject and one results list are shared by every callback, so all failures and
            // the success accumulate into the same ResultAuthenticationDialog, and only the first
            // emission on the subject takes effect.
            SingleSubject<ResultAuthenticationDialog> publisher = SingleSubject.create();
            ArrayList<SimpleResult> results = new ArrayList<>();
            ResultAuthenticationDialog resultDialog = new ResultAuthenticationDialog(results);
            StringResourceLookup lookup = new StringResourceLookup(context);
            SuccessCallback reportSuccess = new SuccessCallback(results, resultDialog);
            FailureReporter failureReporter = new FailureReporter(this, results, resultDialog);
            BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context);
            builder.setTitle(title);
            if (subtitle != null) {
                builder.setSubtitle(subtitle);
            }
            if (description != null) {
                builder.setDescription(description);
            }
            // BiometricPrompt treats a negative button and device-credential fallback as mutually
            // exclusive, so the button is added only when the fallback is off or unavailable.
            if (!deviceCredentialsAllowed || !SdkVersion.Companion.isQ()) {
                builder.setNegativeButton(negativeButtonText, AsyncTask.THREAD_POOL_EXECUTOR, new CancelClickListener(failureReporter, publisher, lookup));
            }
            // The confirmation and device-credential options exist only from Android Q, so they
            // are skipped on older versions.
            if (SdkVersion.Companion.isQ()) {
                builder.setConfirmationRequired(confirmationRequired).setDeviceCredentialAllowed(deviceCredentialsAllowed);
            }
            BiometricPrompt prompt = builder.build();
            // A fresh signal per execute is stored on the action so cancel and
            // AttemptResultHandler can stop this prompt.
            CancellationSignal cancellationSignal = new CancellationSignal();
            this.cancellationSignal = cancellationSignal;
            prompt.authenticate(cancellationSignal, AsyncTask.THREAD_POOL_EXECUTOR, new AuthCallback(failureReporter, publisher, lookup, reportSuccess));

            // The timeout turns a prompt with no outcome into an error. Both failure and success
            // cancel the signal, and success also drops the signal reference.
            Single<SimpleResult> single = publisher
                    .timeout(timeoutSeconds, TimeUnit.SECONDS)
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            cancel();
                        }
                    })
                    .doOnSuccess(new Consumer<ResultAuthenticationDialog>() {
                        @Override
                        public final void accept(ResultAuthenticationDialog resultAuthenticationDialog) {
                            cancel();
                            ActionBiometricDialog.this.cancellationSignal = null;
                        }
                    })
                    .map(PayloadWrapper.INSTANCE);
            return single;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(subtitle);
            parcel.writeString(description);
            parcel.writeString(negativeButtonText);
            parcel.writeInt(numberOfAttempts);
            parcel.writeInt(confirmationRequired ? 1 : 0);
            parcel.writeInt(deviceCredentialsAllowed ? 1 : 0);
            parcel.writeLong(timeoutSeconds);
        }

        public static final class BiometricActionCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                // Reads in the same order writeToParcel writes; any nonzero int becomes true.
                return new ActionBiometricDialog(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt() != 0, in.readInt() != 0, in.readLong());
            }

            @Override
            public final Object[] newArray(int size) {
                return new ActionBiometricDialog[size];
            }
        }
    }
}
