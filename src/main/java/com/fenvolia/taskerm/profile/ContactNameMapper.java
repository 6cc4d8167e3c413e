/*
 * Extracts a contact's name for an RxJava map step. A null name throws, and RxJava delivers that
 * as an error of the surrounding Single.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.contacts.ContactData;

import io.reactivex.functions.Function;

final class ContactNameMapper implements Function<ContactData, String> {
    public static final ContactNameMapper INSTANCE = new ContactNameMapper();

    ContactNameMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final String apply(ContactData contactData) {
        return toContactName(contactData);
    }

    public final String toContactName(ContactData it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        String name = it.getName();
        // Only null is rejected here. An empty name passes through unchanged.
        if (name != null) {
            return name;
        }
        throw new RuntimeException("Contact doesn't have a name");
    }
}
