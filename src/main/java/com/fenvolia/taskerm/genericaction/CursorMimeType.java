/*
 * Names the Android content-provider directory MIME types for contacts, people, phones, postal
 * addresses, emails and groups. Each constant carries its exact type string, which getMimeType
 * returns.
 */
package com.fenvolia.taskerm.genericaction;

public enum CursorMimeType {
    Contact("vnd.android.cursor.dir/contact"),
    Person("vnd.android.cursor.dir/person"),
    Phonev2("vnd.android.cursor.dir/phone_v2"),
    PostalAddressV2("vnd.android.cursor.dir/postal-address_v2"),
    PostalAddress("vnd.android.cursor.dir/postal-address"),
    Emailv2("vnd.android.cursor.dir/email_v2"),
    Group("vnd.android.cursor.dir/group");

    private final String mimeType;

    public final String getMimeType() {
        return this.mimeType;
    }

    private CursorMimeType(String type) {
        this.mimeType = type;
    }
}
