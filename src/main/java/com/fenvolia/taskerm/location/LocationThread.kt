package com.fenvolia.taskerm.location

import android.os.Handler

/** The "location" background thread that location updates are delivered on. */
val locationThread: Handler get() = LocationKt.getLogger().getHandler()
