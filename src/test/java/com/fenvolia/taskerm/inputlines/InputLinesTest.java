package com.fenvolia.taskerm.inputlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class InputLinesTest {
    // Multi-line input needs both a newline and a comma or semicolon.
    @Test
    public void multiLineNeedsNewlineAndDelimiter() {
        assertFalse(LineInputCheck.isMultiLine(null));
        assertFalse(LineInputCheck.isMultiLine("a,b;c"));
        assertFalse(LineInputCheck.isMultiLine("a\nb"));
        assertTrue(LineInputCheck.isMultiLine("a;b\nc"));
        assertTrue(LineInputCheck.isMultiLine("a\nb,c"));
    }

    // Empty lines are dropped, order and blank-but-not-empty lines kept, and maxLines is not applied.
    @Test
    public void linesDropEmptyEntriesOnly() {
        LinesSource source = new LinesSource(1, Arrays.asList("b", "", null, " ", "a"));
        assertEquals(Arrays.asList("b", " ", "a"), source.getLines());
    }
}
