package com.fenvolia.taskerm.inputlines;

import com.fenvolia.taskerm.util.StructureParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A CSV text: the first line names the columns, each further line is a row, fields are separated
 * by commas (or by semicolons when the header has no comma) and may be quoted with "". Reading a
 * column name gives that column's value in every row. Text that isn't several lines of delimited
 * fields is rejected.
 */
public final class CsvStructure implements StructureParser {
    private final List<String> header;
    private final List<List<String>> rows = new ArrayList<>();

    public CsvStructure(String text) {
        if (!LineInputCheck.isMultiLine(text)) {
            throw new IllegalArgumentException("Not CSV: " + text);
        }
        String[] lines = text.split("\r?\n");
        char delimiter = lines[0].indexOf(',') >= 0 ? ',' : ';';
        this.header = parseLine(lines[0], delimiter);
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].isEmpty()) {
                rows.add(parseLine(lines[i], delimiter));
            }
        }
    }

    @Override
    public List<String> getValues(String path) {
        int column = header.indexOf(path);
        for (int i = 0; column < 0 && i < header.size(); i++) {
            if (header.get(i).equalsIgnoreCase(path)) column = i;
        }
        List<String> values = new ArrayList<>();
        if (column < 0) {
            return values;
        }
        for (List<String> row : rows) {
            values.add(column < row.size() ? row.get(column) : "");
        }
        return values;
    }

    private static List<String> parseLine(String line, char delimiter) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == delimiter) {
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString().trim());
        return fields;
    }
}
