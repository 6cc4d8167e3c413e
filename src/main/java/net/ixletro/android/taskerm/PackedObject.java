/*
 * Entries keep their insertion order, and each value is a String, a nested PackedObject or a List
 * of PackedObjects. In XML the root tag is the object's name with a v attribute for the version,
 * and each entry is an s, o or l child whose k attribute holds the key. The Bundle form keeps the
 * name and version under __name and __version, with nested objects as Bundles and lists as
 * parcelable array lists. Both readers recurse through nested objects, and the string constructor
 * first parses the whole document with DOM.
 */
package net.ixletro.android.taskerm;

import android.os.Bundle;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The stored form of tasks, actions, profiles and the rest of the data: a named, versioned set of
 * text values, nested objects and lists of objects. It is written as XML (serialize) or as a
 * Bundle (toBundle), and read back from either.
 */
public class PackedObject {

    /** Something that can be stored as a PackedObject. */
    public interface Packable {
        /**
         * putList calls this with its own version argument, so that number arrives here as flags.
         */
        PackedObject pack(int flags);
    }

    private final String name;
    private final int version;
    /**
     * write and toBundle cast every list item to PackedObject, so lists stored here must hold only
     * PackedObjects; numbers and booleans are stored as their text.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public PackedObject(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /** Reads the XML that serialize wrote; throws on text that is not a packed object. */
    public PackedObject(String serialized) {
        // Malformed text surfaces as the IllegalArgumentException from parse, and the root element
        // is then read by the Element constructor.
        this(parse(serialized));
    }

