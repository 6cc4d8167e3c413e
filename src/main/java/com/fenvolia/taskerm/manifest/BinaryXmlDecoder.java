/*
 * Walks the chunks that follow the outer XML header, in file order. A string pool chunk replaces
 * the current string table. Start and end element chunks become tags built from indexes into that
 * table, and every other chunk type is skipped. Each tag goes on its own line without indentation,
 * and each closing tag comes from its own end chunk. A chunk size that makes no sense stops the
 * walk, and the XML built up to that point is returned.
 */
package com.fenvolia.taskerm.manifest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Turns Android's compiled binary XML (as AndroidManifest.xml is stored inside an APK) back into
 * XML text. Attribute names are written without their namespace prefix, so android:name becomes
 * name; values are the original strings where the file keeps them, otherwise the number (the
 * intent filters that ManifestIntentParser reads hold only strings).
 */
final class BinaryXmlDecoder {
    private static final int CHUNK_XML = 0x0003;
    private static final int CHUNK_STRING_POOL = 0x0001;
    private static final int CHUNK_START_ELEMENT = 0x0102;
    private static final int CHUNK_END_ELEMENT = 0x0103;

    private static final int UTF8_FLAG = 1 << 8;
    /**
     * As an int this is -1, the index that means there is no raw string.
     */
    private static final int NO_ENTRY = 0xFFFFFFFF;

    private static final int TYPE_STRING = 0x03;

    private BinaryXmlDecoder() {
    }

    public static String decode(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The outer chunk must be type 3 and hold at least its 8-byte header of type, header size
        // and total size.
        if (buffer.remaining() < 8 || (buffer.getShort(0) & 0xFFFF) != CHUNK_XML) {
            throw new IllegalArgumentException("Not a binary XML file");
        }
        // Empty until a string pool chunk is seen, so elements that come before one get empty
        // names through string().
        String[] strings = new String[0];
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        // The first inner chunk starts after the outer header, and that header's size is read from
        // bytes 2 and 3.
        int position = buffer.getShort(2) & 0xFFFF;
        // The outer chunk's declared size bounds the walk, clamped to the array length: a declared
        // 5000 in a 4000-byte array gives end 4000.
        int end = Math.min(data.length, buffer.getInt(4));
        while (position + 8 <= end) {
            int type = buffer.getShort(position) & 0xFFFF;
            int headerSize = buffer.getShort(position + 2) & 0xFFFF;
            int size = buffer.getInt(position + 4);
            // A size under 8 would stall the loop or send it backwards, and one past end would
            // read outside the chunk, so either case ends decoding.
            if (size < 8 || position + size > end) {
                break;
            }
            switch (type) {
                case CHUNK_STRING_POOL:
                    strings = readStringPool(buffer, position);
                    break;
                case CHUNK_START_ELEMENT:
                    appendStartElement(buffer, position + headerSize, strings, xml);
                    break;
                case CHUNK_END_ELEMENT:
                    // The end element's extension holds the namespace index and then the name
                    // index, hence the +4.
                    xml.append("</").append(string(strings, buffer.getInt(position + headerSize + 4))).append(">\n");
                    break;
                default:
                    // Resource maps, namespaces and text carry nothing a manifest's intent filters need.
                    break;
            }
            position += size;
        }
        return xml.toString();
    }

    private static void appendStartElement(ByteBuffer buffer, int extension, String[] strings, StringBuilder xml) {
        // In the extension the namespace index is at 0 and the name index at 4, then the 16-bit
        // attribute start, size and count at 8, 10 and 12; attributeStart counts from the
        // extension start.
        String name = string(strings, buffer.getInt(extension + 4));
        int attributeStart = buffer.getShort(extension + 8) & 0xFFFF;
        int attributeSize = buffer.getShort(extension + 10) & 0xFFFF;
        int attributeCount = buffer.getShort(extension + 12) & 0xFFFF;
        xml.append('<').append(name);
        for (int i = 0; i < attributeCount; i++) {
            // Attributes are records of attributeSize bytes each: namespace, name and raw value,
            // then the typed value with its type byte at 15 and its data at 16.
            int attribute = extension + attributeStart + i * attributeSize;
            String attributeName = string(strings, buffer.getInt(attribute + 4));
            int rawValue = buffer.getInt(attribute + 8);
            int dataType = buffer.get(attribute + 15) & 0xFF;
            int value = buffer.getInt(attribute + 16);
            // The raw string wins when there is one. Without it, a string-typed value is an index
            // into the pool, and any other type is written as its signed decimal data.
            String text = rawValue != NO_ENTRY ? string(strings, rawValue) : dataType == TYPE_STRING ? string(strings, value) : Integer.toString(value);
            xml.append(' ').append(attributeName).append("=\"").append(escape(text)).append('"');
        }
        xml.append(">\n");
    }

    private static String[] readStringPool(ByteBuffer buffer, int chunk) {
        int headerSize = buffer.getShort(chunk + 2) & 0xFFFF;
        int count = buffer.getInt(chunk + 8);
        int flags = buffer.getInt(chunk + 16);
        // stringsStart counts from the chunk start and each offset counts from stringsStart. The
        // offset table follows the header directly.
        int stringsStart = buffer.getInt(chunk + 20);
        // Flag bit 0x100 marks UTF-8 strings; without it they are read as UTF-16 in the buffer's
        // little-endian order.
        boolean utf8 = (flags & UTF8_FLAG) != 0;
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int offset = buffer.getInt(chunk + headerSize + i * 4);
            int at = chunk + stringsStart + offset;
            strings[i] = utf8 ? readUtf8(buffer, at) : readUtf16(buffer, at);
        }
        return strings;
    }

    private static String readUtf8(ByteBuffer buffer, int at) {
        // Two lengths come first, the UTF-16 one and then the UTF-8 byte count; each takes two
        // bytes when its high bit is set.
        at += (buffer.get(at) & 0x80) != 0 ? 2 : 1;
        // Only the UTF-8 byte count is used. For example, bytes 0x81 0x05 give ((0x81 & 0x7F) <<
        // 8) | 5 = 261 bytes.
        int length = buffer.get(at) & 0xFF;
        if ((length & 0x80) != 0) {
            length = ((length & 0x7F) << 8) | (buffer.get(at + 1) & 0xFF);
            at += 2;
        } else {
            at += 1;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(at + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String readUtf16(ByteBuffer buffer, int at) {
        int length = buffer.getShort(at) & 0xFFFF;
        if ((length & 0x8000) != 0) {
            // A length with its top bit set spans two 16-bit units: 0x8001 then 0x0002 gives (1 <<
            // 16) | 2 = 65538 chars.
            length = ((length & 0x7FFF) << 16) | (buffer.getShort(at + 2) & 0xFFFF);
            at += 4;
        } else {
            at += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = buffer.getChar(at + i * 2);
        }
        return new String(chars);
    }

    private static String string(String[] strings, int index) {
        // Negative or out-of-range indexes, including -1 for none, give an empty string instead of
        // failing.
        return index >= 0 && index < strings.length ? strings[index] : "";
    }

    /**
     * Escapes the four characters that would break a double-quoted attribute or the markup.
     * Apostrophes stay as they are, since every value is written inside double quotes.
     */
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
