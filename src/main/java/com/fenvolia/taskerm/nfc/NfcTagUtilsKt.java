/*
 * Builds, writes, formats and reads NDEF data on NFC tags, and holds the process-wide current tag
 * holder shared with NfcController and TagErrorHandler. Writing and formatting build a one-record
 * message from text, a URI or an application package, chosen by NfcType. Each of these operations
 * runs inside withConnection, which connects, runs the block and closes whether the block succeeds
 * or throws. Reading takes the first record of the tag's message, falling back to the cached
 * message when a live read fails, and decodes it as text or a URI. Checked exceptions from the tag
 * APIs are rethrown undeclared through sneakyThrow.
 */
package com.fenvolia.taskerm.nfc;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.TagTechnology;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NfcTagUtilsKt {
    /**
     * Null until the first set. NfcController writes it, including from runForTag's background
     * thread, and TagErrorHandler clears it.
     */
    private static NfcTagHolder currentTagTasker;

    /**
     * These public methods only forward to the private implementations below.
     */
    public static final NdefMessage createNdefMessage(String str, NfcType ndefPayloadType) {
        return buildNdefMessage(str, ndefPayloadType);
    }

    public static final NfcTagHolder getCurrentTagTasker() {
        return currentTagTasker;
    }

    public static final void writeNdef(Ndef ndef, String str, NfcType ndefPayloadType) {
        writeNdefInternal(ndef, str, ndefPayloadType);
    }

    public static final void formatNdef(NdefFormatable ndefFormatable, String str, NfcType ndefPayloadType) {
        formatInternal(ndefFormatable, str, ndefPayloadType);
    }

    public static final void setCurrentTagTasker(NfcTagHolder nfcTagHolder) {
        currentTagTasker = nfcTagHolder;
    }

    public static final String readNdefText(Ndef ndef) {
        return readTagText(ndef);
    }

    /**
     * A connect failure becomes RuntimeException("Can't connect to tag") and no close is tried. If
     * the block throws, the tag is closed, any close error is ignored and the block's own
     * exception is rethrown. After a successful block, a close failure throws
     * RuntimeException("Can't disconnect from tag") and the block's result is lost.
     */
    public static final <T extends TagTechnology, R> R withConnection(T t, Function1<? super T, ? extends R> b2) {
        Intrinsics.checkParameterIsNotNull(t, "receiver$0");
        Intrinsics.checkParameterIsNotNull(b2, "block");
        try {
            t.connect();
        } catch (IOException unused) {
            throw new RuntimeException("Can't connect to tag");
        }
        R invoke;
        try {
            invoke = b2.invoke(t);
        } catch (Throwable e) {
            try {
                t.close();
            } catch (IOException ignored) {
            }
            // Rethrows the block's original exception, checked or not, without wrapping it.
            throw sneakyThrow(e);
        }
        try {
            t.close();
            return invoke;
        } catch (IOException unused) {
            throw new RuntimeException("Can't disconnect from tag");
        }
    }

    private static final void writeNdefInternal(Ndef ndef, final String str, final NfcType ndefPayloadType) {
        // isWritable is checked before connecting. A read-only tag fails with
        // RuntimeException("Tag is not writable") and no connection is opened.
        if (ndef.isWritable()) {
            withConnection(ndef, new Function1<Ndef, Unit>() {
                @Override
                public Unit invoke(Ndef receiver) {
                    Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                    try {
                        // The message is built inside the connected block. An error from building
                        // it, such as an empty package name for Application, is thrown after
                        // connecting, and withConnection still closes the tag.
                        receiver.writeNdefMessage(createNdefMessage(str, ndefPayloadType));
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        throw new RuntimeException("Tag is not writable");
    }

    private static final void formatInternal(NdefFormatable ndefFormatable, final String str, final NfcType ndefPayloadType) {
        // Formats the tag and writes the first message in one step. No writable check runs before
        // connecting.
        withConnection(ndefFormatable, new Function1<NdefFormatable, Unit>() {
            @Override
            public Unit invoke(NdefFormatable receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                try {
                    receiver.format(createNdefMessage(str, ndefPayloadType));
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }
        });
    }

    private static final NdefMessage buildNdefMessage(String str, NfcType ndefPayloadType) {
        // Text uses createTextRecord with a null language, so the platform's default locale
        // language is used. Uri uses createUri, and Application treats str as a package name. A
        // null type fails with NullPointerException at the switch.
        switch (ndefPayloadType) {
            case Text:
                return new NdefMessage(NdefRecord.createTextRecord((String) null, str));
            case Uri:
                return new NdefMessage(NdefRecord.createUri(str));
            case Application:
                return new NdefMessage(NdefRecord.createApplicationRecord(str));
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * A null tag gives null. A live read through withConnection is tried first; on any failure the
     * message cached at discovery is used, and that may also be null.
     */
    private static final NdefRecord readNdefRecord(Ndef ndef) {
        NdefRecord ndefRecord = null;
        if (ndef == null) {
            return null;
        }
        NdefMessage ndefMessage;
        try {
            ndefMessage = (NdefMessage) withConnection(ndef, NdefMessageReader.INSTANCE);
        } catch (Exception unused) {
            ndefMessage = ndef.getCachedNdefMessage();
        }
        if (ndefMessage == null) {
            return null;
        }
        NdefRecord[] records = ndefMessage.getRecords();
        // Only the first record is used. An empty record array gives null.
        if (!(records == null || (ndefRecord = ArraysKt.getOrNull(records, 0)) == null)) {
            return ndefRecord;
        }
        return null;
    }

    private static final String readTagText(Ndef ndef) {
        NdefRecord readNdefRecord = readNdefRecord(ndef);
        if (readNdefRecord != null) {
            return decodeTextRecord(readNdefRecord);
        }
        return null;
    }

    /**
     * Decodes a well-known (TNF 1) RTD_TEXT record; any other record gives null. The payload is a
     * status byte, then the language code in US-ASCII, then the text. For example, payload
     * {0x02,'e','n','H','i'} has its high bit clear, so it is UTF-8, with language length 2. The
     * text is then 5 - 1 - 2 = 2 bytes from offset 3, giving "Hi".
     */
    private static final String decodeTextRecord(NdefRecord ndefRecord) {
        if (ndefRecord.getTnf() != 1) {
            return null;
        }
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        byte[] payload = ndefRecord.getPayload();
        if (payload == null || payload.length == 0) {
            return null;
        }
        byte b2 = (byte) 0;
        // high bit of the status byte: 0 means UTF-8, 1 means UTF-16
        byte b3 = (byte) (payload[0] & ((byte) 128));
        boolean z = true;
        // low six bits of the status byte: length of the language code
        byte b4 = (byte) (payload[0] & 0x3f);
        // A language length that runs past the end of the payload makes length negative, and the
        // method returns null instead of throwing.
        int length = (payload.length - 1) - b4;
        if (length < 0) {
            return null;
        }
        String str = new String(payload, 1, b4, Charset.forName("US-ASCII"));
        if (b3 != b2) {
            z = false;
        }
        int i = b4 + 1;
        // Java's UTF-16 decoder reads big-endian unless the text starts with a byte-order mark.
        return new String(payload, i, length, Charset.forName(z ? "UTF-8" : "UTF-16"));
    }

    public static final Uri readNdefUri(Ndef ndef) {
        Intrinsics.checkParameterIsNotNull(ndef, "receiver$0");
        NdefRecord readNdefRecord = readNdefRecord(ndef);
        if (readNdefRecord != null) {
            // toUri gives null when the first record does not hold a URI.
            return readNdefRecord.toUri();
        }
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e), although the
        // method never returns normally.
        throw (T) thrown;
    }
}
