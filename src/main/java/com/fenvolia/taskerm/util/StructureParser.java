package com.fenvolia.taskerm.util;

import java.util.List;

/**
 * A text read as structured data (JSON, HTML/XML or CSV). getValues gives every value found at a
 * dotted path such as "items.name", in document order; an empty list when nothing is there.
 */
public interface StructureParser {
    List<String> getValues(String path);
}