    /** Reads the Bundle that toBundle wrote. */
    public PackedObject(Bundle bundle) {
        this(bundle.getString("__name", "Object"), bundle.getInt("__version", 1));
        for (String key : bundle.keySet()) {
            // These keys carry the name and version, so an entry whose key starts with two
            // underscores is dropped when read back.
            if (key.startsWith("__")) continue;
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                entries.put(key, new PackedObject((Bundle) value));
            } else if (value instanceof ArrayList) {
                List<PackedObject> list = new ArrayList<>();
                for (Object item : (ArrayList<?>) value) {
                    // Items that are not Bundles are skipped.
                    if (item instanceof Bundle) list.add(new PackedObject((Bundle) item));
                }
                entries.put(key, list);
            } else if (value != null) {
                // Any other value becomes text, so an Integer 5 is stored as "5".
                entries.put(key, value.toString());
            }
        }
    }

    private PackedObject(Element element) {
        // A missing v attribute comes back as an empty string, which fails to parse, so the
        // version falls back to 1.
        this(element.getTagName(), intOr(element.getAttribute("v"), 1));
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) continue;
            Element child = (Element) node;
            String key = child.getAttribute("k");
            // Children with other tag names are ignored.
            switch (child.getTagName()) {
                case "s":
                    // getTextContent returns the text with the escapes written by escape undone.
                    entries.put(key, child.getTextContent());
                    break;
                case "o": {
                    // Only the first nested element is read; an o with none leaves the key unset.
                    Element inner = firstElement(child);
                    if (inner != null) entries.put(key, new PackedObject(inner));
                    break;
                }
                case "l": {
                    List<PackedObject> list = new ArrayList<>();
                    for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
                        // Text nodes between items, such as whitespace, are skipped.
                        if (item instanceof Element) list.add(new PackedObject((Element) item));
                    }
                    entries.put(key, list);
                    break;
                }
            }
        }
    }

    private static Element parse(String serialized) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(serialized.getBytes(StandardCharsets.UTF_8)));
            return document.getDocumentElement();
        } catch (Exception e) {
            // Any parser or I/O failure is wrapped, keeping the cause.
            throw new IllegalArgumentException("not a packed object: " + e.getMessage(), e);
        }
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) return (Element) node;
        }
        return null;
    }

    private static int intOr(String text, int fallback) {
        try {
            // A null text also throws NumberFormatException and so gets the fallback.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public Set<String> keys() {
        return entries.keySet();
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public PackedObject put(String key, String value) {
        // A null value removes the key, so has returns false afterwards.
        if (value == null) entries.remove(key);
        else entries.put(key, value);
        return this;
    }

    public PackedObject put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public PackedObject put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public PackedObject put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public PackedObject putObject(String key, PackedObject value) {
        if (value == null) entries.remove(key);
        else entries.put(key, value);
        return this;
    }

    /** Stores the items under key, each packed with the given version. */
    public PackedObject putList(String key, List<?> items, int version) {
        List<PackedObject> list = new ArrayList<>();
        for (Object item : items) {
            // Packable items are packed with version; other non-null items become an object named
            // Item whose v entry holds their text, so putList("x", [3], 1) stores one Item with
            // v="3"; nulls are left out.
            if (item instanceof PackedObject) list.add((PackedObject) item);
            else if (item instanceof Packable) list.add(((Packable) item).pack(version));
            else if (item != null) list.add(new PackedObject("Item", version).put("v", item.toString()));
        }
        // Replaces whatever was stored under key before.
        entries.put(key, list);
        return this;
    }

    public String getString(String key) {
        Object value = entries.get(key);
        // Null when the key holds an object or a list rather than text.
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key, String fallback) {
        String value = getString(key);
        return value == null ? fallback : value;
    }

    public int getInt(String key, int fallback) {
        String value = getString(key);
        // Text that is not a number, such as "abc", also yields the fallback.
        return value == null ? fallback : intOr(value, fallback);
    }

    public long getLong(String key, long fallback) {
        String value = getString(key);
        if (value == null) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean getBoolean(String key, boolean fallback) {
        String value = getString(key);
        // Any text other than "true" in any letter case gives false, so the fallback applies only
        // when the key is missing.
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    public PackedObject getObject(String key) {
        Object value = entries.get(key);
        return value instanceof PackedObject ? (PackedObject) value : null;
    }

    /** The objects stored under key; empty when there are none. */
    @SuppressWarnings("unchecked")
    public List<PackedObject> getList(String key) {
        Object value = entries.get(key);
        // The stored list itself is returned, so changing it changes this object; a missing key
        // gives a new list that is not stored.
        return value instanceof List ? (List<PackedObject>) value : new ArrayList<PackedObject>();
    }

    /** The XML form; flags are kept for callers and don't change the output. */
    public String serialize(int flags) {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    private void write(StringBuilder out) {
        // The name is written as the tag without escaping, so it has to be a valid XML name for
        // the string constructor to read it back.
        out.append('<').append(name).append(" v=\"").append(version).append("\">");
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            String key = escape(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof PackedObject) {
                out.append("<o k=\"").append(key).append("\">");
                ((PackedObject) value).write(out);
                out.append("</o>");
            } else if (value instanceof List) {
                out.append("<l k=\"").append(key).append("\">");
                // Each item is written as a full object element inside the l element.
                for (Object item : (List<?>) value) ((PackedObject) item).write(out);
                out.append("</l>");
            } else {
                // Text is escaped, so a<b is written as a&lt;b.
                out.append("<s k=\"").append(key).append("\">").append(escape(value.toString())).append("</s>");
            }
        }
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        // Ampersands are replaced first so the ampersands added by the later replacements are not
        // escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("__name", name);
        bundle.putInt("__version", version);
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof PackedObject) {
                bundle.putBundle(entry.getKey(), ((PackedObject) value).toBundle());
            } else if (value instanceof List) {
                ArrayList<Parcelable> list = new ArrayList<>();
                // Each nested Bundle is Parcelable, which lets the list go in as a parcelable
                // array list.
                for (Object item : (List<?>) value) list.add(((PackedObject) item).toBundle());
                bundle.putParcelableArrayList(entry.getKey(), list);
            } else {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }

    @Override
    public String toString() {
        return serialize(0);
    }

    /** Writes the XML form to the file key in the app's cache dir, where a later screen can read it back. */
    public void cache(android.content.Context context, String key, int flags) throws java.io.IOException {
        // The key is used as the file name, and an existing file of that name is overwritten.
        java.nio.file.Files.write(new java.io.File(context.getCacheDir(), key).toPath(), serialize(flags).getBytes(StandardCharsets.UTF_8));
    }
}
