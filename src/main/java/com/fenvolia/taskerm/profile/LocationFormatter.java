/*
 * Turns a location task result into text by appending a comma and the payload's radius to its
 * coordinate string. For example, a coordinate string "C" with radius 100 gives "C,100".
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.location.LocationValue;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.ThrowableError;

import io.reactivex.functions.Function;

final class LocationFormatter<T, R> implements Function<T, R> {
    public static final LocationFormatter INSTANCE = new LocationFormatter();

    @Override
    public Object apply(Object result) {
        return formatLocation((TaskResult) result);
    }

    public final String formatLocation(TaskResult<LocationValue, ThrowableError> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        LocationValue payload = it.getPayload();
        // String concatenation converts the radius with its default text form, so the radius part
        // has no fixed number of digits.
        return payload.toCoordinateString() + "," + payload.getRadius();
    }

}
