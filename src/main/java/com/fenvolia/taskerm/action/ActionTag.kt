package com.fenvolia.taskerm.action

/** A search keyword (lowercase) and the codes of the actions it finds. */
class ActionTag(val tag: String, vararg val codes: Int)
