package com.fenvolia.taskerm.util

import java.lang.reflect.Field

/** The value that a field (found by scan) holds in receiver. */
class AnnotatedFieldValue(private val receiver: Any?, val member: Field) {
    val value: Any?
        get() {
            member.isAccessible = true
            return member.get(receiver)
        }
}
