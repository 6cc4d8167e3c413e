/*
 * Carries the inputs for creating or editing a task and forwards them to Task.createTask when run
 * from an activity. The four values are fixed at construction. They pass through the parcel as
 * three strings followed by an optional id. execute wraps whatever createTask returns in a Single
 * without inspecting it, so createTask decides success or failure.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.Task;

public final class GenericActionEditTask extends GenericActionActivity {
    public static final Parcelable.Creator<GenericActionEditTask> CREATOR = new ParcelCreator();
    private final String actionNameForLogs;
    private final String actionSpec;
    /**
     * Optional. Null stays distinct from every number across the parcel because of the marker
     * written before it.
     */
    private final Integer taskId;
    private final String taskName;

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionEditTask(String actionNameForLogs, String taskName, String actionSpec, Integer taskId) {
        this.actionNameForLogs = actionNameForLogs;
        this.taskName = taskName;
        this.actionSpec = actionSpec;
        this.taskId = taskId;
    }

    public final String getActionNameForLogs() {
        return this.actionNameForLogs;
    }

    public final String getActionSpec() {
        return this.actionSpec;
    }

    public final Integer getTaskId() {
        return this.taskId;
    }

    public final String getTaskName() {
        return this.taskName;
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionEditTask> {
        @Override
        public final GenericActionEditTask createFromParcel(Parcel in) {
            // Argument order matches writeToParcel: actionNameForLogs, taskName, actionSpec, then
            // the marker and id. For example, the ints 1 and 7 restore id 7.
            return new GenericActionEditTask(in.readString(), in.readString(), in.readString(), in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null);
        }

        @Override
        public final GenericActionEditTask[] newArray(int size) {
            return new GenericActionEditTask[size];
        }
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // createTask runs synchronously here, before any subscription. The two trailing false
        // flags are fixed for this action.
        Single<SimpleResult> single = Single.just(Task.createTask(context, this.actionNameForLogs, this.taskName, this.actionSpec, this.taskId, false, false));
        return single;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // String order must match createFromParcel.
        parcel.writeString(this.actionNameForLogs);
        parcel.writeString(this.taskName);
        parcel.writeString(this.actionSpec);
        // A present id follows a 1 marker; a missing one is written as a single 0.
        Integer taskId = this.taskId;
        int intValue;
        if (taskId != null) {
            parcel.writeInt(1);
            intValue = taskId;
        } else {
            intValue = 0;
        }
        parcel.writeInt(intValue);
    }
}
