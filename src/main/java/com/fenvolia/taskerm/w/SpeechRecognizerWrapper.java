/*
 * Runs speech recognition and delivers the outcome as an RxJava Single of RecognizedSpeeches.
 * recognize chooses between two paths. One launches the system recognition activity through an
 * intent. The other drives a SpeechRecognizer directly with a RecognitionListener. In the direct
 * path a SingleSubject receives the listener's result or error, and the recognizer is created
 * through RxHelper.runOnMainThread. A lock on a shared holder ensures the recognizer is destroyed
 * whether the Single ends before or after it is stored. Progress and error messages go to the
 * optional onResult callback.
 */
package com.fenvolia.taskerm.w;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ConnectivityChecker;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.subjects.SingleSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SpeechRecognizerWrapper {
    final private Context context;
    final private Function1<String, Unit> onResult;

    /**
     * onResult is optional, so messages are dropped when it is null. Every logEvent call ends
     * here.
     */
    final private void notifyCallback(String msg) {
        Function1<String, Unit> callback = this.onResult;
        if (callback != null) {
            callback.invoke(msg);
        }
    }

    public final Single<RecognizedSpeeches> recognize(ExtendedRecognitionArgs args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // preferOffline false with a connection uses the intent path. preferOffline true, or no
        // connection, uses listen. The connectivity check is skipped entirely when offline is
        // preferred.
        return (!args.getPreferOffline() && new ConnectivityChecker(context).isConnected()) ? recognizeWithIntent((RecognitionArgs) args) : listen((RecognitionArgs) args);
    }

    public final Single<RecognizedSpeeches> recognizeWithIntent(RecognitionArgs args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // The nulls leave out the reminder dialog and the timeout.
        // IntentToSpeeches maps the returned intent and fails the Single when it holds no results.
        Single<RecognizedSpeeches> single = ResourceStrings.startActivityForResult(args.buildIntent(), context, null, null, null).map(new IntentToSpeeches<>(args));
        Intrinsics.checkExpressionValueIsNotNull(single, "args.intent.startActivit…rgs.maxResults)\n        }");
        return single;
    }

    public final Single<RecognizedSpeeches> listen(RecognitionArgs args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // The returned Single wraps this subject. The first success or error from the listener
        // settles it, and SingleSubject ignores anything after that.
        final SingleSubject<RecognizedSpeeches> subject = SingleSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "SingleSubject.create<RecognizedSpeeches>()");
        // Taken before the recognizer is started, so onError can tell how soon after the request a
        // no-match arrived.
        final long startTime = MiscUtils.getCurrentTimeMillis();
        final RecognitionListener listener = new RecognitionListener() {
            final private ArrayList<String> readResults(Bundle bundle) {
                // Reads through ResourceStrings.tryOrNull with a ResultsLookup. onResults reports
                // a null from it as no results.
                return (ArrayList<String>) ResourceStrings.tryOrNull(null, new ResultsLookup(bundle), 1, null);
            }

            final private float[] readConfidenceScores(Bundle bundle) {
                return (float[]) ResourceStrings.tryOrNull(null, new ConfidenceScoresLookup(bundle), 1, null);
            }

            public void onReadyForSpeech(Bundle params) {
                SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "onReadyForSpeech");
            }

            public void onBeginningOfSpeech() {
                SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "onBeginningOfSpeech");
            }

            public void onRmsChanged(float rmsdB) {
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onEndOfSpeech() {
                SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "onEndOfSpeech");
            }

            public void onError(int error) {
                SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "Error: " + error);
                // Code 7 is the no-match error. Within 500 ms of startTime it is only logged and
                // the Single stays pending. For example, error 7 at 300 ms is ignored, while at
                // 800 ms it fails the Single with "No recognition result matched".
                if (error == 7) {
                    if ((MiscUtils.getCurrentTimeMillis() - startTime < 500)) {
                        SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "ERROR_NO_MATCH too soon. Ignoring.");
                        return;
                    }
                }
                // Every other code fails the subject with the text from errorMessage.
                RxHelper.emitError(subject, "Error recognizing speech: " + errorMessage(error));
            }

            public void onResults(Bundle bundle) {
                ArrayList<String> results = readResults(bundle);
                if ((results == null)) {
                    // Uses the same message as the intent path when the result list is missing.
                    RxHelper.emitError(subject, "Could not get text from speech: no results");
                } else {
                    // Confidence scores are optional. A null array gives every entry a confidence
                    // of 0 in SpeechResultsMapper.
                    subject.onSuccess(SpeechResultsMapper.toRecognizedSpeeches((List) results, readConfidenceScores(bundle), args.getMaxResults()));
                }
            }

            public void onPartialResults(Bundle partialResults) {
            }

            public void onEvent(int eventType, Bundle params) {
                SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "onEvent: " + eventType);
            }

            // Maps error codes 1 to 9 to text. Any other code leaves result null and returns
            // "Unknown Error".
            final private String errorMessage(int error) {
                String result = null;
                switch (error) {
                    case 1:
                        result = "Network operation timed out";
                        break;
                    case 2:
                        result = "Other network related errors";
                        break;
                    case 3:
                        result = "Audio recording error";
                        break;
                    case 4:
                        result = "Server sends error status";
                        break;
                    case 9:
                        result = "Insufficient permissions";
                        break;
                    case 7:
                        result = "No recognition result matched";
                        break;
                    case 6:
                        result = "No speech input";
                        break;
                    case 5:
                        result = "Other client side errors";
                        break;
                    case 8:
                        result = "RecognitionService busy";
                        break;
                    default:
                }
                return result != null ? result : "Unknown Error";
            }

        };
        // recognizerHolder and released are shared between StartRecognition and the Single's
        // finally action. Every read or write of them is synchronized on recognizerHolder.
        final Ref.ObjectRef recognizerHolder = new Ref.ObjectRef<SpeechRecognizer>();
        recognizerHolder.element = (SpeechRecognizer) null;
        final Ref.BooleanRef released = new Ref.BooleanRef();
        final class StartRecognition extends Lambda implements Function0 {
            final public void runRecognition() {
                Ref.ObjectRef holder = recognizerHolder;
                // The recognizer is bound to the wrapper's context and gets the listener before
                // listening starts, so no callback is missed.
                SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(SpeechRecognizerWrapper.getContext(SpeechRecognizerWrapper.this));
                recognizer.setRecognitionListener((RecognitionListener) listener);
                try {
                    recognizer.startListening(args.buildIntent());
                } catch (Throwable ex) {
                    RxHelper.emitError((io.reactivex.subjects.SingleSubject) subject, (Throwable) ex);
                }
                // Stored even after a failed start, so the end of the Single still destroys the
                // recognizer; once it has ended, the recognizer is destroyed here.
                synchronized (holder) {
                    if (!released.element) {
                        holder.element = recognizer;
                        return;
                    }
                }
                recognizer.destroy();
            }

            public Object invoke() {
                runRecognition();
                return Unit.INSTANCE;
            }

            StartRecognition() {
                super(0);
            }
        }
        // If the Single ends before StartRecognition reaches its synchronized block, released is
        // already true and the start path destroys the recognizer itself.
        RxHelper.runOnMainThread((Function0) new StartRecognition());
        // Runs on success, error or disposal. Under the lock it marks released and takes the
        // recognizer out, then tears it down outside the lock.
        Single<RecognizedSpeeches> single = subject.doFinally((Action) new Action() {
            @Override
            public final void run() {
                SpeechRecognizer recognizer;
                synchronized (recognizerHolder) {
                    released.element = true;
                    recognizer = (SpeechRecognizer) recognizerHolder.element;
                    recognizerHolder.element = null;
                }
                // Null when StartRecognition has not stored a recognizer yet. That path then sees
                // released and destroys its own recognizer.
                if (recognizer != null) {
                    try {
                        // Removing the listener first keeps callbacks from reaching the subject
                        // during teardown. Any failure in these calls is only logged.
                        recognizer.setRecognitionListener(null);
                        recognizer.stopListening();
                        recognizer.cancel();
                        recognizer.destroy();
                    } catch (Throwable ex) {
                        SpeechRecognizerWrapper.logEvent(SpeechRecognizerWrapper.this, "Error disposing speechRecognizer: " + ex);
                    }
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "result.doOnDispose {\n   \u2026}\n            }\n        }");
        return single;
    }

    public SpeechRecognizerWrapper(Context context, Function1<? super String, Unit> onResult) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.onResult = (Function1<String, Unit>) onResult;
    }

    /**
     * Bit 2 of mask stands for onResult. For example, mask 2 builds a wrapper with no message
     * callback whatever onResult was passed.
     */
    public SpeechRecognizerWrapper(Context context, Function1 onResult, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (Function1) null : onResult);
    }

    /**
     * Static accessors used by the anonymous listener and StartRecognition to reach the wrapper's
     * context and message callback.
     */
    public static final Context getContext(SpeechRecognizerWrapper wrapper) {
        return wrapper.context;
    }

    public static final void logEvent(SpeechRecognizerWrapper wrapper, String msg) {
        wrapper.notifyCallback(msg);
    }

    /**
     * Recognition parameters shared by both paths. buildIntent turns them into a RECOGNIZE_SPEECH
     * intent, and maxResults also caps the mapped results.
     */
    public static class RecognitionArgs {
        final private Context context;
        final private String prompt;

        public final Integer getMaxResults() {
            return maxResults;
        }

        final private Integer maxResults;
        final private LanguageModel model;
        final private String language;

        /**
         * Returns null when no model is set, which puts a null LANGUAGE_MODEL extra. Each enum
         * constant maps to its recognizer string, and the default branch is reached only by a
         * constant that has no case.
         */
        final private String getModeName() {
            String result = null;
            if (null == model) return result;
            LanguageModel languageModel = model;
            switch (languageModel) {
                case FreeForm:
                    return "free_form";
                case WebSearch:
                    return "web_search";
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        public final Intent buildIntent() {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("calling_package", context.getPackageName());
            intent.putExtra("android.speech.extra.PROMPT", prompt);
            intent.putExtra("android.speech.extra.MAX_RESULTS", (Serializable) maxResults);
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", getModeName());
            // A null or empty language leaves the LANGUAGE extra out, so the recognizer's own
            // default applies.
            if (!TextUtils.isEmpty((CharSequence) language)) {
                intent.putExtra("android.speech.extra.LANGUAGE", language);
            }
            return intent;
        }

        public RecognitionArgs(Context context, String prompt, Integer maxResults, LanguageModel model, String language) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            this.prompt = prompt;
            this.maxResults = maxResults;
            this.model = model;
            this.language = language;
        }

    }

    public static enum LanguageModel {
        FreeForm,
        WebSearch,
    }

    /**
     * Adds preferOffline, which recognize reads to force the listen path.
     */
    public static final class ExtendedRecognitionArgs extends RecognitionArgs {
        public final boolean getPreferOffline() {
            return preferOffline;
        }

        final private boolean preferOffline;

        public ExtendedRecognitionArgs(Context context, String prompt, Integer maxResults, LanguageModel model, String language, boolean preferOffline) {
            super(context, prompt, maxResults, model, language);
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.preferOffline = preferOffline;
        }

    }
}
