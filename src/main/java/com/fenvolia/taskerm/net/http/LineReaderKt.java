/*
 * Reads bytes from a DelimitedInputReader up to the CRLF delimiter, decodes them with the platform
 * default charset and drops a trailing carriage return if one remains.
 */
package com.fenvolia.taskerm.net.http;

import com.fenvolia.taskerm.util.DelimitedInputReader;
import com.fenvolia.taskerm.util.StringUtils;

import java.nio.charset.Charset;

public final class LineReaderKt {
    public static final String readLine(DelimitedInputReader readLine) {
        return decodeLine(readLine);
    }

    private static final String decodeLine(DelimitedInputReader readLine) {
        byte[] bytes = DelimitedInputReader.readUntil$default(readLine, "\r\n", null, 2, null);
        return StringUtils.removeSuffix(new String(bytes, Charset.defaultCharset()), "\r");
    }
}
