/*
 * Runs the location-picker action with its arguments serialized to JSON and maps the outcome
 * through PickLocationResultMapper into a TaskResult holding a LocationValue.
 */
package com.fenvolia.taskerm.location;

import android.content.Context;

import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.ThrowableError;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class LocationPicker {
    public static final Single<TaskResult<LocationValue, ThrowableError>> pick(Context context, PickLocationArgs args) {
        return (new GenericActionActivityPickLocation(ResourceStrings.toJson(args))).run(context).map((Function)PickLocationResultMapper.INSTANCE);
    }
}
