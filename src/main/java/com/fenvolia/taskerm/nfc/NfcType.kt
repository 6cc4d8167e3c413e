package com.fenvolia.taskerm.nfc

/** What an NFC payload is written as: plain text, a URI, or an Android Application Record naming a package. */
enum class NfcType {
    Text, Uri, Application;

    /** The key stored in the action's argument; fromKey matches it back by name. */
    val value: String get() = name
}
