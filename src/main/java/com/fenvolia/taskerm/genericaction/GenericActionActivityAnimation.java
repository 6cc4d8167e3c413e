/*
 * Launches a stored Intent with a scene-transition animation from the runner activity, and can be
 * passed between components as a Parcelable. execute posts the launch to the main thread through
 * RxHelper and returns a success Single at once, without waiting for the launched activity or its
 * result. In parcel form the object is just the wrapped Intent, which is read back with this
 * class's class loader.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class GenericActionActivityAnimation extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new Creator();
    private final Intent originalIntent;

    public GenericActionActivityAnimation(Intent originalIntent) {
        this.originalIntent = originalIntent;
    }

    @Override
    public Class<ActivityGenericActionForAnimation> getRunnerClass() {
        return ActivityGenericActionForAnimation.class;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // Only the launch is deferred to the main thread. The Single below succeeds even if
        // startActivity later throws.
        RxHelper.runOnMainThread(new Function0<Unit>() {
            private void startOriginalActivity() {
                // makeSceneTransitionAnimation needs an Activity, so the runner context must be an
                // Activity at run time or this cast fails.
                context.startActivity(originalIntent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
            }

            @Override
            public Unit invoke() {
                startOriginalActivity();
                return Unit.INSTANCE;
            }
        });

        Single<SimpleResult> single = Single.just(new SuccessResult());
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(originalIntent, flags);
    }

    public final Intent getOriginalIntent() {
        return originalIntent;
    }

    public static final class Creator implements Parcelable.Creator<GenericActionActivityAnimation> {
        @Override
        public GenericActionActivityAnimation createFromParcel(Parcel in) {
            // Reads the one parcelable written by writeToParcel, so the two methods must change
            // together.
            return new GenericActionActivityAnimation((Intent) in.readParcelable(GenericActionActivityAnimation.class.getClassLoader()));
        }

        @Override
        public GenericActionActivityAnimation[] newArray(int size) {
            return new GenericActionActivityAnimation[size];
        }
    }
}
