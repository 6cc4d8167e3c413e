/*
 * Extracts a contact's phone number for an RxJava map step. A null number throws a
 * RuntimeException, so the enclosing Single fails instead of emitting.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.contacts.ContactData;

import io.reactivex.functions.Function;

final class ContactNumberMapper implements Function<ContactData, String> {
    public static final ContactNumberMapper INSTANCE = new ContactNumberMapper();

    ContactNumberMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final String apply(ContactData contactData) {
        return toPhoneNumber(contactData);
    }

    public final String toPhoneNumber(ContactData it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        String number = it.getNumber();
        // Only null is rejected here. An empty number string is returned as is.
        if (number != null) {
            return number;
        }
        throw new RuntimeException("Contact doesn't have a phone number");
    }
}
