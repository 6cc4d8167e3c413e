/*
 * Carries the result of DataShareHelper.fetchShareData: the URL-encoded encrypted user and share
 * id taken from the link, and the importable URI that the server returned for them.
 */
package com.fenvolia.taskerm.datashare.export;

import kotlin.jvm.internal.Intrinsics;

public final class ShareLinkParts {
    private final String encodedEncryptedUser;
    private final String encodedShareId;
    private final String dataUri;

    /**
     * All three parts are required, and a null for any of them throws at construction, so
     * instances never hold a missing part.
     */
    public ShareLinkParts(String encodedEncryptedUser, String encodedShareId, String dataUri) {
        Intrinsics.checkParameterIsNotNull(encodedEncryptedUser, "encodedEncryptedUser");
        Intrinsics.checkParameterIsNotNull(encodedShareId, "encodedShareId");
        Intrinsics.checkParameterIsNotNull(dataUri, "dataUri");
        this.encodedEncryptedUser = encodedEncryptedUser;
        this.encodedShareId = encodedShareId;
        this.dataUri = dataUri;
    }

    public final String getEncodedEncryptedUser() {
        return this.encodedEncryptedUser;
    }

    public final String getEncodedShareId() {
        return this.encodedShareId;
    }

    public final String getDataUri() {
        return this.dataUri;
    }
}
