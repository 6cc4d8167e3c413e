/*
 * Runs variable actions through the harness and checks the resulting values, covering arithmetic,
 * appending, array splitting, pattern clears and error texts. Each test builds one task from
 * variableSet or action calls. It reads the values back with variable, which gives null for a
 * cleared name.
 */
package com.fenvolia.taskerm.action.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VariableActionsTest extends TaskHarness {
    @Test
    public void variableSetWorksOutSumsAndAppends() throws InterruptedException {
        // With maths on, %Two*3+1 gives 7. The second call appends "!" without evaluating, so %Sum
        // ends as "7!".
        assertTrue(run(variableSet("%Two", "2"), action(1101, "%Sum", "%Two*3+1", true),
                action(1101, "%Sum", "!", false, true)));
        assertEquals("7!", variable("%Sum"));
    }

    @Test
    public void variableSetDividesWholeNumbersExactlyInASumWithADecimal() throws InterruptedException {
        // 7/2 is taken as 3.5, and adding 0.5 gives 4; the result is stored as "4" with no decimal
        // part.
        assertTrue(run(variableSet("%Seven", "7"), action(1101, "%Sum", "%Seven/2+0.5", true)));
        assertEquals("4", variable("%Sum"));
    }

    @Test
    public void variableSetReplacesTheVariablesInsideTheName() throws InterruptedException {
        // The %index inside the name is replaced first, so the value goes into %Item3.
        assertTrue(run(variableSet("%index", "3"), variableSet("%Item%index", "third")));
        assertEquals("third", variable("%Item3"));
    }

    @Test
    public void variablesSetSetsEachNameToItsValue() throws InterruptedException {
        // Names and values both split on ";", so "a,b" stays whole as one value, and with maths on
        // "3+4" becomes 7.
        assertTrue(run(action(1106, "%First;%Second", "a,b;3+4", ";", true)));
        assertEquals("a,b", variable("%First"));
        assertEquals("7", variable("%Second"));
    }

    @Test
    public void variableAddAddsToTheValue() throws InterruptedException {
        // 40 plus 2 gives 42.
        assertTrue(run(variableSet("%Count", "40"), action(1107, "%Count", 2)));
        assertEquals("42", variable("%Count"));
    }

    @Test
    public void variableClearWithAPatternClearsTheMatchingVariables() throws InterruptedException {
        // With pattern matching on, %Tmp* matches %Tmpa and %Tmpb but not %Keep.
        assertTrue(run(variableSet("%Keep", "k"), variableSet("%Tmpa", "a"), variableSet("%Tmpb", "b"),
                action(1102, "%Tmp*", true)));
        assertNull(variable("%Tmpa"));
        assertNull(variable("%Tmpb"));
        assertEquals("k", variable("%Keep"));
    }

    @Test
    public void variableConvertStoresTheConvertedValue() throws InterruptedException {
        // URL encoding turns the space into "+" and "&" into "%26" and writes the result to
        // %Encoded. The source %Text keeps its value.
        assertTrue(run(variableSet("%Text", "a b&c"), action(1104, "%Text", "UrlEncode", "%Encoded")));
        assertEquals("a+b%26c", variable("%Encoded"));
        assertEquals("a b&c", variable("%Text"));
    }

    @Test
    public void variableRandomizeStaysInItsRangeAndRejectsAMinAboveTheMax() throws InterruptedException {
        // A min and max of both 6 leave one possible value, so the result is certain. A min above
        // the max is rejected with both numbers in the message.
        assertTrue(run(action(1105, "%Dice", 6, 6)));
        assertEquals("6", variable("%Dice"));
        assertEquals("Min (9) is more than max (1)", errmsgOf(action(1105, "%Dice", 9, 1)));
    }

    @Test
    public void variableSplitMakesAnArrayAndCanDeleteTheBase() throws InterruptedException {
        // Splitting "x1y22z" on "\\d+" gives x, y and z as %Parts1 to %Parts3. The last true
        // argument deletes %Parts itself.
        assertTrue(run(variableSet("%Parts", "x1y22z"), action(1103, "%Parts", "\\d+", true, true)));
        assertEquals("x", variable("%Parts1"));
        assertEquals("y", variable("%Parts2"));
        assertEquals("z", variable("%Parts3"));
        assertNull(variable("%Parts"));
    }
}
