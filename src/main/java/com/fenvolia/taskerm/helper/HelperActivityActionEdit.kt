package com.fenvolia.taskerm.helper

import android.app.Activity
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope

/**
 * The helper of an argument edit activity: owns its subscriptions and coroutines, so they end
 * with the screen.
 */
open class HelperActivityActionEdit<TActivity : Activity, THasArgs, TInput, THasArgsEdit, TEditHelper>(activity: Activity) :
    HelperActivity<TActivity>(activity) {

    /** A button shown next to an argument's text field; clicking it runs onClick. */
    class TextAction(val label: String, val onClick: () -> Unit)

    /** The scope that the screen's coroutines run in; cancelled when the screen closes. */
    val coroutineContext: CoroutineScope
        get() = coroutineScope

    fun <T> subscribe(single: Single<T>, consumer: Consumer<T>?) {
        subscribeSingle(single, consumer)
    }
}
