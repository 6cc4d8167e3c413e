/*
 * Launches the FileSelect picker for a single file and turns the path it hands back into a success
 * result carrying that path, or into an error result when no path comes back. selectFileAsync
 * wraps the whole flow for callers that only want a String: it runs the action on a background
 * thread and blocks there until the result arrives. The filter string and the prefix flag are the
 * only state, and both survive parceling.
 */
package com.fenvolia.taskerm.genericaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccessWithPayload
import io.reactivex.Single
import net.ixletro.android.taskerm.FileSelect
import net.ixletro.android.taskerm.Utils

class GenericActionActivitySelectFile(
    val match: String? = null,
    val removePrefix: Boolean = false
) : GenericActionActivityForResult("GenericActionActivitySelectFile") {
    companion object {
        @JvmField
        val CREATOR = SelectFileCreator()
        /**
         * Must stay inside the background callable because blockingGet waits for the user's
         * choice. An error result becomes a RuntimeException carrying its message, and any other
         * result is cast to a String payload.
         */
        fun selectFileAsync(context: Context, match: String? = null, removePrefix: Boolean = false): Single<String> =
            fromCallableInBackground {
                val result = GenericActionActivitySelectFile(match, removePrefix).run(context).blockingGet()
                when (result) {
                    is SimpleResultError -> throw RuntimeException(result.errorMessage)
                    else -> (result as SimpleResultSuccessWithPayload<String>).payload
                }
            }
    }

    override fun getIntentToStartForResult(context: Activity): Single<Intent> =
        Single.just(
            FileSelect.createIntent(
                context, null,
                Environment.getExternalStorageDirectory()?.toString(),
                FileSelect.Type.File, match, true, true
            )
        )

    override fun getResult(context: Context, intent: Intent): Single<SimpleResult> {
        // Missing extras and a missing path key both give null, which leads to the error result.
        val path = intent.extras?.getString("path")
        return when (path) {
            null -> Single.just(SimpleResultError("No file selected"))
            else -> Single.just(
                SimpleResultSuccessWithPayload(
                    if (removePrefix) {
                        Utils.removeSDPrefix(path)
                    } else {
                        path
                    }
                )
            )
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel: first the nullable match string, then
        // removePrefix as 1 for true or 0 for false, which reads back as true because 1 != 0.
        dest.writeString(match)
        dest.writeInt(if (removePrefix) 1 else 0)
    }

    class SelectFileCreator : Parcelable.Creator<GenericActionActivitySelectFile> {
        override fun createFromParcel(source: Parcel): GenericActionActivitySelectFile {
            val match = source.readString()
            val removePrefix = source.readInt() != 0
            return GenericActionActivitySelectFile(match, removePrefix)
        }

        override fun newArray(size: Int) = arrayOfNulls<GenericActionActivitySelectFile>(size)

    }

}
