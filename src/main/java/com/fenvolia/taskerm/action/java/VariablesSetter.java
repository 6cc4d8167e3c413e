/*
 * Copies each name and value in a JavaVariableStore into a BeanShell interpreter as script
 * variables, skipping a null store or a null name list. It can also be called as a Kotlin
 * Function1 through invoke, which casts its argument and returns Unit.
 */
package com.fenvolia.taskerm.action.java;

import bsh.Interpreter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.JavaVariableStore;

final class VariablesSetter extends Lambda implements Function1 {
    final Interpreter $interpreter;

    @Override
    public Object invoke(Object obj) {
        setVariables((JavaVariableStore) obj);
        return Unit.INSTANCE;
    }

    public final void setVariables(JavaVariableStore variableStore) {
        try {
            if (variableStore == null) {
                return;
            }
            List<String> names = variableStore.getNames();
            if (names != null) {
                for (String name : names) {
                    // Interpreter.set may throw the checked EvalError. The catch rethrows it
                    // unwrapped through sneakyThrow, so callers see the original exception.
                    this.$interpreter.set(name, variableStore.get(name));
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    VariablesSetter(Interpreter interpreter) {
        super(1);
        this.$interpreter = interpreter;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
