/*
 * Floating start/stop control: a Bubble that leads the user through one click to start and one
 * click to stop, running caller-supplied actions at each step. When the sequence runs, it sets the
 * play icon and a start label, shows the bubble and waits until it is up, then blocks on the first
 * click and calls start. It then switches to the stop icon and label through the main thread,
 * blocks on the next click, calls stop and removes the view. When volume buttons are accepted,
 * changes to four system volume settings also count as clicks, and each one beeps.
 */
package com.fenvolia.taskerm.floatingview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.securesettings.SecureSettingObservable;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SettingsKey;

import io.reactivex.Completable;
import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import net.ixletro.android.taskerm.R;

public final class BubbleStartStop extends Bubble {
    private final String verb;

    public final boolean getAcceptVolumeButtons() {
        return acceptVolumeButtons;
    }

    private final boolean acceptVolumeButtons;

    public BubbleStartStop(Context context, String verb, boolean acceptVolumeButtons) {
        super(context);
        this.verb = verb;
        this.acceptVolumeButtons = acceptVolumeButtons;
    }

    @Override
    protected void bindViews(Context context, LinearLayout root) {
        super.bindViews(context, root);
    }

    /**
     * Wraps StartAction, whose sequence blocks the thread that runs it while it waits for the
     * bubble to show and for each click.
     */
    public final Completable startStop(Function0<Unit> start, Function0<Unit> stop) {
        return RxHelper.toCompletable(new StartAction(start, stop));
    }

    /**
     * Holds the caller's two actions; StopAction is nested inside it so that it can update this
     * bubble's views.
     */
    private final class StartAction extends Lambda implements Function0 {
        private final Function0<Unit> start;
        private final Function0<Unit> stop;

        StartAction(Function0<Unit> start, Function0<Unit> stop) {
            super(0);
            this.start = start;
            this.stop = stop;
        }

        private void run() {
            ImageView imageViewIcon = getImageViewIcon();
            if (imageViewIcon != null) {
                imageViewIcon.setImageResource(R.drawable.hd_ab_av_play);
            }

            TextView textViewLabel = getTextViewLabel();
            if (textViewLabel != null) {
                textViewLabel.setText((CharSequence) ("Click to start " + BubbleStartStop.getVerb(BubbleStartStop.this)));
            }

            show().blockingAwait();
            Observable clicks = getOnClickSender();
            Ref.IntRef clickCount = new Ref.IntRef();
            // Starts at 1 because VolumeBeeper divides by this count: the first volume change
            // beeps with 8000, the second with 4000, the third with 2666 after integer division.
            clickCount.element = 1;
            if (getAcceptVolumeButtons()) {
                // volume changes count as clicks too
                Observable[] volumes = new Observable[4];
                // Each SettingsKey names a system volume setting; a change to any of the four
                // emits, and the four streams are merged into one source of extra clicks.
                volumes[0] = new SecureSettingObservable(getContext(), new SettingsKey(SecureSettingType.System, "volume_music_speaker", false, 0, 0, 28, null), null, 4, null).observeSettingChanges();
                volumes[1] = new SecureSettingObservable(getContext(), new SettingsKey(SecureSettingType.System, "volume_ring_speaker", false, 0, 0, 28, null), null, 4, null).observeSettingChanges();
                volumes[2] = new SecureSettingObservable(getContext(), new SettingsKey(SecureSettingType.System, "volume_alarm_speaker", false, 0, 0, 28, null), null, 4, null).observeSettingChanges();
                volumes[3] = new SecureSettingObservable(getContext(), new SettingsKey(SecureSettingType.System, "volume_voice_earpiece", false, 0, 0, 28, null), null, 4, null).observeSettingChanges();
                // Taps and volume changes are merged, so whichever comes first satisfies
                // blockingFirst below; the beeper is attached only to the volume stream, so taps
                // never beep.
                clicks = Observable.merge((Iterable) CollectionsKt.listOf(clicks,
                        Observable.merge((Iterable) CollectionsKt.listOf(volumes)).doOnNext(new VolumeBeeper<>(clickCount))));
            }

            // blockingFirst subscribes afresh on each call, and the subject does not replay, so
            // the second wait below needs a new click after start has run.
            clicks.blockingFirst();
            start.invoke();
            // Switches the bubble to its stop state through runOnMainThread without waiting for
            // the switch, and then blocks on the second click.
            RxHelper.runOnMainThread(new StopAction());
            clicks.blockingFirst();
            stop.invoke();
            // removeView2 removes the window inside the call and returns an already completed
            // Completable, so this await returns at once.
            removeView2().blockingAwait();
        }

        private final class StopAction extends Lambda implements Function0 {

            StopAction() {
                super(0);
            }

            private void run() {
                ImageView imageViewIcon = getImageViewIcon();
                if (imageViewIcon != null) {
                    imageViewIcon.setImageResource(R.drawable.hd_av_stop);
                }

                TextView textViewLabel = getTextViewLabel();
                if (textViewLabel != null) {
                    textViewLabel.setText((CharSequence) ("Click to stop " + BubbleStartStop.getVerb(BubbleStartStop.this)));
                }

            }

            @Override
            public Object invoke() {
                this.run();
                return Unit.INSTANCE;
            }
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    /**
     * Static accessor that the inner lambda classes use to read the private verb for the labels.
     */
    public static final String getVerb(BubbleStartStop bubble) {
        return bubble.verb;
    }
}
