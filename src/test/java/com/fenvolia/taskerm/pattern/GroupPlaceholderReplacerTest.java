package com.fenvolia.taskerm.pattern;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.Ref;
import org.junit.Test;

public class GroupPlaceholderReplacerTest {
    // The marker in the group pattern is replaced by the holder's content at call time, not at construction.
    @Test
    public void replacesMarkerWithContentCollectedSoFar() {
        Ref.ObjectRef<String> content = new Ref.ObjectRef<>();
        content.element = "";
        GroupPlaceholderReplacer replacer = new GroupPlaceholderReplacer("(AJIKJI!)(/){{][€])", content);
        content.element = "\\d+";
        assertEquals("(\\d+)", replacer.invoke());
    }
}
