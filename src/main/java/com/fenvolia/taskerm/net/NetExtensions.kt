package com.fenvolia.taskerm.net

/** The request headers that carry this OAuth access token. */
fun String.toParameterMap(): Map<String, String> = mapOf("Authorization" to "Bearer $this")
