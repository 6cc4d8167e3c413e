package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import com.fenvolia.taskerm.util.AnnotatedMethod;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The output variables that an output class declares. Each getter annotated with
 * TaskerOutputVariable gives its entries through getTaskerVariable, named with the varPrefix of the
 * outermost TaskerOutputObject; an array class or array getter makes array variables (not
 * primary), and a getter whose type is itself an output object adds that object's variables.
 */
public abstract class TaskerOutputBase<T extends OutputVariableBase> extends ArrayList<T> {

    public abstract List<T> getTaskerVariable(Context context, TaskerOutputObject outputObjectRoot, TaskerOutputVariable taskerVariable, Method method, Object classInstance, boolean primary, boolean isKey, ArrayList<Integer> arrayDepth);

    public final void add(Context context, Class<?> outputClass) {
        addVariables(context, outputClass, null, true, new ArrayList<Integer>());
    }

    public static void add(TaskerOutputBase<?> outputs, Context context, Class<?> outputClass) {
        outputs.add(context, outputClass);
    }

    // arrayDepth holds one entry per array level around the variables, counting from 0.
    private void addVariables(Context context, Class<?> cls, TaskerOutputObject root, boolean primary, ArrayList<Integer> arrayDepth) {
        if (cls.isArray()) {
            ArrayList<Integer> depth = new ArrayList<>(arrayDepth);
            depth.add(arrayDepth.size());
            addVariables(context, cls.getComponentType(), root, false, depth);
            return;
        }
        if (root == null) {
            root = cls.getAnnotation(TaskerOutputObject.class);
        }
        for (AnnotatedMethod<TaskerOutputVariable> annotated : MethodAnnotationScanner.scan(cls, TaskerOutputVariable.class)) {
            Method method = annotated.getMethod();
            Class<?> type = method.getReturnType();
            Class<?> elementType = type.isArray() ? type.getComponentType() : type;
            if (elementType.getAnnotation(TaskerOutputObject.class) != null) {
                addVariables(context, type, root, primary, arrayDepth);
                continue;
            }
            List<T> variables = getTaskerVariable(context, root, annotated.getAnnotation(), method, null, primary && !type.isArray(), false, arrayDepth);
            if (variables != null) {
                addAll(variables);
            }
        }
    }

    /**
     * Renames the entry whose full name is name to newName (a user's choice of output variable
     * name); nothing changes when no entry has that name or newName is empty.
     */
    public final void renameIfNeeded(String name, CharSequence newName) {
        if (newName == null || newName.length() == 0) {
            return;
        }
        for (T variable : this) {
            if (variable.getFullName().equals(name)) {
                variable.setName(null);
                variable.setNameNoSuffix(newName.toString());
            }
        }
    }
}
