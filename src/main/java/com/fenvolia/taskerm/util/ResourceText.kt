@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import android.content.Context

// String resources as text: format arguments are applied only when there are some.

fun Int.getString(context: Context, vararg args: Any?): String =
    if (args.isEmpty()) context.getString(this) else context.getString(this, *args)

fun getStringWithArgs(resId: Int, context: Context, vararg args: Any?): String = resId.getString(context, *args)

fun getStringFromResource(resId: Int, context: Context, vararg args: Any?): String = resId.getString(context, *args)

fun Int.toResourceString(context: Context, vararg args: Any?): String = getString(context, *args)

fun getText(resId: Int, context: Context): String = resId.getString(context)

fun format(resId: Int, context: Context, vararg args: Any?): String = resId.getString(context, *args)

/** The resource's text fixed with the given context, as a text source. */
fun get(resId: Int, context: Context): TextSource = FormattedTextSource(context, resId)

fun textSource(resId: Int, context: Context): LiteralTextSource = FormattedTextSource(context, resId)

fun getTextSource(resId: Int, context: Context): LiteralTextSource = FormattedTextSource(context, resId)

fun getTextSourceById(resId: Int, context: Context): TextSource = FormattedTextSource(context, resId)

fun String.toLiteralTextSource(): LiteralTextSource = PlainTextSource(this)

/** The type name of an app resource id, e.g. "drawable" for R.drawable.x. */
fun getResourceType(context: Context, resId: Int): String = context.resources.getResourceTypeName(resId)
