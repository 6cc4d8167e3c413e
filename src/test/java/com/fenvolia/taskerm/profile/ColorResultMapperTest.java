package com.fenvolia.taskerm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvolia.taskerm.dialog.DialogResult3;

import org.junit.Test;

public class ColorResultMapperTest {
    // OK gives the chosen colour, or "" when none was chosen; any other close gives null.
    @Test
    public void colourDialogResultToVariableValue() {
        assertEquals("#FF112233", ColorResultMapper.INSTANCE.apply(new DialogResult3(DialogResult3.POSITIVE, "#FF112233")));
        assertEquals("", ColorResultMapper.INSTANCE.apply(new DialogResult3(DialogResult3.POSITIVE, null)));
        assertNull(ColorResultMapper.INSTANCE.apply(new DialogResult3(DialogResult3.CANCEL, "#FF112233")));
    }
}
