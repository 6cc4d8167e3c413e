package com.fenvolia.taskerm.xml;

import com.fenvolia.taskerm.util.StructureParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTML or XML text read by tag paths: "item.title" gives the text of every title element inside
 * an item element. A path that isn't a dotted list of tag names is used as a CSS query.
 */
public final class XmlStructure implements StructureParser {
    private final Document document;

    public XmlStructure(String text) {
        this.document = Jsoup.parse(text, "", Parser.xmlParser());
    }

    @Override
    public List<String> getValues(String path) {
        String query = path.matches("[\\w-]+(\\.[\\w-]+)*") ? path.replace('.', ' ') : path;
        List<String> values = new ArrayList<>();
        for (Element element : document.select(query)) {
            values.add(element.children().isEmpty() ? element.text() : element.html());
        }
        return values;
    }
}
