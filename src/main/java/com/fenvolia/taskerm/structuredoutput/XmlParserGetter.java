/*
 * Singleton Kotlin function object behind StructureType.HTML_XML: it checks the text with
 * XmlDetector and wraps valid text in an XmlStructure. Any other input throws instead of returning
 * null.
 */
package com.fenvolia.taskerm.structuredoutput;

import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.xml.XmlDetector;
import com.fenvolia.taskerm.xml.XmlStructure;

final class XmlParserGetter extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final XmlParserGetter INSTANCE = new XmlParserGetter();

    XmlParserGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    public final XmlStructure invoke(String it) {
        if (XmlDetector.isValid(it)) {
            return new XmlStructure(it);
        }
        // The exception message holds the whole input text.
        throw new RuntimeException("Invalid XML/HTML " + it);
    }
}
