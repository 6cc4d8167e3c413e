package com.fenvolia.taskerm.google.drive

import java.util.concurrent.ConcurrentHashMap

/** Results of Drive queries already made, by query string. */
class QueryCache : ConcurrentHashMap<String, Any>()
