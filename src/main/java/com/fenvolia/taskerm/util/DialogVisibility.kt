package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.dialog.DialogRunner

/*
 * App-wide dialog flags and values kept in the state and settings preferences: whether one of
 * the app's dialogs is showing, the Google API key the user entered, and the size of the execute
 * thread pool.
 */

private const val KEY_DIALOG_SHOWING = "dialogshowing"
private const val KEY_GOOGLE_API_KEY = "googleapikey"

private fun Context.putDialogShowing(showing: Boolean) =
    DialogRunner.setBoolean(this, KEY_DIALOG_SHOWING, showing, DialogRunner.getPreferencesState(this))

fun Context.setShowingDialog(showing: Boolean) = putDialogShowing(showing)

fun Context.setDialogVisible(visible: Boolean) = putDialogShowing(visible)

fun Context.setDialogVisibility(visible: Boolean) = putDialogShowing(visible)

fun Context.setVisible(visible: Boolean) = putDialogShowing(visible)

/** Stores the Google API key that the user entered. */
fun Context.rememberValue(apiKey: String?) =
    DialogRunner.writeString(this, KEY_GOOGLE_API_KEY, apiKey, DialogRunner.getPreferencesSettings(this))

/** The stored Google API key, shown in the dialog that asks for it. */
fun Context.getDialogVisibility(): String? =
    DialogRunner.getString(this, KEY_GOOGLE_API_KEY, null, DialogRunner.getPreferencesSettings(this))

fun Context.getDefaultApiKey(): String? = getDialogVisibility()

/** Threads for running tasks: one per processor, at least 2. */
@Suppress("UnusedReceiverParameter")
fun Context.getThreadCount(): Int = maxOf(2, Runtime.getRuntime().availableProcessors())
