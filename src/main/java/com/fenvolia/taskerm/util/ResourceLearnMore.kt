package com.fenvolia.taskerm.util

import android.content.Context

/** The label of a "learn more" button, from a string resource. */
class ResourceLearnMore(context: Context, resId: Int) : LiteralTextSource(context.getString(resId))
