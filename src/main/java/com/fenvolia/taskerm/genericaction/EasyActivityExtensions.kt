@file:JvmName("EasyActivityExtensions")

package com.fenvolia.taskerm.genericaction

import android.content.Context
import io.reactivex.Single

/** Starts a blank activity to show something in (EasyActivityKt.startEasyActivity); its ender closes it. */
fun Context.startEasyActivity(): Single<EasyActivity> = EasyActivityKt.startEasyActivity(this)
