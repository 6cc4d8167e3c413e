package com.fenvolia.taskerm.retrofit

import android.content.Context

/**
 * The link to a share as the server returned it, pointed at the test server when that is in use.
 */
fun getShareLink(context: Context, url: String): String = ApiEndpointsKt.resolveUrl(context, url)
