package com.fenvolia.taskerm.json;

import com.fenvolia.taskerm.util.StructureParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A JSON text read by dotted key paths: "a.b" gives the value of key b inside key a; an array on
 * the way gives one value per element. With smart search a path that isn't found from the root is
 * looked up by its keys anywhere in the tree.
 */
public final class JsonStructure implements StructureParser {
    private final JsonElement root;

    public JsonStructure(String text) {
        this.root = JsonParser.parseString(text);
    }

    @Override
    public List<String> getValues(String path) {
        return getValues(path, false);
    }

    public List<String> getValues(String path, boolean smartSearch) {
        String[] keys = path.split("\\.");
        List<JsonElement> found = new ArrayList<>();
        walk(root, keys, 0, found, false);
        if (found.isEmpty() && smartSearch) {
            walk(root, keys, 0, found, true);
        }
        List<String> values = new ArrayList<>();
        for (JsonElement element : found) {
            addValues(element, values);
        }
        return values;
    }

    private static void walk(JsonElement element, String[] keys, int index, List<JsonElement> found, boolean anywhere) {
        if (index == keys.length) {
            found.add(element);
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                walk(item, keys, index, found, anywhere);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement child = object.get(keys[index]);
            if (child != null) {
                walk(child, keys, index + 1, found, false);
            } else if (anywhere) {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    walk(entry.getValue(), keys, index, found, true);
                }
            }
        }
    }

    // Arrays give one value per element; objects and nested arrays give their JSON text.
    private static void addValues(JsonElement element, List<String> values) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                values.add(asText(item));
            }
        } else {
            values.add(asText(element));
        }
    }

    private static String asText(JsonElement element) {
        if (element.isJsonNull()) return "";
        if (element.isJsonPrimitive()) return element.getAsString();
        return element.toString();
    }
}
