/*
 * Reads a byte stream through one reusable buffer and splits it on arbitrary byte delimiters,
 * never pulling more than maxBytes from the stream. Every read path first refills the buffer when
 * it has never been loaded, or is used up while the budget still allows. The refill reads up to
 * min(remaining, bufferSize) bytes, resets markIndex to 0 and sets bufferLimit to the count read.
 * readUntilDelimiter streams the bytes before a delimiter to an OutputStream and consumes the
 * delimiter; readUntil and readUntilAsString collect that output, readByte takes one byte, and
 * transferTo and readAll drain the rest. All position state lives in fields shared across calls,
 * so calls can be mixed and each continues where the last stopped; none of them lock.
 */
package com.fenvolia.taskerm.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

public final class DelimitedInputReader {

    private final InputStream inputStream;

    /**
     * Upper bound on the total bytes taken from inputStream. It is lowered to bytesConsumed when
     * the stream reports end of input, and recomputed by setMaxBytes.
     */
    private int maxBytes;

    private final int bufferSize;

    private final Function1<String, Unit> logger;

    /**
     * Total bytes read from inputStream so far, including any still unread in the buffer.
     */
    private int bytesConsumed;

    /**
     * Count of valid bytes in buffer. It starts at bufferSize so markIndex 0 is below it before
     * the first fill.
     */
    private int bufferLimit;
    private final Charset charset;
    private final byte[] buffer;
    /**
     * Next unread position in buffer; bytes in the range markIndex to bufferLimit are pending.
     */
    private int markIndex;

    /**
     * Set by the first fill and never cleared. While false the buffer holds no data, and the next
     * read fills it whatever markIndex is.
     */
    private boolean bufferExhausted;

    public DelimitedInputReader(final InputStream inputStream, final int maxBytes, final int bufferSize, final Function1<? super String, Unit> logger) {
        this.inputStream = inputStream;
        this.maxBytes = maxBytes;
        this.bufferSize = bufferSize;
        this.logger = (Function1<String, Unit>) logger;
        // Default charset for the string overloads when their default bit is set.
        this.charset = Charsets.UTF_8;
        this.buffer = new byte[bufferSize];
        this.bufferLimit = bufferSize;
    }

    /**
     * Bit 2 of mask replaces maxBytes with Integer.MAX_VALUE and bit 4 replaces bufferSize with
     * 8192. The logger is always passed through.
     */
    public DelimitedInputReader(final InputStream inputStream, final int maxBytes, final int bufferSize, final Function1<String, Unit> logger, int mask, DefaultConstructorMarker marker) {
        this(inputStream, (mask & 2) != 0 ? Integer.MAX_VALUE : maxBytes, (mask & 4) != 0 ? 8192 : bufferSize, (Function1<? super String, Unit>) logger);
    }

    private final int remainingBytes() {
        return this.maxBytes - this.bytesConsumed;
    }

