/*
 * Value object that pairs a network type with received and sent byte counts and a subscriber id.
 * Only networkType is null-checked; the byte counts are stored without any range check, so
 * negative values pass through unchanged.
 */
package com.fenvolia.taskerm.net;

/**
 * Immutable record. subscriberId may be null.
 */
public final class NetworkUsage {
    private final NetworkType2 networkType;
    private final long bytesReceived;
    private final long bytesSent;
    private final String subscriberId;

    public NetworkUsage(NetworkType2 networkType, long bytesReceived, long bytesSent, String subscriberId) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(networkType, "networkType");
        this.networkType = networkType;
        this.bytesReceived = bytesReceived;
        this.bytesSent = bytesSent;
        this.subscriberId = subscriberId;
    }

    public final NetworkType2 getNetworkType() {
        return networkType;
    }

    public final long getBytesReceived() {
        return bytesReceived;
    }

    public final long getBytesSent() {
        return bytesSent;
    }

    public final String getSubscriberId() {
        return subscriberId;
    }
}
