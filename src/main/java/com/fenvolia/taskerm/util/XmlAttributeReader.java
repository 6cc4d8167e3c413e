/*
 * Reads all attributes of the first element with a given name from an XML resource parser into a
 * map from attribute name to value. The parser is taken from the supplied function on each call,
 * and the scan starts at whatever event that parser is on.
 */
package com.fenvolia.taskerm.util;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlAttributeReader {
    private final Function0<XmlResourceParser> parserGetter;

    public XmlAttributeReader(Function0<? extends XmlResourceParser> parserGetter) {
        Intrinsics.checkParameterIsNotNull(parserGetter, "parserGetter");
        this.parserGetter = (Function0<XmlResourceParser>) parserGetter;
    }

    public final HashMap<String, String> readAttributes(String str) throws IOException, XmlPullParserException {
        Intrinsics.checkParameterIsNotNull(str, "tag");
        HashMap<String, String> hashMap = new HashMap<>();
        XmlResourceParser xmlResourceParser = this.parserGetter.invoke();
        int eventType = xmlResourceParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is null for events without a name, such as the document start or text, so
            // those never match and the parser just moves on.
            if (!Intrinsics.areEqual((Object) xmlResourceParser.getName(), (Object) str)) {
                eventType = xmlResourceParser.next();
            } else {
                int attributeCount = xmlResourceParser.getAttributeCount();
                for (int i = 0; i < attributeCount; i++) {
                    hashMap.put(xmlResourceParser.getAttributeName(i), xmlResourceParser.getAttributeValue(i));
                }
                // Only the first matching element is read: for <item a="1" b="2"/> and the tag
                // item the map is {a=1, b=2}. If the tag never appears, the loop reaches the end
                // of the document and the map comes back empty.
                return hashMap;
            }
        }
        return hashMap;
    }
}
