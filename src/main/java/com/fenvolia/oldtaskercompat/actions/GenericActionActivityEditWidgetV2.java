/*
 * A generic activity action that does no work. execute reports success at once without using its
 * context, and the Companion's widget helpers report no support, return empty or null values, or
 * do nothing. The class travels as a Parcelable: writeToParcel writes one non-zero int, and the
 * Creator builds a fresh instance when it reads a non-zero value. No state crosses the parcel.
 */
package com.fenvolia.oldtaskercompat.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import io.reactivex.Single;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionActivityEditWidgetV2 extends GenericActionActivity{
    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        // Single.just gives an already-completed source, so a subscriber gets SimpleResultSuccess
        // straight away without any scheduler or coroutine work.
        Single<SimpleResult> single = Single.just(new SimpleResultSuccess());
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess())");
        return single;
    }



    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This marker is the only data written; Creator.createFromParcel returns null if it reads
        // 0 here.
        parcel.writeInt(1);
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Any non-zero marker yields a new instance because there are no fields to restore; a
            // 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityEditWidgetV2() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityEditWidgetV2[size];
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * preferredResolution is ignored; the answer is false for every value.
         */
        public final boolean isSupported(int preferredResolution) {
            return false;
        }

        /** The widget definition an edit returned in its intent; "" when there is none. */
        public final String parseResult(Intent intent) {
            // A null intent and an intent without the extra both reach the empty-string fallback
            // below.
            String value = intent == null ? null : intent.getStringExtra("widget");
            return value == null ? "" : value;
        }

        /**
         * Would open the widget editor on format with the action's variables; this build has no
         * widget editor (see isSupported), so nothing is opened.
         */
        public final void startEdit(android.app.Activity activity, String format, Object definition, Object stringVariables, Object unused, Object taskVariables, Object booleanWithUnknown, Object unused2) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        /**
         * Gives null rather than a resource id, so a caller must handle the absent label.
         */
        public final Integer getLabelResId() {
            return null;
        }

        /**
         * Unlike parseResult, this ignores the intent entirely and returns "" even when a widget
         * extra is present.
         */
        public final String extractValue(Intent intent) {
            return "";
        }

        /**
         * Only context is checked; the value, layout ids, args and intent name are all ignored and
         * no widget is touched.
         */
        public final void updateWidget(Context context, String value, Integer layoutId, Integer backgroundLayouId, Integer imageId, ArrayList<String> args, String intentName, Integer imageResourceId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
        }
    }

    /**
     * The single shared Companion, built through the synthetic constructor with a null marker.
     */
    public final static GenericActionActivityEditWidgetV2.Companion Companion = new GenericActionActivityEditWidgetV2.Companion((DefaultConstructorMarker)null);

    public GenericActionActivityEditWidgetV2() {
        super("Dasd");
    }
}
