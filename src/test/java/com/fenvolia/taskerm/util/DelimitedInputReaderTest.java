package com.fenvolia.taskerm.util;

import static org.junit.Assert.assertEquals;

import com.fenvolia.taskerm.net.http.LineReaderKt;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import org.junit.Test;

public class DelimitedInputReaderTest {
    private static DelimitedInputReader reader(String data, int maxBytes, int bufferSize) {
        return new DelimitedInputReader(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), maxBytes, bufferSize, s -> Unit.INSTANCE);
    }

    private static String until(DelimitedInputReader r, String delimiter) {
        return new String(r.readUntil(delimiter, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    // CRLF lines split across 4-byte fills: the delimiter is consumed, never written; a lone \r is
    // data, also when it starts a delimiter or the next fill; readAll then gives the rest.
    @Test
    public void readsCrLfLinesAcrossBufferFills() {
        DelimitedInputReader r = reader("abc\r\nde\r\r\nf\rg\r\nx\r\r\nrest", Integer.MAX_VALUE, 4);
        assertEquals("abc", LineReaderKt.readLine(r));
        assertEquals("de\r", until(r, "\r\n"));
        assertEquals("f\rg", until(r, "\r\n"));
        assertEquals("x", LineReaderKt.readLine(r));
        assertEquals("rest", new String(r.readAll(), StandardCharsets.UTF_8));
    }

    // The cap ends the data: no bytes past maxBytes are read, and a missing delimiter returns
    // everything up to the cap. An empty delimiter reads nothing.
    @Test
    public void maxBytesCapsAllReads() {
        DelimitedInputReader r = reader("0123456789ABCDEF", 10, 4);
        assertEquals(0, r.readUntil(new byte[0]).length);
        assertEquals("0123456789", until(r, "#"));
        assertEquals(0, r.readAll().length);
    }

    // setMaxBytes counts from the read position, so a body of n bytes after the header is read exactly.
    @Test
    public void setMaxBytesLimitsToBytesAfterReadPosition() {
        DelimitedInputReader r = new DelimitedInputReader(new ByteArrayInputStream("line\r\nbody-and-more".getBytes(StandardCharsets.UTF_8)), 0, 4, s -> Unit.INSTANCE, 2, null);
        assertEquals("line", LineReaderKt.readLine(r));
        r.setMaxBytes(4);
        assertEquals("body", new String(r.readAll(), StandardCharsets.UTF_8));
    }
}
