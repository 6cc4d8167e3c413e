package com.fenvolia.taskerm.helper

/** Something that a list or picker tells apart by a string id. */
interface Identifiable {
    val id: String
}
