package com.fenvolia.taskerm.contacts;

/**
 * A contact as picked from the address book: its display name and phone number, either may be
 * missing.
 */
public final class ContactData {
    private final String name;
    private final String number;

    public ContactData(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }
}
