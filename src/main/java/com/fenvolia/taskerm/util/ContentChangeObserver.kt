package com.fenvolia.taskerm.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import io.reactivex.Observable

/** Changes to the content under a URI (and its descendants), as they are reported. */
class ContentChangeObserver(private val context: Context, private val uri: Uri, private val handler: Handler? = null) {
    class Change(val uri: Uri?, val selfChange: Boolean)

    /** Registers on subscribe, unregisters on dispose. */
    fun observe(): Observable<Change> = Observable.create { emitter ->
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, changed: Uri?) {
                emitter.onNext(Change(changed, selfChange))
            }
        }
        context.contentResolver.registerContentObserver(uri, true, observer)
        emitter.setCancellable { context.contentResolver.unregisterContentObserver(observer) }
    }
}
