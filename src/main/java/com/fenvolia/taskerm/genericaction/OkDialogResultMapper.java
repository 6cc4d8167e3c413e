/*
 * Stateless mapper shared as a singleton. It casts each input to DialogResult3, ignores it and
 * returns a new SuccessResult, which turns any dialog outcome into success.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

final class OkDialogResultMapper<T, R> implements Function<T, R> {
    public static final OkDialogResultMapper INSTANCE = new OkDialogResultMapper<>();

    @Override
    public Object apply(Object o) {
        return mapToSuccess((DialogResult3) o);
    }

    public final SuccessResult mapToSuccess(DialogResult3 it) {
        return new SuccessResult();
    }
}
