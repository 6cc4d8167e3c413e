/*
 * Turns an array of zipped results into a Bitmap array, keeping only the entries that carry a
 * value.
 */
package com.fenvolia.taskerm.action.input

import android.graphics.Bitmap
import com.fenvolia.taskerm.rx.ValueOrError
import io.reactivex.functions.Function

class ResultArrayMapper : Function<Array<ValueOrError<*>>, Array<Bitmap>> {

    /**
     * Entries with a null value are dropped; a non-null value that isn't a Bitmap makes the cast
     * throw.
     */
    private fun Array<ValueOrError<*>>.toNonNullArray() =
        mapNotNull { it.value as Bitmap? }.toTypedArray()

    companion object {
        val instance = ResultArrayMapper()
    }

    override fun apply(t: Array<ValueOrError<*>>) = t.toNonNullArray()
}
