@file:JvmName("RunInActivity")

package com.fenvolia.taskerm.util

import android.app.Activity
import android.content.Context
import com.fenvolia.taskerm.genericaction.EasyActivityKt
import io.reactivex.Single

/** Starts a blank activity, runs block in it and closes it when block's result is in. */
fun <T> runInActivity(context: Context, block: (Activity) -> Single<T>): Single<T> =
    EasyActivityKt.startEasyActivity(context).flatMap { easy ->
        block(easy.activity).doFinally { easy.ender.onComplete() }
    }