    /**
     * Writes every byte before the next delimiter to outputStream, then consumes the delimiter
     * without writing it. If input ends first, every remaining byte under the cap is written, a
     * trailing partial delimiter included, and the method returns normally in both cases. An empty
     * delimiter returns at once without reading.
     */
    public final void readUntilDelimiter(final byte[] delimiter, final OutputStream outputStream) {
        try {
            if (delimiter.length == 0) {
                return;
            }
            // Fills the buffer if it was never loaded or is fully consumed, as long as bytes
            // remain under the cap.
            if ((this.bytesConsumed < this.maxBytes || this.markIndex < this.bufferLimit)
                    && (!this.bufferExhausted || this.markIndex == this.bufferSize || this.markIndex == this.bufferLimit)) {
                final int min = Math.min(this.remainingBytes(), this.bufferSize);
                int read = this.inputStream.read(this.buffer, 0, min);
                if (read > 0) {
                    this.bytesConsumed += read;
                } else if (read < 0) {
                    read = 0;
                    // A negative read means end of stream. Pinning the cap to the consumed count
                    // makes every later loop condition treat the stream as finished.
                    this.maxBytes = this.bytesConsumed;
                }
                this.markIndex = 0;
                this.logger.invoke("Read " + read + " bytes to buffer");
                if (read < this.bufferSize) {
                    this.logger.invoke("Reduced buffer read limit to " + read + ". Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                }
                else {
                    if (this.bufferLimit != this.bufferSize) {
                        this.logger.invoke("Set buffer limit back to normal. Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                    }
                    read = this.bufferSize;
                }
                // bufferLimit always ends up equal to the count just read; the else branch exists
                // only to log when a full fill follows a short one.
                this.bufferLimit = read;
                this.bufferExhausted = true;
            }
            final int length = delimiter.length;
            outer:
            while (this.bytesConsumed < this.maxBytes || this.markIndex < this.bufferLimit) {
                final byte firstByte = delimiter[0];
                int i = this.markIndex;
                // Look for the first delimiter byte in the buffered data
                while (true) {
                    if (i >= this.bufferLimit) {
                        i = -1;
                        break;
                    }
                    if (this.buffer[i] == firstByte) {
                        break;
                    }
                    i++;
                }
                // The first delimiter byte was found at i. The data before it is written, and
                // markIndex moves past it so that j counts the delimiter bytes matched.
                if (i >= 0) {
                    final int start = this.markIndex;
                    final int count = i - this.markIndex;
                    outputStream.write(this.buffer, start, count);
                    i++;
                    this.markIndex = i;
                    // Check the remaining delimiter bytes, refilling the buffer when needed
                    for (int j = 1; j < length; j++) {
                        // Same refill as above, so a delimiter split across two buffer loads is
                        // still matched; after a refill markIndex is 0.
                        if ((this.bytesConsumed < this.maxBytes || this.markIndex < this.bufferLimit)
                                && (!this.bufferExhausted || this.markIndex == this.bufferSize || this.markIndex == this.bufferLimit)) {
                            final int min = Math.min(this.remainingBytes(), this.bufferSize);
                            int read = this.inputStream.read(this.buffer, 0, min);
                            if (read > 0) {
                                this.bytesConsumed += read;
                            } else if (read < 0) {
                                read = 0;
                                this.maxBytes = this.bytesConsumed;
                            }
                            this.markIndex = 0;
                            this.logger.invoke("Read " + read + " bytes to buffer");
                            if (read < this.bufferSize) {
                                this.logger.invoke("Reduced buffer read limit to " + read + ". Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                            }
                            else {
                                if (this.bufferLimit != this.bufferSize) {
                                    this.logger.invoke("Set buffer limit back to normal. Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                                }
                                read = this.bufferSize;
                            }
                            this.bufferLimit = read;
                            this.bufferExhausted = true;
                        }
                        // Input ended inside a possible delimiter, so the bytes matched so far
                        // count as data and are written before returning.
                        if (this.markIndex >= this.bufferLimit) {
                            outputStream.write(delimiter, 0, j);
                            return;
                        }
                        final byte[] bytes = this.buffer;
                        final int index = this.markIndex;
                        this.markIndex = index + 1;
                        final byte current = bytes[index];
                        if (current != delimiter[j]) {
                            // A later part of the matched bytes may itself begin the delimiter
                            final int k = matchedSuffix(delimiter, j, current);
                            // Keeps the last k matched bytes as a new partial match and writes the
                            // j+1-k bytes in front of them; setting j to k-1 makes the loop's j++
                            // resume at delimiter[k]. For example, with delimiter "aab" and input
                            // "aaab", the 'a' at j=2 fails and k is 2, so one 'a' is written.
                            // Matching then resumes at delimiter[2], and the 'b' completes it.
                            if (k > 1) {
                                outputStream.write(delimiter, 0, j + 1 - k);
                                j = k - 1;
                                continue;
                            }
                            // Not the delimiter: emit the partially matched bytes and keep scanning
                            outputStream.write(delimiter, 0, j);
                            if (current != delimiter[0]) {
                                outputStream.write(current);
                                continue outer;
                            }
                            // Here current equals delimiter[0] (k was 1). Stepping back one byte
                            // lets the outer scan start a new match on it; the byte is still in
                            // the buffer because no refill happens between reading it and this
                            // step.
                            --this.markIndex;
                            continue outer;
                        }
                    }
                    // Every delimiter byte matched; they are consumed and not written.
                    return;
                }
                // No delimiter start is in the buffered bytes, so all of them are written, then
                // the buffer is refilled if the budget allows. If it does not, the loop condition
                // fails and the method returns having written everything.
                final int start = this.markIndex;
                final int count = this.bufferLimit - this.markIndex;
                outputStream.write(this.buffer, start, count);
                this.markIndex += count;
                if (!(this.bytesConsumed < this.maxBytes || this.markIndex < this.bufferLimit)
                        || this.bufferExhausted && this.markIndex != this.bufferSize && this.markIndex != this.bufferLimit) {
                    continue;
                }
                final int min = Math.min(this.remainingBytes(), this.bufferSize);
                int read = this.inputStream.read(this.buffer, 0, min);
                if (read > 0) {
                    this.bytesConsumed += read;
                } else if (read < 0) {
                    read = 0;
                    this.maxBytes = this.bytesConsumed;
                }
                this.markIndex = 0;
                this.logger.invoke("Read " + read + " bytes to buffer");
                if (read < this.bufferSize) {
                    this.logger.invoke("Reduced buffer read limit to " + read + ". Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                }
                else {
                    if (this.bufferLimit != this.bufferSize) {
                        this.logger.invoke("Set buffer limit back to normal. Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                    }
                    read = this.bufferSize;
                }
                this.bufferLimit = read;
                this.bufferExhausted = true;
            }
        } catch (Throwable thrown) {
            // IOExceptions from the stream or from outputStream propagate unchanged, although the
            // method declares none.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Collects readUntilDelimiter's output into a new array. An empty result can come from a
     * delimiter at the current position, from end of input, or from an empty delimiter.
     */
    public final byte[] readUntil(final byte[] delimiter) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        this.readUntilDelimiter(delimiter, (OutputStream)out);
        final byte[] byteArray = out.toByteArray();
        return byteArray;
    }

    /**
     * Bit 2 of n selects the reader's UTF-8 charset instead of the one passed in.
     */
    public static byte[] readUntil$default(final DelimitedInputReader delimitedInputReader, final String s, Charset charset, final int n, final Object o) {
        if ((n & 0x2) != 0x0) {
            charset = delimitedInputReader.charset;
        }
        return delimitedInputReader.readUntil(s, charset);
    }
    
    /**
     * Encodes s with charset and splits on those bytes, so the delimiter matches only if the
     * stream's text uses the same encoding.
     */
    public final byte[] readUntil(final String s, final Charset charset) {
        final byte[] bytes = s.getBytes(charset);
        return this.readUntil(bytes);
    }
    
    public static String readUntilAsString$default(final DelimitedInputReader delimitedInputReader, final byte[] array, Charset charset, final int n, final Object o) {
        // Bit 2 of n selects the reader's UTF-8 charset, here used only to decode the collected
        // bytes, since the delimiter is already bytes.
        if ((n & 0x2) != 0x0) {
            charset = delimitedInputReader.charset;
        }
        return delimitedInputReader.readUntilAsString(array, charset);
    }
    
    public final String readUntilAsString(final byte[] array, final Charset charset) {
        return new String(this.readUntil(array), charset);
    }
    
    /**
     * Drains the unread buffered bytes and the rest of the stream, up to the cap, into one array.
     */
    public final byte[] readAll() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        this.transferTo((OutputStream)out);
        final byte[] byteArray = out.toByteArray();
        return byteArray;
    }
    
    /**
     * Writes the unread buffered bytes first, or none if the buffer was never loaded. It then
     * passes the remaining budget and bufferSize to ResourceStrings.copyTo for the rest of the
     * stream. The returned count covers only the bytes copied from the stream, not the buffered
     * bytes written before them.
     */
    public final long transferTo(final OutputStream out) {
        try {
            final int markIndex = this.markIndex;
            final int n = this.bufferExhausted ? this.bufferLimit - this.markIndex : 0;
            out.write(this.buffer, markIndex, n);
            this.markIndex += n;
            final long copied = ResourceStrings.copyTo(this.inputStream, out, this.maxBytes - this.bytesConsumed, this.bufferSize);
            this.bytesConsumed += (int)copied;
            return copied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public final void setMaxBytes(final int n) {
        // The caller's logical position is the stream bytes read before the current buffer load
        // (bytesConsumed minus bufferLimit once loaded) plus markIndex; the new cap allows n bytes
        // past that position. For example, bytesConsumed 100, bufferLimit 40 and markIndex 10 give
        // position 70, so setMaxBytes(5) sets maxBytes to 75. With nothing read, the cap is simply
        // n.
        this.maxBytes = n + (this.bytesConsumed - (this.bufferExhausted ? this.bufferLimit : 0)) + this.markIndex;
    }
    
    /**
     * Returns the next byte, refilling first when needed, and throws EOFException when neither the
     * buffer nor the budget has a byte left.
     */
    public final byte readByte() {
        try {
            if ((this.bytesConsumed < this.maxBytes || this.markIndex < this.bufferLimit)
                    && (!this.bufferExhausted || this.markIndex == this.bufferSize || this.markIndex == this.bufferLimit)) {
                final int min = Math.min(this.remainingBytes(), this.bufferSize);
                int read = this.inputStream.read(this.buffer, 0, min);
                if (read > 0) {
                    this.bytesConsumed += read;
                } else if (read < 0) {
                    read = 0;
                    this.maxBytes = this.bytesConsumed;
                }
                this.markIndex = 0;
                this.logger.invoke("Read " + read + " bytes to buffer");
                if (read < this.bufferSize) {
                    this.logger.invoke("Reduced buffer read limit to " + read + ". Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                }
                else {
                    if (this.bufferLimit != this.bufferSize) {
                        this.logger.invoke("Set buffer limit back to normal. Buffer Index: " + this.markIndex + "; Bytes Read: " + this.bytesConsumed + "; Max Bytes: " + this.maxBytes);
                    }
                    read = this.bufferSize;
                }
                this.bufferLimit = read;
                this.bufferExhausted = true;
            }
            // A fill that read zero bytes leaves bufferLimit at 0, so this check also catches end
            // of stream and a zero cap.
            if (this.markIndex >= this.bufferLimit) {
                throw new EOFException();
            }
            final byte[] buffer = this.buffer;
            final int markIndex = this.markIndex;
            this.markIndex = markIndex + 1;
            return buffer[markIndex];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Length of the longest delimiter prefix that ends the bytes delimiter[0..j) followed by current.
     */
    private static int matchedSuffix(final byte[] delimiter, final int j, final byte current) {
        // Tries the longest candidate first. k fits when delimiter[k-1] equals current and
        // delimiter[0..k-1) equals the matched bytes delimiter[j-k+1..j). It returns 1 when only
        // current equals delimiter[0], and 0 when nothing fits.
        for (int k = j; k > 0; k--) {
            if (delimiter[k - 1] != current) {
                continue;
            }
            int m = 0;
            while (m < k - 1 && delimiter[m] == delimiter[j - k + 1 + m]) {
                m++;
            }
            if (m == k - 1) {
                return k;
            }
        }
        return 0;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so thrown is rethrown as it is; the RuntimeException return
        // type lets callers write throw sneakyThrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
