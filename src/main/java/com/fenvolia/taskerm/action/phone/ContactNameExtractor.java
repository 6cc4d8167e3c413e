/*
 * Rx mapping function, shared as one stateless instance, that turns a picked ContactData into its
 * name.
 */
package com.fenvolia.taskerm.action.phone;

import com.fenvolia.taskerm.contacts.ContactData;

import io.reactivex.functions.Function;

final class ContactNameExtractor<T, R> implements Function<T, R> {
    public static final ContactNameExtractor INSTANCE = new ContactNameExtractor();

    @Override
    public Object apply(Object o) {
        return extractName((ContactData) o);
    }

    public final String extractName(ContactData it) {
        String name = it.getName();
        if (name != null) {
            return name;
        }
        // Throwing inside an Rx map ends the Single with an error rather than emitting null.
        throw new RuntimeException("Contact has no name");
    }
}
